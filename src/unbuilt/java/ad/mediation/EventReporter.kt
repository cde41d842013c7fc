/*
 * Reports the outcome of an ad operation by building an AdEvent, tagged SUCCESS or FAILURE, that
 * carries this reporter's adId, location and configuration, and dispatching it. All EventTracker
 * calls are delegated to the supplied eventTracker.
 */
package ad.mediation

import com.google.ads.mediation.chartboost.j_2

class EventReporter(
    val adId: String?,

    val location: String,

    val configuration: j_2?,

    val eventTracker: EventTracker
) : ResultReporter, EventTracker by eventTracker {

    override fun reportSuccess(message: String) {
        AdEvent(
            type = ResultType.SUCCESS,
            message = message,
            adId = adId,
            location = location,
            configuration = configuration
        ).dispatch()
    }

    override fun reportFailure(message: String) {
        AdEvent(
            type = ResultType.FAILURE,
            message = message,
            adId = adId,
            location = location,
            configuration = configuration
        ).dispatch()
    }
}
