package com.velriria.horoyoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velriria.horoyoffice.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The app starts from the manifest (BaseApplication, then the launcher) and shows the login. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsLogin() throws Exception {
        Activity launcher = AppTestRunner.launch();
        String text = AppTestRunner.screen(launcher, "launcher");
        System.out.println(text);
        assertTrue(launcher instanceof LoginActivity);
    }
}
