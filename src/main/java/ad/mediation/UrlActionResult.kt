/*
 * Holds a single action name as an immutable value with data-class equality.
 */
package ad.mediation

data class UrlActionResult(val actionName: String)
