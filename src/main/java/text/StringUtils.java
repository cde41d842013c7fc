/*
 * String helpers for notification text: concat("Trade", " ") is "Trade ".
 */
package text;

public final class StringUtils {
    public static String concat(String first, String second) {
        return first + second;
    }
}
