/*
 * Drives the app under Robolectric the way a user would, for the UI tests. server() resets the
 * shared server object. launch() starts the splash, accepts a policy dialog and follows the next
 * started intent. follow() and start() turn each intent the app starts into a created, resumed
 * activity. settle() alternates main-looper idling with real sleeps so that background threads can
 * deliver results, and most calls end by settling. texts, shownStars and screenshot read back what
 * a screen shows.
 */
package ch999.app.UI;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.View.LoadActivity;
import shopserver.ShopServer;

/** Runs the app as a user does: the launcher first, then each screen that the app starts. */
public final class AppRun {
    private AppRun() {
    }

    /** The fresh shop-server stand-in (seeded state). */
    public static ShopServer server() {
        // The server is a shared instance, so it is reset here to give every caller the same
        // seeded state.
        ShopServer server = ShopServer.get();
        server.reset();
        return server;
    }

    /** Lets the main looper and the HTTP threads run for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each round advances the main looper's clock by 100 ms and runs what is due, then
            // sleeps 20 ms of real time so other threads can post. Because this is a do-while,
            // settle(0) still runs one round.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it, and the loop goes on until
                // the deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds, for at most the time given (a busy machine answers late); true if it held. */
    public static boolean settleUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        return done.getAsBoolean();
    }

    /** Starts the launcher (splash), accepts the privacy policy if asked, and follows it to the screen it hands over to. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Half a second lets the splash show its policy dialog before the code looks for it.
        settle(500);
        AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest dialog is checked, and when none is showing nothing is clicked.
        if (policy != null && policy.isShowing()) {
            policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits up to five seconds for the splash to start its next screen; that intent is
        // consumed here.
        Activity next = follow(5000);
        // screens the start also opened on top (an update offer, a city prompt) are not followed
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Each extra intent is discarded unopened, and settle(0) runs one looper round between
            // polls. This leaves later follow calls with only the intents a test itself causes.
            settle(0);
        }
        // Falls back to the splash when nothing was started within the time.
        return next == null ? splash : next;
    }

    /** The next activity the app started within the time, created and resumed; null if none. */
    public static Activity follow(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Polls after every 100 ms of settling. getNextStartedActivity removes the intent it
        // returns, so each started screen is returned only once.
        while (System.currentTimeMillis() < end) {
            settle(100);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return start(intent);
            }
        }
        return null;
    }

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the window is shown before the screen resumes: a reply to what onResume asks for is then handled
            // on a laid-out window, as a phone's first frame comes before the network's answer
            Activity activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).visible()
                    .resume().topActivityResumed(true).get();
            // 300 ms lets work posted during resume run before the caller inspects the screen.
            settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view (e.g. a dialog's window), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text inside
        // hidden containers is never reported.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped. The walk is depth-first, so a parent's text comes before
            // its children's.
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** How many stars a rating row shows: its visible children. */
    public static int shownStars(ViewGroup rating) {
        int shown = 0;
        for (int i = 0; i < rating.getChildCount(); i++) {
            // Only VISIBLE children count; both INVISIBLE and GONE count as not shown.
            if (rating.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has width and height 0. Clamping to 1 keeps
        // createBitmap from rejecting the size and gives a 1x1 image.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent folders first, so a path in a new folder can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
