/*
 * Checks three screens of the launched app. Views are found either by exact text (find) or by type
 * (findPager), through a depth-first walk of the view tree. The advisor test saves a login with
 * isPopup and one popupHint before launch, clicks the advisor's row in the shown dialog, and
 * expects the flag cleared and a chat route started. The gallery test opens ImageGalleryActivity
 * with two image URLs and a video, and expects a player on page 0. The face-scan test writes a
 * JPEG, opens DetectResultActivity on a parsed result, then saves, shares and closes it.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.facedetect.activity.DetectResultActivity;
import com.ch999.facedetect.activity.MyShareActivity;
import com.ch999.facedetect.bean.FaceDetectResult;
import com.ch999.facedetect.util.Util;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

/** The advisor popup after log-in, the gallery with a leading video, the face-scan result. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    private Application app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static View find(View view, String text) {
        // contentEquals compares the whole text, so a view that merely contains the string does
        // not match. The first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returns null when nothing in the subtree matches. Callers dereference the result, so a
        // missing text fails the test with a NullPointerException.
        return null;
    }

    @Test
    public void theAdvisorPopupAfterLogInOpensTheChatWithTheAdvisor() throws Exception {
        // the log-in reply named the user's advisors
        BaseInfo.getInstance(app).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"isPopup\":true,"
                + "\"popupHint\":[{\"headImg\":\"https://img.mall.example/staff/7.png\",\"jobName\":\"专属顾问 小王\","
                + "\"ch999_id\":7,\"ch999_name\":\"小王\"}],\"userinfo\":{\"username\":\"小明\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\"}}}", UserData.class));
        // Launch comes after saveInfo so the start reads the stored isPopup and popupHint, and the
        // dialog is up by the next line.
        AppRun.launch();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The matched TextView itself may not be clickable, so the loop below climbs parents until
        // one has a click listener, and clicks that.
        View row = find(popup.getWindow().getDecorView(), "专属顾问 小王");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppRun.settle(300);
        // Tapping an advisor also clears isPopup in the stored info.
        assertFalse(BaseInfo.getInstance(app).getInfo().isPopup());
        // the chat route is asked for (until the chat part maps it, it ends in the web view)
        Intent chat = shadowOf(app).getNextStartedActivity();
        String path = chat.getStringExtra("pathUrl");
        // A pathUrl extra is URL-decoded and its http scheme replaced by iteng, so a web-view
        // fallback and a direct route compare against the same string. Without pathUrl, the
        // router's raw URL is used.
        String route = path != null ? URLDecoder.decode(path, "UTF-8").replace("http://", "iteng://")
                : chat.getStringExtra(Routers.KEY_RAW_URL);
        assertEquals("iteng://chat", route);
    }

    @Test
    public void theGalleryOpensOnItsLeadingVideo() {
        Activity main = AppRun.launch();
        // as an order's evaluation opens its photos and video
        ImageGalleryActivity.startActivity(main, new ArrayList<>(Arrays.asList("https://img.mall.example/c/1.jpg",
                "https://img.mall.example/c/2.jpg")), 0, 0, "https://img.mall.example/c/1.mp4");
        // follow(2000) returns the activity that the gallery start launched, waiting up to that
        // many milliseconds.
        Activity gallery = AppRun.follow(2000);
        assertTrue(gallery instanceof ImageGalleryActivity);
        ViewPager pager = findPager(gallery.getWindow().getDecorView());
        // The adapter count equals the two image URLs, even though a video was also passed.
        assertEquals(2, pager.getAdapter().getCount());
        // page 0 holds the video's player
        View first = pager.getChildAt(0);
        assertNotNull(first.findViewById(com.ch999.myimagegallery.R.id.linea));
        // A child inside linea shows that a player was attached, not merely that an empty
        // container was inflated.
        assertTrue(((ViewGroup) first.findViewById(com.ch999.myimagegallery.R.id.linea)).getChildCount() > 0);
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFaceScanResultShowsItsAnswerAndSavesAndSharesItsPicture() throws Exception {
        AppRun.launch();
        // External storage is reported mounted so the save step can write under Util.PIC_PATH,
        // which is listed later.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the camera's photo and the scan's answer, as the face detector hands them over
        File photo = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 400 by 400 bitmap at JPEG quality 90 gives the screen a real picture file to
            // decode.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The face box (left 100, top 120, 150 by 150) lies inside the 400 by 400 photo. The age
        // 23 is expected on screen as 22.
        FaceDetectResult result = JSON.parseObject("{\"starName\":\"王某某\",\"starText\":\"相似度 86%\","
                + "\"starImg\":\"https://img.mall.example/star/1.png\",\"detect\":{\"result\":[{\"age\":\"23\",\"gender\":\"male\","
                + "\"location\":{\"left\":\"100\",\"top\":\"120\",\"width\":\"150\",\"height\":\"150\"}}]}}", FaceDetectResult.class);
        Intent intent = new Intent(app, DetectResultActivity.class).putExtra("detectResult", result)
                .putExtra("picPath", photo.getPath());
        Activity screen = AppRun.start(intent);
        // 21 to 25 is shown one year younger
        assertTrue(AppRun.texts(screen).containsAll(Arrays.asList("22", "男", "王某某", "相似度 86%", "青春")));
        assertNotNull(((android.widget.ImageView) screen.findViewById(com.ch999.facedetect.R.id.iv_user)).getDrawable());
        // After start the passed photo file no longer exists, yet the view has a drawable, so the
        // screen reads the file and then removes it.
        assertFalse(photo.exists());

        screen.findViewById(com.ch999.facedetect.R.id.btn_save).performClick();
        AppRun.settle(800);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Util.PIC_PATH).listFiles();
        // Exactly one file must be in PIC_PATH. A file left from an earlier run would break the
        // count, and a missing directory makes listFiles return null.
        assertEquals(1, saved.length);

        screen.findViewById(com.ch999.facedetect.R.id.btn_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), share.getComponent().getClassName());
        // Share passes the path of the file just saved, so this step depends on the save having
        // run first.
        assertEquals(saved[0].getPath(), share.getStringExtra("imgUrl"));

        screen.findViewById(com.ch999.facedetect.R.id.img_close).performClick();
        // Closing sets result code 101 on the screen.
        assertEquals(101, shadowOf(screen).getResultCode());
    }
}
