/*
 * Checks the version check and upgrade screen against the server's release data. The first test
 * starts from LoadActivity, accepts the policy dialog, reaches MainActivity and downloads the
 * offered version. It compares the written APK with the server's download body and expects an
 * install intent. The second test marks the release forced, reopens MainActivity by route, and
 * expects the version query plus an upgrade screen that ignores back and hides the toolbar's back
 * view. upgradeScreen drains the started intents until it meets JiujiUpgradeActivity.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ch999.app.UI.View.JiujiUpgradeActivity;
import ch999.app.UI.View.LoadActivity;
import ch999.app.UI.View.MainActivity;
import shopserver.ShopServer;

/** A newer version found at the start is offered and downloaded; a forced one can't be left. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /** The upgrade screen that the main page opened (besides others, e.g. the home tab's city prompt). */
    private Activity upgradeScreen() {
        AppRun.settle(1000);
        Intent intent;
        // getNextStartedActivity removes each intent as it is read, so other screens started
        // meanwhile are skipped for good. The loop ends at null.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (JiujiUpgradeActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return AppRun.start(intent);
            }
        }
        // Reached when the queue empties without an upgrade intent.
        throw new AssertionError("no upgrade screen");
    }

    @Test
    public void theStartFindsANewerVersionAndTheUpgradeScreenDownloadsIt() throws Exception {
        Robolectric.buildActivity(LoadActivity.class).setup();
        AppRun.settle(500);
        AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the policy is what lets the splash continue, so follow can reach MainActivity.
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.follow(5000) instanceof MainActivity);
        Activity upgrade = upgradeScreen();
        assertTrue(AppRun.texts(upgrade).contains("新版本：4.0.0"));

        upgrade.findViewById(R.id.btn_upgrade_download).performClick();
        AppRun.settle(1500);
        assertEquals("下载完成", ((TextView) upgrade.findViewById(R.id.tv_upgrade_progress)).getText().toString());
        File apk = new File(upgrade.getExternalFilesDir(null), "upgrade_170.apk");
        // The file's bytes, read as UTF-8, must equal the server's downloads entry for the release
        // path, so the whole body has to have been written.
        assertEquals(server.data.getJSONObject("downloads").getString("/download/shop-4.0.0.apk"),
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // the file is handed to the installer
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installer intent is next in the queue because upgradeScreen already drained the
        // intents started before the download.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // an ordinary upgrade can be put off
        upgrade.onBackPressed();
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void theMainPageChecksByItselfAndAForcedUpgradeCantBeLeft() {
        // The flag is set on the server before launch, so every version check made afterwards
        // returns a forced release.
        server.data.getJSONObject("release").put("force", true);
        Activity main = AppRun.launch();
        // the main page opened again without the splash (e.g. from a notification) asks on its own
        new MDRouters.Builder().build("main").create(main).go();
        assertTrue(AppRun.follow(3000) instanceof MainActivity);
        ShopServer.Call check = server.last("/app/2_0/ProductSearch.aspx");
        assertNotNull(check);
        // The check is a GET-style query on the search endpoint, told apart by its act parameter;
        // the host must match too, not only the path.
        assertEquals("GetVersion", check.param("act"));
        assertEquals("m.mall.example", check.host);

        Activity upgrade = upgradeScreen();
        assertTrue(AppRun.texts(upgrade).contains(upgrade.getString(R.string.upgrade_forced)));
        upgrade.onBackPressed();
        // A forced upgrade ignores back, so the screen is still running.
        assertFalse(upgrade.isFinishing());
        // nor through the toolbar's back part (the first after its background layer)
        ViewGroup toolbar = upgrade.findViewById(R.id.toolbar_upgrade);
        assertEquals(View.GONE, toolbar.getChildAt(1).getVisibility());
    }
}
