/*
 * Stand-in for the Firebase Installations call that deletes the installation
 * (FirebaseInstallations.delete's call of deleteFirebaseInstallationId).
 */
package com.google.firebase.installations;

import java.util.concurrent.Callable;

public class DeleteFirebaseInstallationId implements Callable<Void> {
    private final FirebaseInstallations installations;

    public DeleteFirebaseInstallationId(FirebaseInstallations installations) {
        this.installations = installations;
    }

    @Override
    public Void call() throws Exception {
        installations.deleteFirebaseInstallationId();
        return null;
    }
}
