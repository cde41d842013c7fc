// Stand-in for Play Games Services v2's GamesSignInClient. The signed-in player is held here:
// none until a sign-in, then nextPlayer (the player who accepts the sign-in screen). A test sets
// nextPlayer to null for a sign-in the player declines, or nextFailure for a call that fails, e.g.
// new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    /** The signed-in player; null while unsigned. */
    public static Player player = null;
    /** The player the next signIn() signs in; null leaves it unauthenticated. */
    public static Player nextPlayer = new Player("g01", "Player", null);
    /** When set, the next isAuthenticated() or signIn() fails with it. */
    public static Exception nextFailure = null;

    public Task<AuthenticationResult> isAuthenticated() {
        Exception failure = nextFailure;
        nextFailure = null;
        return PlayGames.task(new AuthenticationResult(player != null), failure);
    }

    public Task<AuthenticationResult> signIn() {
        Exception failure = nextFailure;
        nextFailure = null;
        if (failure == null) {
            player = nextPlayer;
        }
        return PlayGames.task(new AuthenticationResult(player != null), failure);
    }
}
