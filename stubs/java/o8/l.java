/*
 * Stand-in for the Facebook SDK's current access token access (obfuscated o8.l): w gives the
 * current token (null when none), G whether one is active.
 */
package o8;

import com.facebook.AccessToken;
import com.facebook.f_2;

public final class l {
    public static AccessToken w() {
        return f_2.f.w().current();
    }

    public static boolean G() {
        return w() != null;
    }
}
