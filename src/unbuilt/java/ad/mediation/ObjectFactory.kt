/*
 * Turns one untyped argument into one kind of object, picked by a variant number that is fixed at
 * construction. Each companion field is a shared instance for one variant. Callers must pass the
 * argument type that variant expects.
 */
package ad.mediation

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.WebChromeClient
import java.io.InputStream
import java.net.URL
import org.json.JSONObject

// Creates one kind of object per variant, from the given argument.
class ObjectFactory(
    val factoryVariant: Int
) : (Any?) -> Any? {
    /**
     * A wrong argument type makes the cast throw ClassCastException instead of returning null.
     */
    override operator fun invoke(param: Any?): Any? {
        return when (factoryVariant) {
            0 -> FactoryContext(param as Context)
            // The argument is cast only to check its type. The new SessionState does not use it.
            1 -> {
                param as FactoryContext
                SessionState()
            }
            2 -> {
                param as View
                WebChromeClient()
            }
            3 -> JSONObject(param as String)
            4 -> {
                // A missing or null "config" preference becomes "{}". Unparsable JSON is logged
                // and replaced by an empty JSONObject, so RemoteConfig is always built.
                val config = param as AdRequestConfig
                RemoteConfig(
                    try {
                        JSONObject(
                            config.preferences().getString("config", "{}") ?: "{}"
                        )
                    } catch (e: Exception) {
                        Logger.error("Error reading config from shared preferences", e)
                        JSONObject()
                    }
                )
            }
            5 -> BaseWebView(param as Context)
            6 -> ClickTrackingWebView(param as Context)
            // Variant 7 builds the same type as variant 5.
            7 -> BaseWebView(param as Context)
            8 -> URL(param as String)
            // BitmapFactory.decodeStream returns null when the stream cannot be decoded, so
            // callers get null here.
            9 -> BitmapFactory.decodeStream(param as InputStream)
            else -> FactoryContext(param as Context)
        }
    }

    companion object {
        @JvmField
        val contextFactory = ObjectFactory(0)
        @JvmField
        val stateFactory = ObjectFactory(1)
        @JvmField
        val chromeClientFactory = ObjectFactory(2)
        @JvmField
        val jsonFactory = ObjectFactory(3)
        @JvmField
        val configFactory = ObjectFactory(4)
        @JvmField
        val viewFactory = ObjectFactory(5)
        @JvmField
        val webViewFactory = ObjectFactory(6)
        @JvmField
        val clientFactory = ObjectFactory(7)
        @JvmField
        val urlFactory = ObjectFactory(8)
        @JvmField
        val bitmapFactory = ObjectFactory(9)
        /**
         * Variant 10 falls to the else branch, which behaves like variant 0.
         */
        @JvmField
        val defaultFactory = ObjectFactory(10)
    }
}
