/*
 * Stand-in for the Facebook SDK's authentication token holder (obfuscated ol.f_2): x sets the
 * current authentication (id) token, which logout clears with null.
 */
package ol;

public final class f_2 {
    private static String currentAuthenticationToken;

    private f_2() {
    }

    public static synchronized void x(String authenticationToken) {
        currentAuthenticationToken = authenticationToken;
    }
}
