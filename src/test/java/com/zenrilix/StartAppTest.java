package com.zenrilix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app as Android starts it, MainApp and then the manifest's launcher
 * activity, against the stub server on this machine. Prints what the first screen shows and draws it
 * to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void firstStartShowsTheLoginScreenAndTheAgreement() throws Exception {
        Screens.launch();
        String screen = Screens.texts();
        System.out.println("---- first screen ----\n" + screen + "----------------------");
        System.out.println("screenshot: " + Screens.screenshot("target/start-screen.png"));
        assertTrue(screen, screen.contains("登录"));
        assertTrue(screen, Screens.byId(com.dranevio.usermodule.R.id.accept).isShown());
    }
}
