/*
 * Builds either a Presenter or a VideoPresenter from four untyped arguments, picked by a variant
 * number fixed at construction.
 */
package ad.mediation

import ad.presentation.Presenter
import ad.provider.DispatchProvider
import ads.render.coroutine.RenderDispatcher

// Builds a presenter or a video presenter, chosen by factoryVariant.
class PresenterFactory(
    val factoryVariant: Int
) : (Any?, Any?, Any?, Any?) -> Any? {

    override operator fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        // The argument roles differ by variant. Variant 0 takes a FactoryContext, AdAnalytics,
        // DispatchProvider and AppConfig. Every other variant takes a VideoAsset, AssetLoader,
        // RenderDispatcher and a nullable AdResponseContext, and passes arg4 before arg3.
        return when (factoryVariant) {
            0 -> Presenter(
                (arg1 as FactoryContext).config,
                AdBinder((arg2 as AdAnalytics).tracker, arg4 as AppConfig),
                arg3 as DispatchProvider
            )
            else -> VideoPresenter(
                arg1 as VideoAsset,
                arg2 as AssetLoader,
                arg4 as AdResponseContext?,
                arg3 as RenderDispatcher
            )
        }
    }

    /**
     * Any wrong argument type throws ClassCastException when invoked.
     */
    companion object {
        @JvmField
        val presenterFactory = PresenterFactory(0)
        @JvmField
        val assetFactory = PresenterFactory(1)
    }
}
