/*
 * Checks that starting the app shows a JavaScript-enabled CodingoneWebView as its content and that
 * CodingoneMain exposes both the activity and that view. It also checks that a pending resume
 * script runs once even though the app resumes twice.
 */
package com.brilanex.mqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class CodingoneActivityTest {

    @Test
    public void startShowsTheWebViewAndRunsAPendingScriptOnceOnResume() throws Exception {
        ActivityController<?> app = StartApp.launch();
        CodingoneActivity activity = (CodingoneActivity) app.get();
        // The web view is the only child that setContentView put under android.R.id.content.
        CodingoneWebView webView = (CodingoneWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertSame(activity, CodingoneMain.getActivity());
        assertSame(webView, CodingoneMain.resumeJSWebView);

        CodingoneMain.resumeJS = "CodingOne.fireMessage('r1',1,1)";
        // The second pause and resume must not run the script again, because the first resume
        // cleared resumeJS.
        app.pause().resume();
        app.pause().resume();

        assertEquals(Arrays.asList("CodingOne.fireMessage('r1',1,1)"), PageShadow.scripts(webView));
        assertNull(CodingoneMain.resumeJS);
    }
}
