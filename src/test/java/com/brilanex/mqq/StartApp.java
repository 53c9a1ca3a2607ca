package com.brilanex.mqq;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start: launches com.brilanex.app86104 the way Android does, with the launch intent that
 * its manifest gives, under Robolectric, and prints what opened. The README's start command runs it; the test
 * command does not (its name is no test's). The tests start the app through {@link #launch()}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brilanex.app86104");
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        System.out.println("opened " + activity.getPackageName() + "/" + activity.getClass().getName()
                + ", showing " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
    }
}
