package com.prirorel.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import com.google.common.util.concurrent.Uninterruptibles;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and reads what the engine stand-in was told. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** GameApp comes from the manifest; MainActivity goes through create, start and resume. */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // onCreate reads the advertising id on AsyncTask's serial executor and logs it: wait for
        // it, so its log lines come before the test's.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        assertTrue(Uninterruptibles.awaitUninterruptibly(done, 60, TimeUnit.SECONDS));
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Each call the engine stand-in logged, as "name(arg, arg)". */
    protected static List<String> engineCalls() {
        return ShadowLog.getLogsForTag("the_game").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    protected static boolean engineGot(String call) {
        return engineCalls().contains(call);
    }

    protected static long count(String call) {
        return engineCalls().stream().filter(call::equals).count();
    }
}
