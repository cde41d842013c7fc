/*
 * A job node that is either the sole state of its job or one entry in the job's node list. Its
 * dispose removes it from whichever of the two holds it, retrying with compare-and-set until it
 * succeeds or finds nothing to remove.
 */
package ads.render.coroutine

import ads.render.coroutine.internal.LockFreeLinkedListNode
import ads.render.coroutine.internal.Removed

abstract class ParentJobNode : LockFreeLinkedListNode(),
        DisposableHandle, Incomplete {
    /**
     * job must be assigned before dispose, toString or parent run, otherwise lateinit access
     * throws.
     */
    lateinit var job: JobSupport
    final override fun dispose() {

        val currentJob = job
        while (true) {
            var state = JobSupport.stateUpdater.get(currentJob)
            if (state !is ParentJobNode) {
                if (state is Incomplete && state.getList() != null) {
                    // Unlinks this node from the job's node list
                    while (true) {
                        val next = LockFreeLinkedListNode.nextUpdater.get(this)
                        // A Removed or self-pointing next link means the node is already unlinked.
                        if (next is Removed) return
                        if (next === this) return
                        val nextNode = next as LockFreeLinkedListNode
                        // The Removed wrapper is cached on the next node so retries reuse it, and
                        // correctPrev repairs that node's back link after the swap.
                        var removed = LockFreeLinkedListNode.removedRefUpdater.get(nextNode) as Removed?
                        if (removed == null) {
                            removed = Removed(nextNode)
                            LockFreeLinkedListNode.removedRefUpdater.set(nextNode, removed)
                        }
                        if (LockFreeLinkedListNode.nextUpdater.compareAndSet(this, next, removed)) {
                            nextNode.correctPrev()
                            return
                        }
                    }
                }
                return
            }
            // A different node holds the state, so there is nothing to undo. A failed swap means
            // the state changed, and the loop rereads it.
            if (state !== this) return
            if (JobSupport.stateUpdater.compareAndSet(currentJob, state, CoroutineUtils.EMPTY_ACTIVE)) return
        }
    }

    final override fun toString(): String = "${this::class.java.simpleName}@${CoroutineUtils.hexAddress(this)}[job@${CoroutineUtils.hexAddress(job)}]"

    final override fun getList(): NodeList? = null
    open val parent: Job
        get() = job
    final override val isActive: Boolean
        get() = true
    abstract fun isCancelling(): Boolean
    abstract fun onParentCancelled(cause: Throwable?)
}
