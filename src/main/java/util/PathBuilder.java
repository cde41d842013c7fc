/*
 * Builds a path in the caller's builder: buildPath(new StringBuilder(), "/files", "/data") is
 * "/files/data". The builder keeps what was appended.
 */
package util;

public final class PathBuilder {
    public static String buildPath(StringBuilder sb, String base, String child) {
        return sb.append(base).append(child).toString();
    }
}
