/*
 * Walks one user journey through a store page's review photos. The phone gets a known location,
 * the app is launched, a store page is opened by route, and its first photo opens the full-screen
 * gallery. The test then checks the counter and caption after a swipe, saving to the app folder,
 * the login prompt for comments, and a like that is sent once and not repeated on a second tap.
 * The fields are set up for each test instance, so the server is reset for this test.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.SearchPictureActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The pictures of the reviews, full screen, from a store's page. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPicturesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShopServer server = AppRun.server();

    @Test
    public void theReviewPicturesSwipeSaveTakeOneLikeAndAskToLogInToComment() {
        // the store's page asks where the phone is
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Granting the permission, enabling the network provider and setting a last known fix lets
        // the page read a location without waiting for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.0410);
        fix.setLongitude(102.7120);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Activity main = AppRun.launch();
        // a store's page, and the first of its buyers' photos
        Bundle store = new Bundle();
        store.putString("shopId", "1");
        // shopId 1 is bound to the store/shopdetail route as an extra.
        new MDRouters.Builder().bind(store).build("store/shopdetail").create(main).go();
        Activity page = AppRun.follow(3000);
        // 1.5 s lets the page's requests fill the photo list.
        AppRun.settle(1500);
        RecyclerView album = page.findViewById(com.ch999.topic.R.id.swipe_target);
        // The list is measured and laid out by hand at 1080 by 400, so that it creates the child
        // views that getChildAt(0) clicks.
        album.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        album.layout(0, 0, 1080, 400);
        album.getChildAt(0).performClick();
        Activity photos = AppRun.follow(3000);
        assertTrue(photos instanceof SearchPictureActivity);
        // The counter shows position over total: 1/3 for the first of three photos.
        assertEquals("1/3", text(photos, com.ch999.jiujibase.R.id.count));

        // swiped to the last photo: the second review's words, no likes yet
        ((ViewPager) photos.findViewById(com.ch999.jiujibase.R.id.picture_gallery)).setCurrentItem(2);
        // Item 2 is the third page because positions start at 0, and settling lets the counter and
        // caption update.
        AppRun.settle(300);
        assertEquals("3/3", text(photos, com.ch999.jiujibase.R.id.count));
        assertEquals("试听区很方便", text(photos, com.ch999.jiujibase.R.id.content));
        assertEquals("点赞", text(photos, com.ch999.jiujibase.R.id.tv_file_praise));

        // the photo is saved in the app's folder, for the album
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage was reported as mounted first, so the save can write.
        photos.findViewById(com.ch999.jiujibase.R.id.btn_load_file).performClick();
        AppRun.settle(1500);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // The save folder must hold exactly one file afterwards.
        assertEquals(1, new java.io.File(FileUtil.appSavePath()).listFiles().length);

        // commenting asks a signed-out user to log in
        photos.findViewById(com.ch999.jiujibase.R.id.btn_file_comment).performClick();
        // Signed out, the comment button opens LoginActivity instead of a comment form.
        assertTrue(AppRun.follow(2000) instanceof com.ch999.user.LoginActivity);

        // signed in, a like counts once
        BaseInfo.getInstance(app).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"authorization\":\"tok-10086\"},\"extra\":{\"userInfo\":{\"userId\":\"10086\"}}}", UserData.class));
        // The like goes to the shown photo's review, c102, which is the second entry of the
        // store's picComments.
        photos.findViewById(com.ch999.jiujibase.R.id.btn_file_praise).performClick();
        AppRun.settle(800);
        assertEquals("1", text(photos, com.ch999.jiujibase.R.id.tv_file_praise));
        assertEquals("c102", server.last("/web/api/reviews/upVote/v1").param("id"));
        // A second tap must neither send another request nor change the count.
        photos.findViewById(com.ch999.jiujibase.R.id.btn_file_praise).performClick();
        AppRun.settle(800);
        assertEquals("1", text(photos, com.ch999.jiujibase.R.id.tv_file_praise));
        long likes = server.calls.stream().filter(c -> c.path.equals("/web/api/reviews/upVote/v1")).count();
        assertEquals(1, likes);
        // The server's copy of the second review now has praiseCount 1.
        assertEquals(1, server.array("topicStores").getJSONObject(0).getJSONArray("picComments").getJSONObject(1).getIntValue("praiseCount"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
