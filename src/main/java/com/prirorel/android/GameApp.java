/*
 * Holds process-wide state for the game: a static self reference, package info, app file paths, a
 * private preferences store and analytics and service helpers. onCreate builds the paths, creates
 * the data directory, loads package info with signing certificates and logs their key hashes;
 * InitThirdPartyLibs later finishes setup once an activity exists. On the first main-view creation
 * it hashes entries of the installed APK into mSums, which callers read back by index. Every
 * settings accessor locks the instance, and every write commits at once.
 */
package com.prirorel.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class GameApp extends Application {

	private static final String TAG = "GameApp";

    boolean mWaitingForDownload = false;

    /**
     * Set in onCreate; GestureProcessor uses it as its Context, so it is null until the
     * application has been created.
     */
    static GameApp self;
    /**
     * Maps an APK entry name to its lowercase hex SHA-1, filled by generateSums.
     */
    private Map<String, String> mSums = new HashMap<String, String>();
    /**
     * Stays null if the lookup in onCreate fails; the key hash methods catch the resulting
     * exception, the version getters do not check.
     */
    PackageInfo mPackageInfo;

    boolean mReadyForNativeCalls = false;
    /**
     * Guards onCreateMainView so the APK is hashed once per process.
     */
    boolean mInited = false;


    boolean mKeepScreenOn = true;
    public static boolean mIsCrashDetected = false;
    public static boolean mIsCrashPopupShowed = false;
    BLGooglePlayServices mPlayServices;
    BLFacebook mFacebookManager;

    boolean mActivityVisible = false;

    String mScrollTarget;

    Context mContext = null;

    String mApplicationPath;
    String mPreferencesPath;
    private SharedPreferences mSettings;
    public BLLocalyticsManager mLocalyticsManager;
    private BLFirebaseAnalytics mFirebaseAnalytics;

    public int GetHashedCount () {
        return mSums.size();
    }

    /**
     * Indexes the key set as an array, so a name and the value at the same index match only while
     * mSums is not changed between the calls; an index outside 0..size-1 gives "".
     */
    public String GetHashedName (int i) {
        if (i < mSums.size() && i >= 0)
            return mSums.keySet().toArray()[i].toString();
        return "";
    }

    public String GetHashedValue (int i) {
        if (i < mSums.size() && i >= 0)
            return mSums.get(mSums.keySet().toArray()[i]);
        return "";
    }

    /**
     * For versionName "1.4" and versionCode 27 this returns "1.4.27".
     */
    public String GetVersionString () {
        return mPackageInfo.versionName + "." + mPackageInfo.versionCode;
    }

    public String GetPureBuildVersion () {
        return mPackageInfo.versionName;
    }

    public void SetKeepScreenOn(boolean keepScreenOn) {
        BLLogger.i(TAG, "SetKeepScreenOn: " + keepScreenOn);
        mKeepScreenOn = keepScreenOn;
    }

    public boolean isActivityVisible() {
        return mActivityVisible;
    }

    /**
     * Plain methods, not Application callbacks; onCreate calls onResume, so the app starts out
     * visible.
     */
    public void onResume() {
        mActivityVisible = true;
    }

    public void onPause() {
        mActivityVisible = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();

        BLLogger.i(TAG, "onCreate");

        self = this;

        // Lets later code know that the previous run crashed before any UI appears.
        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
            mIsCrashDetected = true;
        }

        onResume();

        mLocalyticsManager = new BLLocalyticsManager();
        mLocalyticsManager.Integrate();

        mFirebaseAnalytics = new BLFirebaseAnalytics();

        mApplicationPath = getFilesDir().getAbsolutePath();
        // mkdirs also creates missing parent directories; its result is not checked.
        mPreferencesPath = mApplicationPath + "/data";

        File file = new File (mPreferencesPath);
        if (!file.exists())
            file.mkdirs();

        try {
            // GET_SIGNATURES fills the signatures array that printKeyHash and getKeyHash read.
            mPackageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException e) {
            BLLogger.e(TAG, e.toString());
            e.printStackTrace();
        }

        // Must run after the package info lookup above, which it reads.
        printKeyHash();

        // Every Settings accessor uses this store, so none may run before onCreate.
        mSettings = getSharedPreferences("firstLaunch", Context.MODE_PRIVATE);

        registerActivityLifecycleCallbacks(new BLActivityLifecycleCallbacks());
    }

    /**
     * The Localytics manager is initialised first because it reports each following stage;
     * mPlayServices and mFacebookManager stay null until this runs.
     */
    public void InitThirdPartyLibs(MainActivity activity) {
        BLLogger.i(TAG, "InitThirdPartyLibs");
        mLocalyticsManager.Init();
        mLocalyticsManager.SendInitStageEvent("BLLocalyticsManager initialized");
        mFirebaseAnalytics.Init(activity);
        mLocalyticsManager.SendInitStageEvent("BLFirebaseAnalytics initialized");
        mPlayServices = new BLGooglePlayServices(activity);
        mLocalyticsManager.SendInitStageEvent("BLGooglePlayServices initialized");
        mFacebookManager = new BLFacebook();
    }

    /**
     * Logs a Base64 SHA-1 of each signing certificate; DEFAULT encoding ends each line with a
     * newline.
     */
    public void printKeyHash() {
        try {
            for (Signature signature : mPackageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                BLLogger.i(TAG, "KeyHash: " + Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (NoSuchAlgorithmException e){
            BLLogger.e(TAG, "KeyHash: " + e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Hashes only the first certificate and uses NO_WRAP, so the result has no newline; returns ""
     * when there are no signatures or anything throws.
     */
    public String getKeyHash(){

        String strSignature = "";

        try {
            Signature[] sigs = mPackageInfo.signatures;
            if (sigs.length > 0) {
                Signature signature = sigs[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                strSignature = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
        } catch (NoSuchAlgorithmException e){
            BLLogger.e(TAG, "KeyHash: " + e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return strSignature;
    }

    //----------------------------------------------------------------------------------------------

    public String gamedataPath() {
        // Built from the files directory, so it is only valid after onCreate.
        return mApplicationPath + "/GameData";
    }

    public String appPath() {
        return mApplicationPath;
    }


	/// Initiate reading sums
	public void generateSums() throws IOException{
		
		try {
			MessageDigest digest;
			digest = MessageDigest.getInstance("SHA-1");

			// The shared digest accumulates over all classes*.dex files; the last non-empty result is stored
			String value = GenerateFromApk("classes.dex", digest);
			String lastValue = value;
            String keyFormat = "classes";
			int index = 2;
			// Each call feeds one more dex file into the same digest until an entry is missing and
			// "" comes back. For an APK with classes.dex and classes2.dex: the first call returns
			// h(dex1); the loop saves it, reads classes2.dex and gets h(dex1+dex2); the next pass
			// saves that, classes3.dex is missing, so the loop stops with lastValue =
			// h(dex1+dex2).
			while (!value.isEmpty()){
                String key = keyFormat + Integer.toString(index) + ".dex";
				lastValue = value;
                value = GenerateFromApk(key, digest);
				index++;
			}
			if (!lastValue.isEmpty())
                mSums.put("classes.dex", lastValue);
		}
		catch (NoSuchAlgorithmException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
        // Each library gets its own fresh digest, and GenerateFromApk stores its hash; an ABI
        // absent from the APK adds no entry.
        GenerateFromApk("lib/arm64-v8a/libthe_game.so", null);
        GenerateFromApk("lib/armeabi-v7a/libthe_game.so", null);
	}
	
    // Reading hash for a certain file
    public String GenerateFromApk(String key, MessageDigest digest) {
        // Needs MainActivity.mSingleton to be set, which is why hashing waits for the main view.
        String apkDir = MainActivity.mSingleton.getApplicationInfo().sourceDir;
        String value = "";
        // Closing the APK also closes the entry stream, when a read fails too.
        try (JarFile jarFile = new JarFile(apkDir)) {
            MessageDigest messageDigest;
            if (digest != null) {
                messageDigest = digest;
            }
            else {
                messageDigest = MessageDigest.getInstance("SHA-1");
            }

            ZipEntry classDex = jarFile.getEntry(key);
            if (classDex != null) {
                InputStream inputStream = jarFile.getInputStream(classDex);

                int totalRead = (int)classDex.getSize();
                // Each read asks for at most the bytes still expected: an entry of 250000 bytes is
                // read as 100000, 100000 and 50000.
                int bufSize = 100000;
                byte[] buf = new byte[bufSize];
                while (totalRead > 0) {
                    int read = inputStream.read(buf, 0, totalRead < bufSize ? totalRead : bufSize);
                    messageDigest.update(buf, 0, read);
                    if (read < totalRead || read > 0)
                        totalRead -= read;
                    if (read <= 0)
                        totalRead = 0;
                }
                inputStream.close();

                byte[] mdbytes;

                // A shared digest keeps accumulating, so only a copy of it is finished here
                if (digest != null) {
                    mdbytes = ((MessageDigest)digest.clone()).digest();
                } else {
                    mdbytes = messageDigest.digest();
                }

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mdbytes.length; i++) {
                    // The & 0xff stops sign extension, so byte -1 prints as "ff" rather than
                    // "ffffffff"; a SHA-1 gives 40 hex characters.
                    sb.append(String.format("%02x", mdbytes[i] & 0xff));
                }
                value = sb.toString();
                // Combined dex hashes are stored by generateSums instead, under "classes.dex".
                if (digest == null) {
                    mSums.put(key, value);
                }
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (NoSuchAlgorithmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (CloneNotSupportedException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return value;
    }


    // Called when the main view is created
    public void onCreateMainView () throws IOException {
        // The first time, reads the APK file hashes; generateSums needs MainActivity.mSingleton.
        if (!mInited) {
            // Set before hashing, so a later call never hashes again even if generateSums throws.
            mInited = true;
            generateSums();
        }
    }

    /**
     * Android creates the Application through this public no-argument constructor.
     */
    public GameApp() {
    }

    /**
     * commit writes to disk before returning, so each setter blocks its caller; the lock keeps one
     * writer at a time across threads.
     */
    public void SetSettingsString(String key, String value) {
        synchronized (this) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * With a null defValue a missing key gives null.
     */
    public String GetSettingsString(String key, @Nullable String defValue) {
        synchronized (this) {
            return mSettings.getString(key, defValue);
        }
    }

    public void SetSettingsInt(String key, int value) {
        synchronized (this) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public int GetSettingsInt(String key, int defValue) {
        synchronized (this) {
            return mSettings.getInt(key, defValue);
        }
    }

    /**
     * The Boolean is unboxed, so a null value throws NullPointerException; the same holds for a
     * null defValue in GetSettingsBool.
     */
    public void SetSettingsBool(String key, Boolean value) {
        synchronized (this) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public Boolean GetSettingsBool(String key, Boolean defValue) {
        synchronized (this) {
            return mSettings.getBoolean(key, defValue);
        }
    }

    public void RemoveSettings(String key) {
        synchronized (this) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public void SetScrollTarget(String target) {
        mScrollTarget = target;
    }

    /**
     * Returns null before any set, and "" after ResetScrollTarget.
     */
    public String GetScrollTarget() {
        return mScrollTarget;
    }

    public void ResetScrollTarget() {
        mScrollTarget = "";
    }

    public BLBillingClient getBillingClient() {
        return BLBillingClient.getInstance(this);
    }

    public BLFirebaseAnalytics GetFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public Context getContext() {
        return mContext;
    }
}
