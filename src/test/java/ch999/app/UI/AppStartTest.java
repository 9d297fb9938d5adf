/*
 * Checks the app's start-up against the shop server. The launcher must land on the home tab of the
 * main screen after the splash has asked for its four resources. A new policy is asked for once
 * and remembered, and a failed policy request falls back to the bundled policy. setUp gives each
 * test a freshly reset server.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ch999.app.UI.View.LoadActivity;
import ch999.app.UI.View.MainActivity;
import config.PreferencesProcess;
import shopserver.ShopServer;

/** Start and splash, from the launcher, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ShopServer server;

    @Before
    public void setUp() {
        // Resetting before every test keeps one test's recorded calls or removed data out of the
        // next.
        server = AppRun.server();
    }

    @Test
    public void launcherHandsOverToMainWithItsTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JiujiApplication);
        Activity main = AppRun.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(MainActivity.TAB_HOME, ((MainActivity) main).getCurrentIndex());
        // The four tab labels must appear anywhere among the visible texts; their order is not
        // checked.
        assertTrue(AppRun.texts(main).containsAll(java.util.Arrays.asList("首页", "分类", "购物车", "我的")));
        // the splash asked the server for its advert, policy, update and welcome text
        for (String path : new String[]{"/web/api/app/splash/v1", "/web/api/app/policy/v1",
                "/web/api/android/checkUpdate/v1", "/imservice/api/common/welcome"}) {
            // The path is used as the failure message, so a missing request is named.
            assertNotNull(path, server.last(path));
        }
        // The splash request must have gone to this host.
        assertEquals("m.shop.example", server.last("/web/api/app/splash/v1").host);
    }

    @Test
    public void splashShowsTheAdvertAndAsksForTheNewPolicyOnce() {
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        AppRun.settle(800);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_ad).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("隐私政策更新", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the server's policy stores its version, which is 2 here; the fallback test
        // below stores 1.
        assertEquals(2, PreferencesProcess.getInt("AgreementVersion", 0));
        // The welcome text fetched at start is cached in preferences, and must match the server's
        // seeded value.
        assertEquals(server.data.getString("welcome"), PreferencesProcess.getString("im_welcome_info", ""));
        assertNotNull(AppRun.follow(5000));

        // accepted once: the next start does not ask again
        ShadowAlertDialog.reset();
        // The shadow was reset just before, so any dialog found after this second start was
        // created by it.
        Robolectric.buildActivity(LoadActivity.class).setup();
        AppRun.settle(800);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void splashFallsBackToTheBundledPolicyWhenTheServerFails() {
        // With no policy entry the policy request fails, which forces the fallback.
        server.data.remove("policy");
        Robolectric.buildActivity(LoadActivity.class).setup();
        AppRun.settle(800);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("隐私政策", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bundled policy is stored as version 1.
        assertEquals(1, PreferencesProcess.getInt("AgreementVersion", 0));
    }
}
