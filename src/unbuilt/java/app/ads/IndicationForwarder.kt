/*
 * Passes every indication event it receives to the wrapped instance's handle method.
 */
package app.ads

import app.indication.IndicationListener
import app.tasks.IndicationEvent

class IndicationForwarder(
    val indicationInstance: Indication
) : IndicationListener {

    override fun onIndication(event: IndicationEvent) {
        indicationInstance.handle(event)
    }
}
