/*
 * Returns null for id 0 and the shared a0.a0_2.b value for any other id.
 */
package app.ads

import kotlin.jvm.internal.Lambda

class ConstantSupplier(arity: Int, val id: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = when (id) {
        0 -> null
        else -> a0.a0_2.b
    }

    companion object {
        val nullProvider = ConstantSupplier(0, 0)
        val constantProvider = ConstantSupplier(0, 1)
    }
}
