/*
 * Wraps the Odnoklassniki SDK for the game: Init creates the shared SDK instance, and every other
 * call uses it, so Init has to run first. Authorization sets a login-in-progress flag that the
 * listener from GetAuthListener clears before it hands the token to native code. The install
 * source is fetched once, stored in game settings and then read back from those settings on later
 * launches. Stats reporting runs a blocking SDK request on a background task.
 */
package com.prirorel.android;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkAuthListener;
import ru.ok.android.sdk.OkListener;
import ru.ok.android.sdk.OkRequestMode;
import ru.ok.android.sdk.util.OkAuthType;
import ru.ok.android.sdk.util.OkDevice;

public class BLOdnoklassniki {
    private static Odnoklassniki m_odnoklassniki = null;
    /**
     * Stays Unknown on a first launch until the asynchronous install-source request answers.
     * GetInstallSource can return InstallSource_Unknown before that.
     */
    private static int mInstallSource = BLOdnoklassniki.InstallSource_Unknown;
    private static final String InstallSource_Flag = "OK_InstallSourceLoaded";
    private static final String InstallSource_Value = "OK_InstallSource";
    private static final int InstallSource_OK = 0;
    private static final int InstallSource_Organic = 1;
    private static final int InstallSource_Unknown = 2;
    private static final int InstallSource_Error = 4;

    public static void Init()
    {
        Log.i(Consts.LogTag, "BLOdnoklassniki::Init");
        // Every other method dereferences this instance, so calling them before Init fails on the
        // null field.
        m_odnoklassniki = Odnoklassniki.createInstance(MainActivity.mSingleton, Consts.OK_APP_ID, Consts.OK_APP_KEY);
        
        // The flag is set only by SaveInstallSource or Cheat_SetInstallSourceOK, so a missing flag
        // means no answer has been stored yet and the server is asked again.
        if (!GameApp.self.GetSettingsBool(InstallSource_Flag, false))
        {
            Log.i(Consts.LogTag, "Odnoklassniki: installSource_Flag is false, requesting install source");
            requestInstallSource();
        }
        else
        {
            // Restores the stored answer; a missing value falls back to Unknown.
            mInstallSource = GameApp.self.GetSettingsInt(InstallSource_Value, InstallSource_Unknown);
            Log.i(Consts.LogTag, "Odnoklassniki: installSource_Flag is true, install source is: " + mInstallSource);
        }
    }
    
    public static void RequestAuthorization(String[] scopes)
    {
        // Set before the SDK call; only the listener returned by GetAuthListener clears it again,
        // on success, error or cancel.
        MainActivity.mOKLoginInProgress = true; 
        m_odnoklassniki.requestAuthorization(MainActivity.mSingleton, null, OkAuthType.ANY, scopes);
    }
    
    public static void Logout()
    {
        m_odnoklassniki.clearTokens();
    }
    
    public static void PerformPosting(String album)
    {
        m_odnoklassniki.performPosting(MainActivity.mSingleton, album, true, null);
    }
    
    
    /**
     * Fire-and-forget: the integer result (0 on success, -1 on IOException) reaches onPostExecute,
     * which ignores it.
     */
    public static void asyncReportStats(String reportStats){
        
        new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                int res = 0;
                try{
                    HashMap<String, String> args = new HashMap<String, String>(); 
                    args.put("stats", params[0]);
                    // Blocking network call, which is why it runs in doInBackground rather than on
                    // the caller's thread.
                    String resultString = m_odnoklassniki.request("sdk.reportStats", args, OkRequestMode.DEFAULT);
                    Log.i(Consts.LogTag, "Result Odnoklassniki reportStats: " + resultString);
                }catch (IOException e) {
                    Log.i(Consts.LogTag, "Error Odnoklassniki reportStats: " + e.getMessage());
                    res = -1;
                }
                
                return res;
            }

            @Override
            protected void onPostExecute(Integer error) {
            }
        }.execute(reportStats);
    }
    
    
    private static void requestInstallSource()
    {
        // The advertising id is the only parameter, and the request is sent unsigned.
        String adv_id = OkDevice.getAdvertisingId(MainActivity.mSingleton);
        Map<String, String> parameters = Collections.singletonMap("adv_id", adv_id);
        m_odnoklassniki.requestAsync("sdk.getInstallSource", parameters, EnumSet.of(OkRequestMode.UNSIGNED), new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // optString returns an empty string for a missing key, which makes parseInt
                    // throw and lands in the Organic branch. For example, "1" maps to OK, while
                    // "0" or "-3" map to Organic.
                    int result = Integer.parseInt(json.optString("result"));
                    if (result > 0){
                        mInstallSource = InstallSource_OK;
                        Log.i(Consts.LogTag, "InstallationSource is Odnoklassniki");
                    }else{
                        mInstallSource = InstallSource_Organic;
                        Log.i(Consts.LogTag, "InstallationSource is not Odnoklassniki");
                    }
                }catch (NumberFormatException ex) {
                    mInstallSource = InstallSource_Organic;
                    Log.i(Consts.LogTag, "OK requestInstallSource failed");
                }
                
                // Persisting sets the loaded flag, so later launches read this value instead of
                // asking the server again.
                SaveInstallSource(mInstallSource);
            }

            @Override
            public void onError(String error) {
                // Network or SDK errors are recorded as Organic too, so a failed lookup is never
                // retried on later launches.
                mInstallSource = InstallSource_Organic;
                Log.i(Consts.LogTag, "OK requestInstallSource failed");
                SaveInstallSource(mInstallSource);
            }
        });
    }
    
    public static int GetInstallSource()
    {
        return mInstallSource;
    }
    
    private static void SaveInstallSource(int value)
    {   
        // Init checks the flag first and reads the value only when the flag is true, so both must
        // be written together.
        GameApp.self.SetSettingsBool(InstallSource_Flag, true);
        GameApp.self.SetSettingsInt(InstallSource_Value, value);
    }
    
    public static void Cheat_SetInstallSourceOK()
    {
        // Changes only the stored settings, not mInstallSource, so the new value appears after the
        // next Init.
        GameApp.self.SetSettingsBool(InstallSource_Flag, true);
        GameApp.self.SetSettingsInt(InstallSource_Value, InstallSource_OK);
    }
    
    public static void Cheat_ResetInstallSource()
    {
        // With both keys gone, the next Init sees the flag as false and requests the install
        // source again.
        GameApp.self.RemoveSettings(InstallSource_Flag);
        GameApp.self.RemoveSettings(InstallSource_Value);
    }
    
    public static OkAuthListener GetAuthListener()
    {
        return new OkAuthListener() {
            @Override
            public void onSuccess(JSONObject json) {
                    MainActivity.mOKLoginInProgress = false;
                    try
                    {
                        // The token and secret reach native code before the finished signal. If
                        // either key is absent, the JSONException skips OKLoginFinished for this
                        // attempt.
                        NativeEngine.OKTransferToken(json.getString("access_token"), json.getString("session_secret_key"));
                        NativeEngine.OKLoginFinished();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(String error) {
                onFail(error);
            }

            @Override
            public void onCancel(String error) {
                onFail(error);
            }

            // Error and cancel share this path: the flag is cleared and native code is told login
            // ended without receiving a token.
            private void onFail(String error) {
                MainActivity.mOKLoginInProgress = false;
                NativeEngine.OKLoginFinished();
            }
        };
    }
    
    public static OkListener GetViralListener()
    {
        // Only logs the posting outcome; nothing in this class acts on it.
        return new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.i(Consts.LogTag, "PerformPosting - onSuccess: " + json.toString());
            }

            @Override
            public void onError(String error) {
                Log.i(Consts.LogTag, "PerformPosting - onError: " + error);
            }
        };
    }
    
}
