/*
 * Groups an ad request's type, optional size, optional location, and depth.
 */
package ad.mediation

data class AdParameters(
    val adType: AdType,
    val height: Int?,
    val width: Int?,
    val location: String?,
    val impDepth: Int
)
