/*
 * Pairs a seat name with its untyped list of bids.
 */
package ad.mediation

data class SeatbidModel(
    val seat: String,
    val bidList: List<Any>
)
