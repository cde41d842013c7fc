package ad.mediation

/**
 * A data class to hold the arguments for opening a URL.
 *
 * @param url The URL to be opened.
 * @param clickPreference The click preference for the URL.
 * @param userGesture Whether the request came from a user gesture.
 */
data class UrlArgs(
    val url: String,
    val clickPreference: ClickPreference,
    val userGesture: Boolean
)
