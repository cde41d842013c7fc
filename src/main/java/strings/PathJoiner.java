/*
 * The same join as text.PathJoiner, under the name BLSQLiteDBHelper uses:
 * join(0, "Version must be >= 1, was ") is "Version must be >= 1, was 0".
 */
package strings;

public final class PathJoiner {
    public static String join(int value, String prefix) {
        return text.PathJoiner.join(value, prefix);
    }
}
