/*
 * Holds the size, duration and percentage limits and the mutable state for tracking whether a view
 * is visible.
 */
package ad.mediation

import ads.render.coroutine.CoroutineTimer
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.facebook.login.n_2
import com.vungle.ads.internal.i_2
import java.lang.ref.WeakReference

class ViewabilityTracker(
    context: Context,
    val trackedView: View,
    val rootView: View?,
    val minWidth: Int,
    val minHeight: Int,
    val durationMs: Long,
    val percentThreshold: Int,
) {

    var callback: n_2? = null
    var isVisible = false
    var startTime: Long? = null
    var timer: CoroutineTimer? = null
    /**
     * The referent is null when the context is not an Activity. Weak references keep the tracker
     * from holding the Activity or the view in memory.
     */
    val activityRef = WeakReference(context as? Activity)
    var viewRef = WeakReference<View?>(null)

    val handler = i_2(this, 1)
    val rect = Rect()
}
