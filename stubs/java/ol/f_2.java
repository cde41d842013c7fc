/*
 * Stand-in for the Facebook SDK's authentication token holder (obfuscated ol.f_2): x sets the
 * current authentication (id) token, which logout clears with null. No login here issues one, so
 * there is none to hold.
 */
package ol;

public final class f_2 {
    public static void x(String authenticationToken) {
    }
}
