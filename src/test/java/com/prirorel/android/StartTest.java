/*
 * Checks that start() ties the activity to the shared GameApp instance, makes the engine record
 * init0(), and places the main layout first in the content view, holding a MainView and then an
 * EditText.
 */
package com.prirorel.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startBuildsTheScreenAndStartsTheEngine() {
        // Read before start(), so the later assertSame proves the activity's application is this
        // same object.
        GameApp app = GameApp.self;
        start();
        assertSame(activity.getApplication(), app);
        assertTrue(engineGot("init0()"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = activity.getMainLayout();
        assertSame(layout, content.getChildAt(0));
        assertTrue(layout.getChildAt(0) instanceof MainView);
        assertTrue(layout.getChildAt(1) instanceof EditText);
    }
}
