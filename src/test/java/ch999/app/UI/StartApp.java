/*
 * Starts the app from its launcher with native graphics, so the screenshot has real pixels. It
 * optionally follows the start.link route, then prints the current activity's class and its texts
 * and writes target/screen.png. It runs as a JUnit test only to get Robolectric's environment, and
 * asserts nothing.
 */
package ch999.app.UI;

import android.app.Activity;

import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (scripts/start.sh), not a test: starts the app from its launcher against the
 * shop-server stand-in, optionally opens a route or link (-Dstart.link=...) through the app's own
 * router, then prints the screen's texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity screen = AppRun.launch();
        // An absent or empty start.link skips routing, and the launcher screen is reported.
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            new MDRouters.Builder().build(link).create(screen).go();
            Activity opened = AppRun.follow(3000);
            // If the route opens no new activity within 3000 ms, the launcher screen is reported
            // instead.
            if (opened != null) screen = opened;
        }
        // The extra settle lets late loads fill the screen before its texts and pixels are
        // captured.
        AppRun.settle(500);
        System.out.println("== screen: " + screen.getClass().getName());
        for (String text : AppRun.texts(screen)) System.out.println("  " + text);
        File png = new File("target/screen.png");
        AppRun.screenshot(screen, png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
