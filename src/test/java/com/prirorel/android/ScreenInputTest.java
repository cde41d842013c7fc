/*
 * Checks how MainActivity and MainView pass rendering, touches, keys, the soft keyboard,
 * lifecycle, focus, insets and orientation to the engine. Each test calls start(), takes a mark at
 * the current size of the engine-call log, drives the view or activity, and compares the calls
 * made since that mark. Touch events are built with one finger pointer per coordinate pair.
 * reset() restores the static keyboard state after each test, because NativeEngine and
 * MainActivity keep it in static fields that would carry into the next test.
 */
package com.prirorel.android;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Rendering, touch, keys, the soft keyboard, lifecycle and window. */
public class ScreenInputTest extends AppTestBase {
    @After
    public void reset() {
        // Visibility, maximum length and editor text are static, so a test that leaves the
        // keyboard open or the length at 5 would change the next test.
        NativeEngine.mKeyboardVisible = false;
        NativeEngine.mEditorTextMaxLength = 16;
        NativeEngine.SetEditorText("");
        MainActivity.mKeyboardWasVisible = false;
    }

    /** The engine calls since mark whose name starts with one of the prefixes. */
    private static List<String> since(int mark, String... prefixes) {
        // Only calls after the mark are kept, so start-up calls and earlier steps of the same test
        // do not count.
        return engineCalls().subList(mark, engineCalls().size()).stream()
                .filter(c -> Arrays.stream(prefixes).anyMatch(c::startsWith)).collect(Collectors.toList());
    }

    /** A touch-screen event with one pointer per x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Pointer ids follow the argument order, so the first pair is always pointer 0; an odd
        // trailing value is dropped.
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            p[i].toolType = TOOL_TYPE_FINGER;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The source is set to the touchscreen so the view treats the event as a finger touch.
        return MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private BLTextEdit editBox() {
        return activity.getM_softKeyboard().getTextEdit();
    }

    @Test
    public void rendererInitsAndStepsOnlyOnLandscape() {
        start();
        MainView view = activity.getMGL_View();
        // The renderer is read by reflection so its callbacks can be called directly without a GL
        // thread.
        GLSurfaceView.Renderer gl = ReflectionHelpers.getField(view, "mRenderer");
        int mark = engineCalls().size();
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, 480, 800);
        gl.onDrawFrame(null);
        // A new surface only reports device loss; a portrait size of 480 by 800 neither inits nor
        // steps.
        assertEquals(List.of("onDeviceLost()"), since(mark, "on", "init(", "step"));
        assertTrue(view.getKeepScreenOn());

        // Only a landscape size leads to init with that size and then step on the next frame.
        gl.onSurfaceChanged(null, 800, 480);
        NativeEngine.SetKeepScreenOn(false);
        gl.onDrawFrame(null);
        // Keep-screen-on is applied through the main looper, so the view changes only after
        // idling.
        idle();
        assertEquals(List.of("init(800, 480)", "step()"), since(mark, "init(", "step"));
        assertFalse(view.getKeepScreenOn());
    }

    @Test
    public void touchesAndALongPressSendTheirCodes() {
        start();
        MainView v = activity.getMGL_View();
        int mark = engineCalls().size();
        // A down, move and up give codes 0, 1 and 2 with their positions; the second up at 367
        // gives nothing because no touch is in progress.
        v.dispatchTouchEvent(touch(ACTION_DOWN, 10, 20));
        v.dispatchTouchEvent(touch(ACTION_MOVE, 15, 25));
        v.dispatchTouchEvent(touch(ACTION_UP, 15, 25));
        v.dispatchTouchEvent(touch(ACTION_UP, 15, 25));
        v.dispatchTouchEvent(touch(ACTION_DOWN, 30, 40));
        // Holding past the long-press timeout adds codes 3 and 4 at the down position before the
        // up's code 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        v.dispatchTouchEvent(touch(ACTION_UP, 30, 40));
        v.dispatchTouchEvent(touch(ACTION_DOWN, 50, 60));
        v.dispatchTouchEvent(touch(ACTION_MOVE, 55, 65));
        // A cancel gives code 5 at the position where the finger went down, 50, 60, not where it
        // moved.
        v.dispatchTouchEvent(touch(ACTION_CANCEL, 55, 65));
        // A finger that comes down as pointer 0 while another stays down is followed to its up.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(touch(ACTION_DOWN, 70, 80));
        v.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | second, 70, 80, 71, 81));
        v.dispatchTouchEvent(touch(ACTION_POINTER_UP, 70, 80, 71, 81));
        v.dispatchTouchEvent(touch(ACTION_POINTER_DOWN, 72, 82, 71, 81));
        v.dispatchTouchEvent(touch(ACTION_MOVE, 73, 83, 71, 81));
        v.dispatchTouchEvent(touch(ACTION_POINTER_UP | second, 73, 83, 71, 81));
        v.dispatchTouchEvent(touch(ACTION_UP, 73, 83));
        assertEquals(List.of("onTouch(0, 10, 20)", "onTouch(1, 15, 25)", "onTouch(2, 15, 25)",
                "onTouch(0, 30, 40)", "onTouch(3, 30, 40)", "onTouch(4, 30, 40)", "onTouch(2, 30, 40)",
                "onTouch(0, 50, 60)", "onTouch(1, 55, 65)", "onTouch(5, 50, 60)",
                "onTouch(0, 70, 80)", "onTouch(2, 70, 80)", "onTouch(0, 72, 82)", "onTouch(1, 73, 83)",
                "onTouch(2, 73, 83)"), since(mark, "onTouch"));
    }

    @Test
    public void aTwoFingerPinchReachesOnZoomPinchAsDeclared() {
        start();
        MainView v = activity.getMGL_View();
        int mark = engineCalls().size();
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        // The second finger turns the gesture into a pinch: focus x 500 is the midpoint of 400 and
        // 600, and the moves and the second finger's up report pinch calls instead of further
        // onTouch calls.
        v.dispatchTouchEvent(touch(ACTION_DOWN, 400, 300));
        v.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | second, 400, 300, 600, 300));
        v.dispatchTouchEvent(touch(ACTION_MOVE, 300, 300, 700, 300));
        v.dispatchTouchEvent(touch(ACTION_MOVE, 100, 300, 900, 300));
        v.dispatchTouchEvent(touch(ACTION_POINTER_UP | second, 100, 300, 900, 300));
        // action, scale, focusX, focusY
        assertEquals(List.of("onTouch(0, 400, 300)", "onZoomPinch(0, 1, 500, 300)", "onZoomPinch(1, 1, 500, 300)",
                "onZoomPinch(1, 2, 500, 300)", "onZoomPinch(2, 2, 100, 300)"), since(mark, "on"));
    }

    @Test
    public void keysReachTheEngine() {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        int mark = engineCalls().size();
        // A first Back press is handled and reaches the engine; a repeat of the same key returns
        // false and sends nothing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, back.getEventTime(), 1)));
        NativeEngine.SetScreenKeyboardVisibility(true);
        idle();
        // With the screen keyboard open this Back press does not reach the engine, and while
        // native calls are off neither Back nor the D-pad key is sent, though the D-pad key still
        // counts as handled.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        NativeEngine.SetScreenKeyboardVisibility(false);
        idle();
        GameApp.self.mReadyForNativeCalls = false;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP)));
        GameApp.self.mReadyForNativeCalls = true;
        // The four D-pad keys map to character codes 139, 140, 141 and 142 in the order left, up,
        // right, down.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN})
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
        // A multi-character event sends each character by its code point, 104 for h and 233 for é.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "h\u00e9", KeyCharacterMap.VIRTUAL_KEYBOARD, 0)));
        assertEquals(List.of("onBackPressed()", "onCharKeyReceive(139)", "onCharKeyReceive(140)", "onCharKeyReceive(141)",
                "onCharKeyReceive(142)", "onCharKeyReceive(104)", "onCharKeyReceive(233)"), since(mark, "onBack", "onChar"));
        activity.onBackPressed();
        // Back is left to the engine, so the activity does not finish on it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theScreenKeyboardShowsFiltersAndSendsBackTheText() {
        start();
        NativeEngine.SetEditorText("abc");
        NativeEngine.SetEditorTextMaxLength(5);
        NativeEngine.SetScreenKeyboardVisibility(true);
        idle();
        BLTextEdit box = editBox();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("abc", box.getText().toString());
        assertTrue(NativeEngine.GetScreenKeyboardVisibility());
        // One Back press in the box reaches the engine once.
        long backs = count("onBackPressed()");
        // The down and up together must add just one engine call.
        box.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        box.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(backs + 1, count("onBackPressed()"));
        // HeightProvider reports no keyboard height here, so the box sits at the bottom of the frame.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(activity.getMainLayout().getWidth(), lp.width);
        assertEquals(activity.getMainLayout().getHeight() - box.getHeight(), lp.topMargin);

        int mark = engineCalls().size();
        // The smiley is rejected without any engine call, and the max length of 5 cuts "abc" plus
        // "defgh" to "abcde" before it is filtered and sent.
        box.append("\u263a");
        box.append("defgh");
        assertEquals(List.of("filterInputText(abcde)", "tryReplaceText(abcde)"), since(mark, "filter", "try"));

        // Done hides the box and sends code 10, a newline, to the engine.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(View.GONE, box.getVisibility());
        assertFalse(NativeEngine.GetScreenKeyboardVisibility());
        assertTrue(engineGot("onCharKeyReceive(10)"));
        NativeEngine.SetScreenKeyboardVisibility(true);
        idle();
        // Reopening keeps the text the engine accepted, not the starting "abc".
        assertEquals("abcde", box.getText().toString());
    }

    @Test
    public void pauseAndResumeReachTheEngineAndHideAndRestoreTheKeyboard() {
        start();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // A posted notification is expected to be cleared by the time the activity has resumed.
        nm.notify(1, new Notification.Builder(activity, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        NativeEngine.SetScreenKeyboardVisibility(true);
        idle();
        int mark = engineCalls().size();
        controller.pause();
        idle();
        assertEquals(List.of("onPause()"), since(mark, "onPause"));
        // Pausing hides the box and marks the keyboard closed, and resuming shows it again because
        // it was open before the pause.
        assertEquals(View.GONE, editBox().getVisibility());
        assertFalse(NativeEngine.GetScreenKeyboardVisibility());
        controller.resume();
        idle();
        assertEquals(List.of("onResume()"), since(mark, "onResume"));
        assertEquals(View.VISIBLE, editBox().getVisibility());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void focusReachesTheEngineAndReappliesTheImmersiveFlags() {
        start();
        MainView v = activity.getMGL_View();
        int immersive = v.getSystemUiVisibility();
        assertTrue((immersive & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // The view's own listener puts the immersive flags back as soon as they are cleared.
        v.setSystemUiVisibility(0);
        idle();
        assertEquals(immersive, v.getSystemUiVisibility());
        // Without the view's listener, only the focus gain's delayed message reapplies them.
        v.setOnSystemUiVisibilityChangeListener(null);
        v.setSystemUiVisibility(0);
        int mark = engineCalls().size();
        activity.onWindowFocusChanged(true);
        // Focus lost within the delay leaves the flags cleared, while a focus gain that lasts 300
        // ms restores them.
        activity.onWindowFocusChanged(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, v.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(immersive, v.getSystemUiVisibility());
        assertEquals(List.of("onWindowFocusChanged(true)", "onWindowFocusChanged(false)", "onWindowFocusChanged(true)"),
                since(mark, "onWindow"));
    }

    @Test
    public void aDisplayCutoutReachesTheEngineAndTheInsetsAreKept() {
        start();
        WindowInsets insets = new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(100, 0, 80, 0))
                .setDisplayCutout(new DisplayCutout(Insets.of(90, 10, 70, 5), null, null, null, null)).build();
        int mark = engineCalls().size();
        // The cutout's four sides go to the engine first, then the orientation change; the left
        // and right cutout values are also kept on the activity.
        activity.getMainLayout().dispatchApplyWindowInsets(insets);
        assertEquals(List.of("setDisplayCutouts(90, 10, 70, 5)", "onChangeDisplayOrientation()"), since(mark, "set", "onChange"));
        assertEquals(90, activity.getMDisplayCutout().mLeft);
        assertEquals(70, activity.getMDisplayCutout().mRight);
        // SoftKeyboard reads the insets through getWindowInsets.
        assertEquals(100, activity.getWindowInsets().getSystemWindowInsetLeft());
        assertEquals(80, activity.getWindowInsets().getSystemWindowInsetRight());
    }

    @Test
    public void aConfigurationChangeKeepsTheLandscapeRequest() {
        start();
        // The request is cleared first so the assertion shows that the configuration change itself
        // sets USER_LANDSCAPE again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
    }
}
