package ad.mediation

/**
 * Exposes the AdController constructor as a function reference.
 */
object ControllerFactory {
    /**
     * JvmField makes this a plain static field for Java callers.
     */
    @JvmField
    val controllerFactory = ::AdController
}
