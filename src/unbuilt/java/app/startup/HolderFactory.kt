/*
 * Each call returns a new ResultsHolder. The shared instance has arity 0.
 */
package app.startup

import functions.Thunk

import kotlin.jvm.internal.Lambda

import results.ResultsHolder

class HolderFactory(arity: Int) : Lambda<Any>(arity), Thunk {
    override fun invoke(): Any = ResultsHolder()

    companion object {
        @JvmField
        val instance = HolderFactory(0)
    }
}
