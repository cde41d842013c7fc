/*
 * The state codes a_2 hands around number their constants from 1 (1 REMOVED, 2 VISIBLE, 3 GONE,
 * 4 INVISIBLE, as a_2.E names them); ordinal turns a code into the constant's 0-based ordinal,
 * which a_2.a branches on.
 */
package enums;

public final class StateOrdinals {
    public static int ordinal(int code) {
        return code - 1;
    }
}
