/*
 * Starts the app under Robolectric with the log sent to standard output, creating and resuming
 * MainActivity and then printing its view tree, so the app's start can be watched outside a
 * device; run() builds and idles the activity and dump() walks the tree.
 */
package com.prirorel.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The start command (not a test: surefire's default includes skip it): mvn -B -ntp -Prun test */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        // Sends Android log output to the console so the start-up logs appear next to the tree.
        ShadowLog.stream = System.out;
        System.out.println("=== " + GameApp.self.getClass().getName() + " created from the manifest; starting MainActivity ===");
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the work the activity posted while starting, before the tree
        // is printed.
        shadowOf(getMainLooper()).idle();
        System.out.println("=== view tree ===");
        dump(a.getWindow().getDecorView(), 0);
        System.out.println("=== MainActivity resumed ===");
    }

    /**
     * Prints one line per view in depth-first, parent-first order, indented by two spaces per
     * level.
     */
    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        // The id is shown in hex only when set; text is added for TextViews, which includes
        // buttons and edit boxes.
        if (v.getId() != View.NO_ID) sb.append(" id=0x").append(Integer.toHexString(v.getId()));
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        // Only ViewGroups have children, so the recursion stops at leaf views.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
