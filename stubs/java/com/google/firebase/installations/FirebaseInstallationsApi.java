/* Stand-in for the Firebase Installations API interface (FirebaseInstallationsApi), the key under which FirebaseApp hands out FirebaseInstallations. */
package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
