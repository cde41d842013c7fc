/* Stand-in for the Firebase Installations API interface (FirebaseInstallationsApi), the key under which zd.f_2 hands out jf.c_2. */
package jf;

public interface d_2 {
}
