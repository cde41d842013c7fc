/*
 * A web view whose touch listener is replaced each time a client is set, using that client's click
 * handler.
 */
package ad.mediation

import android.content.Context
import android.webkit.WebViewClient
import com.unity3d.ads.adplayer.a_2

class ClickTrackingWebView(context: Context) : BaseWebView(context) {
    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
        // When the client is not a TrackingWebViewClient, null is passed into the touch listener.
        val clickListener = (client as? TrackingWebViewClient)?.clickHandler
        setOnTouchListener(a_2(clickListener, 1))
    }
}
