// Stand-in for Play Games Services v2's LeaderboardsClient: records the submitted scores (what the
// server would have received) and hands out the intent of the leaderboard screen.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    /** (leaderboard id, score) in the order submitted. */
    public static final List<Pair<String, Long>> submittedScores = new ArrayList<>();
    /** When set, the next getLeaderboardIntent() fails with it. */
    public static Exception nextFailure = null;

    public void submitScore(String leaderboardId, long score) {
        submittedScores.add(Pair.create(leaderboardId, score));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Exception failure = nextFailure;
        nextFailure = null;
        return PlayGames.task(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId), failure);
    }
}
