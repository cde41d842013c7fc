/* Stand-in for the Firebase Installations API interface (FirebaseInstallationsApi), the key under which FirebaseApp hands out jf.c_2. */
package jf;

public interface d_2 {
}
