/*
 * Stand-in for the Facebook SDK's LoginConfiguration (obfuscated a1.g_2): the permissions a_5, the
 * nonce b and the PKCE code verifier c of one login.
 */
package a1;

public class g_2 {
    public Object a_5;
    public Object b;
    public Object c;
}
