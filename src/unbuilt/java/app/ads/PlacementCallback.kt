/*
 * Keeps a function from the scope and the last coordinates. When the scope yields null, the old
 * function gets null. New coordinates reach the function only while d0() holds; otherwise it gets
 * null.
 */
package app.ads

class PlacementCallback : q1.a_2, p1.o_2 {
    var callback: ((Any?) -> Any?)? = null
    var coordinates: p1.k? = null

    override fun g(scope: q1.c_2) {
        (scope.a(a0.k0_2.a) as ((Any?) -> Any?)?).also {
            if (it == null) callback?.invoke(null)
            callback = it
        }
    }

    override fun q(coordinates: p1.k) {
        this.coordinates = coordinates
        when {
            (coordinates as r1.z_2).d0().not() -> callback?.invoke(null)
            (this.coordinates as r1.z_2?)?.d0() == true -> callback?.invoke(this.coordinates)
        }
    }

}
