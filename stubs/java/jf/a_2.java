/* Stand-in for Firebase Installations' token result (InstallationTokenResult): a is the auth token. */
package jf;

public class a_2 {
    public final String a;

    public a_2(String token) {
        a = token;
    }
}
