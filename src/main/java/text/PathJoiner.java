/*
 * Joins a value onto the text before it, the way a_2.b builds its message:
 * join(7, "Unknown visibility ") is "Unknown visibility 7".
 */
package text;

public final class PathJoiner {
    public static String join(int value, String prefix) {
        return prefix + value;
    }
}
