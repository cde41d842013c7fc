/*
 * Stand-in for the Firebase Installations call that deletes the installation (an SDK lambda class
 * chosen by its int argument; 2, the delete, is the one this program makes).
 */
package com.vungle.ads.internal;

import java.util.concurrent.Callable;

import jf.c_2;

public class p_2 implements Callable<Void> {
    private final c_2 installations;

    public p_2(c_2 installations, int kind) {
        this.installations = installations;
    }

    @Override
    public Void call() throws Exception {
        installations.delete();
        return null;
    }
}
