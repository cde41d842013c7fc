/*
 * Immutable holder for one ad's extension data; every property has a default, so callers may set
 * any subset and use copy() for variants.
 */
package ad.mediation

data class ExtensionModel(
    val impressionid: String = "",
    val crtype: String = "",
    val adId: String = "",
    val cgn: String = "",
    val template: String = "",
    val videoUrl: String = "",
    val imptrackers: List<Any> = listOf(),
    val params: String = "",
    val clkp: Int = 0,
    val baseUrl: String = "https://live.chartboost.com",
    val infoIcon: InfoIconModel = InfoIconModel(),
    val renderEngine: RenderEngine = RenderEngine.UNKNOWN,
    val scripts: List<Any> = listOf()
)
