/*
 * Resumes a coroutine's continuation with the state from takeState, on whichever thread runs the
 * task. run installs the coroutine's thread context, chooses between cancellation, failure and
 * success, resumes, and then restores the context. Subclasses supply the delegate and the state
 * and may override how results and cancellation are read. Any throwable escaping this is reported
 * as a fatal internal error instead of propagating.
 */
package ads.render.coroutine

import ads.render.coroutine.internal.DispatchedContinuation
import ads.render.coroutine.internal.ThreadContext
import ads.render.coroutine.scheduling.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

abstract class DispatchedTask(
    @JvmField var resumeMode: Int
) : Task(0L, false) {

    open fun handleCancellation(exception: CancellationException){}
    open fun getExceptionalResult(state: Any?): Throwable? {
        // Only a CompletedExceptionally state counts as a failure; any other state, null included,
        // yields null.
        return if(state is CompletedExceptionally) state.cause else null
    }
    open fun getSuccessfulResult(state: Any?): Any?{
        // The state is passed through unchanged unless a subclass overrides this.
        return state
    }

    fun handleFatalException(exception: Throwable){
        val reason = CoroutinesInternalError(
            "Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            exception
        )
        // The original throwable is kept as the cause and reported through the delegate context's
        // exception handler.
        CoroutineUtils.handleCoroutineException(getDelegate().context, reason)
    }
    final override fun run(){
        try {
            val taskContext = getDelegate() as DispatchedContinuation<Any?>
            val continuation = taskContext.continuation
            val countOrElement = taskContext.countOrElement
            val context = continuation.context
            val oldValue = ThreadContext.updateThreadContext(context, countOrElement)
            val undefined = ThreadContext.NO_THREAD_ELEMENTS
            // updateCount is non-null only when thread elements were installed and
            // updateUndispatchedCompletion returned a completion.
            val updateCount = if(oldValue !== undefined){
                CoroutineUtils.updateUndispatchedCompletion(continuation, context, oldValue)
            } else null

            try {
                val context = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                // The job is consulted only for a successful state in resume modes 1 and 2. In
                // other modes, or when there is an exception, the stored result is delivered as
                // is.
                val job = if(exception == null &&(
                            resumeMode == 1 || resumeMode == 2)){
                    context.get(JobKey.INSTANCE) as Job?
                } else null

                // An inactive job overrides a successful state: handleCancellation sees the cause
                // first, then the continuation fails with it.
                if(job != null && !job.isActive){

                    val cause = job.getCancellationException()
                    handleCancellation(cause)
                    continuation.resumeWith(Result.failure(cause))
                } else if(exception != null){

                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                }
            } finally {
                // The thread context stays in place while an undispatched coroutine still owns it
                if(updateCount == null || updateCount.clearThreadContext()){
                    ThreadContext.restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable){

            // Errors thrown by the resume itself also land here, after the finally block has
            // restored the thread context.
            handleFatalException(e)
        }
    }
    abstract fun getDelegate(): Continuation<Any?>
    abstract fun takeState(): Any?
}
