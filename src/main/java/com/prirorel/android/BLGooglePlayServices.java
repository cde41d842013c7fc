/*
 * Connects the game to Google Play Games Services and reports login outcomes to the native engine.
 * CheckLogin, SignInSilently and StartSignInIntent each ask the Play Games sign-in client for an
 * authentication task and pass it to their own result handler. Those handlers differ only in what
 * they do on failure. On success, onConnectionSucceeded fetches the player ID, onConnected builds
 * the achievement, leaderboard and player clients, and the engine is told the login worked.
 * onCreateMainActivity must run first, because it initializes the SDK and registers the launcher
 * that ShowLeaderboard and ShowAchievements use.
 */
package com.prirorel.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class BLGooglePlayServices
{
    private static final String TAG = "BLGooglePlayServices";

    /**
     * Used only by IsAvailable to ask Google Play services whether they are present on the device.
     */
    Context mContext;

    //Determines whether the connection to google service was established or not
    public boolean mIsConnected = false;

    /**
     * The signed-in player's icon image URL, set by onConnected once the player is loaded; null
     * until then.
     */
    public String mPlayerAvatarUrl = null;

    /**
     * Set from the current player after a successful login; SignOut resets it to an empty string.
     */
    private String  mCurrentPlayerId;
    public String  mPlayerName = null;

    /**
     * Compared against the status code in onLoginActivityFail; failures with this code are only
     * logged and show no message box.
     */
    private  int SIGN_IN_REQUIRED = CommonStatusCodes.SIGN_IN_REQUIRED;
    private boolean mAvailable = false;
    /**
     * Set on the first IsAvailable call so that the availability query runs only once per
     * instance.
     */
    private boolean mAvailableCashed = false;
    /**
     * Controlled from outside through OnGameProfileActivated and OnGameProfileDeactivated;
     * GetPlayerName returns a name only while it is true.
     */
    private boolean mGameProfileIsActive = false;

    public BLGooglePlayServices (Context context) {
        mContext = context;
    }

    public void onCreateMainActivity()
    {
        PlayGamesSdk.initialize(MainActivity.mSingleton);

        // Registers the activity-result callback used for the leaderboard and achievement screens.
        // Registration happens on the main activity during its creation.
        mPlayActivitiesLauncher = MainActivity.mSingleton.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback() {
                    public void onActivityResult(ActivityResult result) {
                        // Only the result code 10001 is acted on, and it is treated as a forced
                        // disconnect; every other result is ignored.
                        if (result.getResultCode() == 10001) {
                            Log.i(Consts.LogTag, "BLGooglePlayServices::onActivityResult");
                            SignOut();

                            // disconnect force
                            NativeEngine.onGPGSConnectionLost();
                        }
                    }

                    @Override
                    public void onActivityResult(Object o) {
                        // Generic entry point that casts the object and forwards it to the typed
                        // overload above.
                        onActivityResult((ActivityResult) o);
                    }
                });
    }

    /**
     * Checks the existing authentication without signing in. On failure it reports false to the
     * engine but leaves the clients and mIsConnected untouched.
     */
    public void CheckLogin() {
            GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(MainActivity.mSingleton);
            gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> onCheckLoginComplete(this, task));
    }

    public static void onCheckLoginComplete(BLGooglePlayServices self,
                                             Task<AuthenticationResult> task) {
            self.checkLoginResult(task);
        }

    /**
     * Checks authentication silently. On failure it calls onDisconnected but does not report a
     * login result to the engine.
     */
    public void SignInSilently() {
        BLLogger.i(TAG, "SignInSilently()");
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(MainActivity.mSingleton);
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> onSignInSilentlyComplete(this, task));
    }

    public static void onSignInSilentlyComplete(BLGooglePlayServices self,
                                                 Task<AuthenticationResult> task) {
            self.signInSilentlyResult(task);
        }

    /**
     * Uses signIn() instead of isAuthenticated(). On failure it both disconnects and reports false
     * to the engine.
     */
    public void StartSignInIntent() {
        BLLogger.i(TAG, "StartSignInIntent");
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(MainActivity.mSingleton);
        gamesSignInClient.signIn().addOnCompleteListener(task -> onStartSignInIntentComplete(this, task));

    }

    public static void onStartSignInIntentComplete(BLGooglePlayServices self,
                                                   Task<AuthenticationResult> task) {
        self.signInIntentResult(task);
    }

    public void LoadAchievementsState() {

    }

    /**
     * Clears only the flag and the player ID. The achievement, leaderboard and player clients stay
     * set until onDisconnected runs.
     */
    public void SignOut () {
        BLLogger.i(TAG, "SignOut");
        mIsConnected = false;
        mCurrentPlayerId = "";
    }

    public void OnGameProfileActivated()
    {
        mGameProfileIsActive = true;
    }

    public void OnGameProfileDeactivated()
    {
        mGameProfileIsActive = false;
    }

    /**
     * Because the result is cached, an availability change after the first call, such as an update
     * to Play services, is not seen by this instance.
     */
    public boolean IsAvailable()
    {
        if (!mAvailableCashed) {
            mAvailableCashed = true;
            mAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
        }
        return mAvailable;
    }

    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;
    private PlayersClient mPlayersClient = null;
    private ActivityResultLauncher mPlayActivitiesLauncher; // For Achievements and Leaderboards activities

    /**
     * Returns an empty string while the profile is inactive or before onConnected has loaded the
     * name. After a failed player fetch it returns "???".
     */
    public String GetPlayerName()
    {
        if (mGameProfileIsActive && mPlayerName != null)
        {
            return mPlayerName;
        }
        else
        {
            return "";
        }
    }

    public void SubmitLeaderboardScore(String p_leaderboardId, long p_score)
    {
        BLLogger.d(TAG, "SubmitLeaderboardScore: " + p_leaderboardId);
        // The leaderboard client exists only between onConnected and onDisconnected, so scores
        // submitted outside that window are dropped with a log line.
        if (mLeaderboardsClient != null) {
            BLLogger.d(TAG, "SubmitLeaderboardScore: " + p_score);
            mLeaderboardsClient.submitScore(p_leaderboardId, p_score);
        } else {
            BLLogger.d(TAG, "LeaderboardsClient is disconnected");
        }
    }

    public void ShowLeaderboard()
    {
        if (mLeaderboardsClient == null) {
            BLLogger.d(TAG, "LeaderboardsClient is disconnected");
            return;
        }

        // The leaderboard shown is always the one that the engine's identifier table maps to
        // MainLeaderboardId.
        String LeaderboardId = NativeEngine.GetIdentifier("achiev_id", "MainLeaderboardId");

        Task<Intent> intentTask = mLeaderboardsClient.getLeaderboardIntent(LeaderboardId);
        intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                mPlayActivitiesLauncher.launch(intent);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(e, "There was an issue communicating with leaderboards.");
            }
        });
    }

    public void UnlockAchievement(String p_achievementId, int p_progress)
    {
        BLLogger.i(TAG, "UnlockAchievement: " + p_achievementId);
        BLLogger.i(TAG, "UnlockAchievement: %" + p_progress);
            
        // Only a progress of exactly 100 unlocks the achievement; for example, 99 or 101 only
        // produces the log lines. No partial progress is sent.
        if(p_progress == 100) 
        {
            if (mAchievementsClient != null) {
                mAchievementsClient.unlock(p_achievementId);
            }
        }
    }

    public void ShowAchievements()
    {
        // Returns silently when not connected, unlike ShowLeaderboard, which logs first.
        if (mAchievementsClient == null) {
            return;
        }

        Task<Intent> intentTask = mAchievementsClient.getAchievementsIntent();
        intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                mPlayActivitiesLauncher.launch(intent);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(e, "There was an issue communicating with achievements.");
            }
        });
    }

    /**
     * Runs only after onConnectionSucceeded has obtained the player. mIsConnected becomes true at
     * once, while the display name arrives later through the callback.
     */
    public void onConnected() {
        BLLogger.i(TAG, "onConnected");

        mAchievementsClient = PlayGames.getAchievementsClient(MainActivity.mSingleton);
        mLeaderboardsClient = PlayGames.getLeaderboardsClient(MainActivity.mSingleton);
        mPlayersClient = PlayGames.getPlayersClient(MainActivity.mSingleton);
        Task<Player> playerTask = mPlayersClient.getCurrentPlayer();
        playerTask.addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                if (task.isSuccessful()) {
                    try {
                        Player player = task.getResult();
                        mPlayerName = player.getDisplayName();
                        mPlayerAvatarUrl = player.getIconImageUrl();
                    } catch (Exception e) {
                    }
                } else {
                    Exception e = task.getException();
                    handleException(e, "There was an issue communicating with players.");
                    
                    mPlayerName = "???";
                }

                BLLogger.d("BLGooglePlayServices", "player Name = " + mPlayerName);
            }
        });
        mIsConnected = true;
    }

    /**
     * Clears every client, so the leaderboard and achievement methods turn into no-ops until the
     * next successful connection.
     */
    private void onDisconnected() {
        BLLogger.i(TAG, "onDisconnected()");

        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mPlayersClient = null;
        mIsConnected = false;
    }

    private void checkLoginResult(Task<AuthenticationResult> task) {
        // The && short-circuit means getResult is never called on a failed task, which would
        // throw.
        boolean loggedIn = task.isSuccessful() && task.getResult().isAuthenticated();

        if (loggedIn) {
            Log.d(TAG, "CheckLogin(): success");
            onConnectionSucceeded();
        } else {
            Log.d(TAG, "CheckLogin(): failure", task.getException());
            NativeEngine.onGPGSLoginResult(false, "");
        }
    }

    private void signInSilentlyResult(Task<AuthenticationResult> task) {
        boolean loggedIn = task.isSuccessful() && task.getResult().isAuthenticated();

        if (loggedIn) {
            Log.d(Consts.LogTag, "SignInSilently(): success");
            onConnectionSucceeded();
        } else {
            Log.d(Consts.LogTag, "SignInSilently(): failure", task.getException());
            onDisconnected();
        }
    }

    private void signInIntentResult(Task<AuthenticationResult> task) {
        boolean loggedIn = task.isSuccessful() && task.getResult().isAuthenticated();

        if (loggedIn) {
            Log.d(TAG, "signIn: success");
            onConnectionSucceeded();
        } else {
            Log.d(TAG, "signIn: failure", task.getException());
            onDisconnected();
            NativeEngine.onGPGSLoginResult(false, "");
        }
    }

    /**
     * Uses a separate players client just to get the ID; the clients stored in fields are only
     * created afterward, in onConnected.
     */
    private void onConnectionSucceeded() {
        PlayersClient playersClient = PlayGames.getPlayersClient(MainActivity.mSingleton);
        Task<Player> task = playersClient.getCurrentPlayer();
        task.addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                try {
                    Player player = task.getResult(ApiException.class);

                    mCurrentPlayerId = player.getPlayerId();

                    // onConnected runs before the engine is notified, so the clients already exist
                    // when the engine reacts to a successful login.
                    onConnected();
                    NativeEngine.onGPGSLoginResult(true, mCurrentPlayerId);
                } catch (ApiException apiException) {
                    onLoginActivityFail(apiException.getStatusCode(), apiException.getMessage());
                } catch (Exception e) {
                    // Failures that are not API errors are reported with status 0.
                    onLoginActivityFail(0, e.getMessage());
                }
            }
        });
    }

    /**
     * Appends the status code to the text. For example, a null message with status 8 gives "There
     * was an issue with sign in.  Please try again later. 8". The connection is cleared and false
     * is reported in either case.
     */
    private void onLoginActivityFail(int statusCode, String message) {
        String details = message;
        if (details == null || details.isEmpty()) {
            details = "There was an issue with sign in.  Please try again later. ";
        }
        BLLogger.e(TAG, details + statusCode);

        onDisconnected();
        NativeEngine.onGPGSLoginResult(false, "");

        if (statusCode == SIGN_IN_REQUIRED) {
            Log.e(Consts.LogTag, "BLGooglePlayServices SIGN_IN_REQUIRED " + details);
        } else {
            NativeEngine.ShowMessageBoxAsync(details + statusCode, "Google Play", true, 0);
        }
    }


    /**
     * Shows an error dialog with the API status code of the exception.
     */
    private void handleException(Exception e, String details) {
        // Exceptions that are not ApiException keep status 0.
        int status = 0;
    
        if (e instanceof ApiException) {
          ApiException apiException = (ApiException) e;
          status = apiException.getStatusCode();
        }
    
        // For example, the leaderboard failure with a non-API exception gives "There was an issue
        // communicating with leaderboards. (status 0). " followed by the exception's toString and
        // a final period.
        String message = String.format(
            "%1$s (status %2$d). %3$s.", details, status, e);
    
        // show error
        new AlertDialog.Builder(MainActivity.mSingleton)
        .setMessage(message)
        .setNeutralButton(android.R.string.ok, null)
        .show();
      }

    /**
     * Every resume starts a fresh silent sign-in check, so a session that was lost while paused is
     * reconnected or cleared.
     */
    public void onResume() {
        BLLogger.i(TAG, "onResume");

        // Try to sign in silently when the app resumes.
        SignInSilently();
      }
}
