/*
 * Static helpers with no shared state. One group moves between View visibility and small integer
 * codes: a applies a code to a view, b and c read a view back into a code, and E names those
 * codes, while D, F and G name other code sets. C and e do integer scaling. The rest are one-line
 * shortcuts that concatenate text, append to a caller's StringBuilder, build maps, read JSON
 * arrays or write log lines.
 */
package android.support.v4.media.session

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.applovin.impl.sdk.Logger
import com.applovin.impl.sdk.utils.JsonUtils
import com.applovin.mediation.MaxAdListener

import java.util.Collections
import java.util.HashMap
import java.util.UUID

import kotlin.jvm.internal.f0_2

import org.json.JSONArray
import org.json.JSONObject

object a_2 {

    // Ordinal 0 removes the view from its parent; 1, 2 and 3 make it VISIBLE, GONE and INVISIBLE.
    @JvmStatic
    fun a(containerVisibility: Int, view: View) {
        // The codes count from 1, so code minus one is the ordinal the branches test; an ordinal
        // outside 0 to 3 leaves the view untouched.
        when (containerVisibility - 1) {
            2 -> {
                // Each message is built only when FragmentManager logging is enabled at this
                // level.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
                }
                view.visibility = View.GONE
            }
            3 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
                }
                view.visibility = View.INVISIBLE
            }
            1 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
                }
                view.visibility = View.VISIBLE
            }
            // A view with no parent is left as it is, and nothing is logged.
            0 -> {
                (view.parent as ViewGroup?)?.let { container ->
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $container")
                    }
                    container.removeView(view)
                }
            }
        }
    }

    @JvmStatic
    fun b(visibility: Int): Int {
        // The codes match the names in E, so E(b(View.GONE)) is "GONE"; code 1, named REMOVED
        // there, never comes out of here.
        return when (visibility) {
            View.VISIBLE -> 2
            View.INVISIBLE -> 4
            View.GONE -> 3
            else -> throw IllegalArgumentException("Unknown visibility $visibility")
        }
    }

    @JvmStatic
    fun c(view: View): Int {
        // A fully transparent view counts as hidden: alpha 0 with VISIBLE reports 4 even though
        // its flag says visible, and every other case falls through to b.
        if (view.alpha == 0.0f && view.visibility == View.VISIBLE) {
            return 4  // INVISIBLE specifically
        }
        return b(view.visibility)
    }

    @JvmStatic
    fun d(state: Int): Boolean =
        state == 3 ||
                state == 4 ||
                state == 6

    /**
     * Multiplies before dividing to keep the fraction: C(7, 3, 2, 1) is 1 + 21 / 2 = 11; a den of
     * 0 throws ArithmeticException.
     */
    @JvmStatic
    fun C(value: Int, num: Int, den: Int, offset: Int): Int = offset + (value * num / den)

    /**
     * A number other than 1, 2 or 3 yields the text "null", not a null reference; E, F and G fall
     * back the same way.
     */
    @JvmStatic
    fun D(num: Int): String = if (num == 1) "NONE" else if (num == 2) "ADDING" else if (num == 3) "REMOVING" else "null"

    @JvmStatic
    fun E(num: Int): String = if (num == 1) "REMOVED" else if (num == 2) "VISIBLE" else if (num == 3) "GONE" else if (num == 4) "INVISIBLE" else "null"

    @JvmStatic
    fun F(type: Int): String = when (type) {
        1 -> "NOT_REQUIRED"
        2 -> "CONNECTED"
        3 -> "UNMETERED"
        4 -> "NOT_ROAMING"
        5 -> "METERED"
        6 -> "TEMPORARILY_UNMETERED"
        else -> "null"
    }

    @JvmStatic
    fun G(num: Int): String = if (num == 1) "ENQUEUED" else if (num == 2) "RUNNING" else if (num == 3) "SUCCEEDED" else if (num == 4) "FAILED" else if (num == 5) "BLOCKED" else if (num == 6) "CANCELLED" else "null"

    /**
     * Divides first, so the remainder is dropped before scaling: e(7, 2, 3, 1) is 7 / 2 = 3, then
     * 3 * 3 + 1 = 10, where C(7, 3, 2, 1) gives 11.
     */
    @JvmStatic
    fun e(value: Int, divisor: Int, factor: Int, offset: Int): Int = value / divisor * factor + offset

    @JvmStatic
    fun f(width: Int, height: Int, rule: Int): RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width, height).apply { addRule(rule) }

    @JvmStatic
    fun g(value: Long, str: String): String = "$str$value"

    @JvmStatic
    fun h(value: Long, prefix: String, suffix: String): String = "$prefix$value$suffix"

    /**
     * i, j, k, o and p append to the caller's builder and return its whole content, so the builder
     * keeps the added text and any earlier text appears in the result.
     */
    @JvmStatic
    fun i(value: Long, str: String, sb: StringBuilder): String {
        sb.append(value)
        sb.append(str)
        return sb.toString()
    }

    @JvmStatic
    fun j(rv: RecyclerView, sb: StringBuilder): String = sb.append(rv.exceptionLabel()).toString()

    @JvmStatic
    fun k(e: Exception, sb: StringBuilder): String = sb.append(e.message).toString()

    @JvmStatic
    fun l(s: String): String = UUID.randomUUID().toString()

    @JvmStatic
    fun m(prefix: String, str: Fragment, str2: String): String = "$prefix$str$str2"

    @JvmStatic
    fun n(prefix: String, str2: String, str3: String, str4: String, str5: String): String = "$prefix$str2$str3$str4$str5"

    @JvmStatic
    fun o(sb: StringBuilder, value: Int, c: Char): String = sb.append(value).append(c).toString()

    @JvmStatic
    fun p(t: Throwable, sb: StringBuilder): String = sb.append(t.message).toString()

    @JvmStatic
    fun q(prefix: String, str2: String, str3: String, value: Int, str5: String): StringBuilder = StringBuilder(prefix).append(str2).append(str3).append(value).append(str5)

    /**
     * If k1 equals k2, the second put replaces the first and the map holds one entry with v2.
     */
    @JvmStatic
    fun r(k1: String, v1: String, k2: String, v2: String): HashMap<String, String> = HashMap<String, String>().apply { put(k1, v1); put(k2, v2) }

    /**
     * Single calls on the returned map are synchronized, but iterating it needs a manual lock on
     * the map itself.
     */
    @JvmStatic
    fun s(): MutableMap<Any, Any> = Collections.synchronizedMap(HashMap())

    @JvmStatic
    fun t(item: Any?): f0_2 { Log.e("ErrorLogger", item.toString()); return f0_2() }

    @JvmStatic
    fun u(key: String, json: JSONObject): JSONArray = JsonUtils.getJSONArray(json, key, JSONArray())

    @JvmStatic
    fun A(sb: StringBuilder, suffix: String, logger: Logger, tag: String) { logger.d(tag, sb.append(suffix).toString()) }

    @JvmStatic
    fun B(sb: StringBuilder, a: String, b: String, c: String, d: String) { sb.append(a); sb.append(b); sb.append(c); sb.append(d) }

    @JvmStatic
    fun z(sb: StringBuilder, listener: MaxAdListener, logger: Logger, tag: String) { logger.d(tag, sb.append(listener).toString()) }

    @JvmStatic
    fun v(a: Int, b: Int, s1: String, s2: String, sb: StringBuilder) { sb.append(a); sb.append(s1); sb.append(b); sb.append(s2) }

    @JvmStatic
    fun w(code: Int, message: String, tag: String) { Log.w(tag, "$message$code") }

    /**
     * Returns normally only for null; any non-null value throws ClassCastException.
     */
    @JvmStatic
    fun x(value: Any?) { if (value != null) throw ClassCastException() }

    @JvmStatic
    fun y(prefix: String, str: String, logger: Logger, tag: String) { logger.d(tag, "$prefix$str") }
}
