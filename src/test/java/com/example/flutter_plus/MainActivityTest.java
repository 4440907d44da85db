/*
 * Checks with Robolectric that the package's launcher intent resolves to MainActivity. It also
 * checks that the activity shows its window once setup has taken it through create, start and
 * resume.
 */
package com.example.flutter_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivity() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.ixnevex.matrixnum");
        // getLaunchIntentForPackage returns null when the package has no launcher entry, so that
        // case fails here with a NullPointerException rather than an assertion.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertTrue(controller.get().getWindow().getDecorView().isShown());
    }
}
