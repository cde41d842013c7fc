/*
 * Stand-in for the Facebook SDK's in-app purchase auto-logging switch (obfuscated q8.g_2): a tells
 * whether the SDK logs purchases by itself. This stand-in never does, so a is false.
 */
package q8;

public final class g_2 {
    public static boolean a() {
        return false;
    }
}
