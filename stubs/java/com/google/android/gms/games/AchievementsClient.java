// Stand-in for Play Games Services v2's AchievementsClient: records the unlocked achievements
// (what the server would have received) and hands out the intent of the achievements screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    /** Achievement ids in the order unlocked. */
    public static final List<String> unlocked = new ArrayList<>();
    /** When set, the next getAchievementsIntent() fails with it. */
    public static Exception nextFailure = null;

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        Exception failure = nextFailure;
        nextFailure = null;
        return PlayGames.task(new Intent(ACTION_SHOW_ACHIEVEMENTS), failure);
    }
}
