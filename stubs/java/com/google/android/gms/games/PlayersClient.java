// Stand-in for Play Games Services v2's PlayersClient: answers the signed-in player held by
// GamesSignInClient, failing with SIGN_IN_REQUIRED while none is signed in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    /** When set, the next getCurrentPlayer() fails with it. */
    public static Exception nextFailure = null;

    public Task<Player> getCurrentPlayer() {
        Exception failure = nextFailure;
        nextFailure = null;
        if (failure == null && GamesSignInClient.player == null) {
            failure = new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        return PlayGames.task(GamesSignInClient.player, failure);
    }
}
