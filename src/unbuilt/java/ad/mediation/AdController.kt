/*
 * A banner callback controller that takes all its behavior from BannerCallbackBase and ignores
 * incoming messages.
 */
package ad.mediation

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference

/**
 * uiPoster is kept as a property but is not passed to the base class.
 */
class AdController(
    adUnitLoader: AdUnitLoader,
    adUnitRenderer: AdUnitRenderer,
    val uiPoster: MainThreadRunner,
    val sdkConfig: AtomicReference<ConfigHolder>,
    backgroundExecutor: ScheduledExecutorService,
    adApiCallbackSender: AdDescriptor,
    session: AdSession,
    base64Wrapper: Base64Wrapper,
    eventTracker: EventTracker,
) : BannerCallbackBase(adUnitLoader, adUnitRenderer, sdkConfig, backgroundExecutor, adApiCallbackSender, session, base64Wrapper, eventTracker, CallbackThread.DEFAULT) {
    /**
     * Every command string is accepted and dropped without effect.
     */
    override fun onMessage(cmd: String) {
        // nothing to handle here
    }
}
