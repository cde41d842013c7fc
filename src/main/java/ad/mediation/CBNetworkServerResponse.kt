/*
 * Pairs a response's status code with its raw body bytes.
 */
package ad.mediation

data class CBNetworkServerResponse(
    val statusCode: Int,
    val data: ByteArray
)
