/*
 * Checks the engine's platform calls against the Android services they reach, with each test
 * calling start() before it drives NativeEngine. The calls covered are message boxes, clipboard,
 * intents and their fallbacks, device and package facts, locale and date parsing, stored settings,
 * and the hashes of the installed package. Helpers build zip packages, compute SHA-1 digests and
 * pop the next started intent. Results are read back through Robolectric shadows and through the
 * engine-call log kept by AppTestBase.
 */
package com.prirorel.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Dialogs, clipboard and intents, device and app info, settings and state. */
public class PlatformTest extends AppTestBase {

    /** A package file holding each name with its bytes (a name ending in / is a folder). */
    private static File apk(Object... entries) throws Exception {
        // Entries come in name, bytes pairs, so an odd count fails on the last name's missing
        // bytes; a folder is just a name ending in a slash with an empty body.
        File f = File.createTempFile("installed", ".apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < entries.length; i += 2) {
                z.putNextEntry(new ZipEntry((String) entries[i]));
                z.write((byte[]) entries[i + 1]);
            }
        }
        return f;
    }

    /**
     * All parts feed one digest, so sha1(a, b) equals the SHA-1 of a followed by b; the
     * classes.dex check relies on this.
     */
    private static byte[] sha1(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        for (byte[] p : parts) md.update(p);
        return md.digest();
    }

    private static String hex(byte[] b) {
        // BigInteger(1, b) reads the digest as positive and drops leading zero bytes, and %040x
        // pads back to the 40 hex digits of a 20-byte SHA-1; a digest starting 00 0a still prints
        // as "000a…".
        return String.format("%040x", new BigInteger(1, b));
    }

    private Intent next() {
        // Each call removes the intent it returns, so consecutive calls walk through the started
        // activities in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Fails unless the intent is a chooser, then unwraps the intent it offers.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void messageBoxAsyncOkCallsBackANonZeroIndex() {
        start();
        // The last argument is the callback index; the negative button is the one the test treats
        // as OK.
        NativeEngine.ShowMessageBoxAsync("Saved", "Game", false, 7);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(d).getMessage().toString());
        assertEquals("Game", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Index 0 means no callback, so this second dialog's click must add nothing to the
        // callNative calls.
        NativeEngine.ShowMessageBoxAsync("No callback", "", true, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("callNativeCallback(7)"),
                engineCalls().stream().filter(c -> c.startsWith("callNative")).toList());
    }

    @Test
    public void messageBoxBlocksItsCallingThreadUntilOk() throws Exception {
        start();
        // ShowMessageBox is called off the main thread because it waits for the click; the daemon
        // flag keeps a stuck caller from holding the JVM open.
        Thread caller = new Thread(() -> NativeEngine.ShowMessageBox("Wait", "", true));
        caller.setDaemon(true);
        caller.start();
        long end = System.nanoTime() + 60_000_000_000L;
        // The dialog is posted to the main looper, so the loop keeps idling it and gives up after
        // 60 seconds.
        while (ShadowAlertDialog.getLatestAlertDialog() == null) {
            assertTrue("no dialog posted", System.nanoTime() < end);
            Thread.sleep(5);
            idle();
        }
        // After 200 ms the caller must still be waiting, which shows the call blocks rather than
        // returning at once.
        caller.join(200);
        assertTrue(caller.isAlive());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The click must release the caller well within the 60-second join.
        caller.join(60_000);
        assertFalse(caller.isAlive());
    }

    @Test
    public void clipboardAndIntentsReachAndroid() {
        start();
        NativeEngine.SetTextToPlatformClipboard("code 42");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        NativeEngine.OpenURL("https://example.org/news");
        // A plain URL is wrapped in a chooser, which chosen() checks before reading the target.
        assertEquals("https://example.org/news", chosen(next()).getDataString());

        NativeEngine.SendMail("help@example.org", "Bug", "It crashed", "No mail app");
        Intent chooser = next();
        assertEquals("Send email", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chosen(chooser);
        assertArrayEquals(new String[] {"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail intent carries a mailto: selector, so only mail apps are offered for it.
        assertEquals("mailto:", mail.getSelector().getDataString());

        NativeEngine.ShareMessage("", "Hi", "Join me", "No app", "Share with");
        chooser = next();
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Join me", chosen(chooser).getStringExtra(Intent.EXTRA_TEXT));

        NativeEngine.GotoMarketplace();
        // The marketplace intent is started directly with the package name in a market: URI, not
        // through a chooser.
        assertEquals("market://details?id=com.prirorel.android", next().getDataString());

        NativeEngine.MinimizeApplication();
        Intent home = next();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The home intent's flags must be exactly NEW_TASK, nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());

        NativeEngine.TryOpenApplicationSettings();
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.prirorel.android", settings.getDataString());
    }

    @Test
    public void unhandledIntentsShowToastsAndTheMarketFallsBackToTheWebPage() {
        start();
        // With activity checking on, starting an intent nothing resolves throws
        // ActivityNotFoundException, which the engine turns into a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        NativeEngine.OpenURL("https://example.org/news");
        // OpenURL has no message of its own, so its toast shows the exception name, while mail and
        // share show the text they were given.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
        NativeEngine.SendMail("help@example.org", "Bug", "It crashed", "No mail app");
        assertEquals("No mail app", ShadowToast.getTextOfLatestToast());
        NativeEngine.ShareMessage("", "Hi", "Join me", "No app", "Share with");
        assertEquals("No app", ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName(activity, "Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a chooser activity lets the web-page fallback start once the market: link
        // fails.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        NativeEngine.GotoMarketplace();
        assertEquals("https://play.google.com/store/apps/details?id=com.prirorel.android",
                chosen(next()).getDataString());
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        // The large qualifier makes IsTablet true, and xhdpi gives the density of 320 that getDPI
        // reports.
        RuntimeEnvironment.setQualifiers("+large-xhdpi");
        start();
        assertEquals(320, NativeEngine.getDPI());
        assertTrue(NativeEngine.IsTablet());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774D56D682E549C");
        // This one ID value is reported as an empty string, while the next value is returned
        // unchanged.
        assertEquals("", NativeEngine.GetDeviceID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d2a7c3b4e9");
        assertEquals("5e1f00d2a7c3b4e9", NativeEngine.GetDeviceID());

        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(info.versionName + "." + info.versionCode, NativeEngine.GetBuildVersion());
        assertEquals(activity.getPackageName(), NativeEngine.GetBundleId());
        byte[] cert = {1, 2, 3, 4};
        // Only the first signature is hashed; the second one, {9}, must not change the result.
        GameApp.self.mPackageInfo.signatures = new Signature[] {new Signature(cert), new Signature(new byte[] {9})};
        assertEquals(Base64.encodeToString(sha1(cert), Base64.NO_WRAP), NativeEngine.GetSKH());
        // The data folder is GameData under the app's files directory.
        assertEquals(activity.getFilesDir().getPath() + "/GameData", NativeEngine.getDataDir());
        // A version-4 UUID: 8-4-4-4-12 hex digits with the third group starting with 4.
        assertTrue(NativeEngine.CreateGUID().matches("\\p{XDigit}{8}-\\p{XDigit}{4}-4\\p{XDigit}{3}-\\p{XDigit}{4}-\\p{XDigit}{12}"));

        activity.getAssets().addAssetPath(apk("assets/maps/town.bin", new byte[1], "assets/maps/cave/", new byte[0],
                "assets/maps/cave/level1.bin", new byte[1]).getPath());
        List<String> listed = List.of(NativeEngine.ListInternalDirectory("maps"));
        // Files are listed with a leading minus and folders with a leading plus, both with their
        // path from the assets root; containsAll allows other assets to be present too.
        assertTrue(listed.toString(), listed.containsAll(List.of("-maps/town.bin", "+maps/cave")));
        assertEquals(0, NativeEngine.ListInternalDirectory("no/such/folder").length);
        NativeEngine.SetAssetManagerToNative();
        assertTrue(engineGot("SetAssetManager(<object>)"));
    }

    @Test
    public void localeDateAndVersionRulesAndNoActivity() {
        start();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("de", NativeEngine.DetectCurrentLanguage());
            assertEquals(",", NativeEngine.GetDecimalSeparator());
        } finally {
            Locale.setDefault(locale);
        }
        // The date parse is lenient, so February 30 rolls over to March 1, the month in
        // GregorianCalendar being zero-based; text that is not a date gives null.
        assertEquals(new GregorianCalendar(2024, 2, 1).getTime(), NativeEngine.IsoStringToDate("2024-02-30"));
        assertNull(NativeEngine.IsoStringToDate("tomorrow"));
        int sdk = Build.VERSION.SDK_INT;
        StringBuilder codes = new StringBuilder();
        // SDK levels 25, 27 and the real level map to 4, 5 and 6 here.
        for (int level : new int[] {25, 27, sdk}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
            codes.append(NativeEngine.DetectAndroidVersion());
        }
        assertEquals("456", codes.toString());
        // Once the activity is destroyed the singleton is null, so calls that need it return -1 or
        // an empty list instead of failing.
        controller.pause().stop().destroy();
        assertNull(MainActivity.mSingleton);
        assertEquals(-1, NativeEngine.getDPI());
        assertEquals(0, NativeEngine.ListInternalDirectory("images").length);
    }

    @Test
    public void serverTypeAndTheProfileDeletedFlagAreStored() {
        start();
        NativeEngine.Cheat_SetServerType("staging");
        assertEquals("staging", NativeEngine.Cheat_GetServerType());
        NativeEngine.OnProfileDeleted();
        // Both values end up in the firstLaunch preferences under Consts keys, where the next
        // launch reads them.
        SharedPreferences settings = activity.getSharedPreferences("firstLaunch", Context.MODE_PRIVATE);
        assertEquals("staging", settings.getString(Consts.SERVER_TYPE, null));
        assertTrue(settings.getBoolean(Consts.PROFILE_DELETED, false));
    }

    @Test
    public void theHashesOfTheInstalledPackageAreReadAtStart() throws Exception {
        byte[] dex = "dex 1".getBytes(), dex2 = "dex 2".getBytes(), lib = "engine".getBytes();
        // The package file is set before start() because the hashes are read at start.
        GameApp.self.getApplicationInfo().sourceDir = apk("classes.dex", dex, "classes2.dex", dex2,
                "lib/arm64-v8a/libthe_game.so", lib).getPath();
        start();
        Map<String, String> hashes = new HashMap<>();
        for (int i = 0; i < NativeEngine.GetHashedCount(); i++)
            hashes.put(NativeEngine.GetHashedName(i), NativeEngine.GetHashedValue(i));
        // classes2.dex has no entry of its own and is folded into the classes.dex hash, so the
        // count is 2.
        assertEquals(Map.of("classes.dex", hex(sha1(dex, dex2)), "lib/arm64-v8a/libthe_game.so", hex(sha1(lib))), hashes);
        // Index 2 is past the two entries and gives an empty string rather than an error.
        assertEquals("", NativeEngine.GetHashedValue(2));
    }
}
