/*
 * Checks the personal-info screens of a logged-in user against ShopServer: the inline fields
 * (nickname, real name, sex), the separate update screen for username, e-mail and mobile, and the
 * avatar flow of picker, cropper and upload. setUp writes the session into BaseInfo. Each test
 * then opens the info activity through the router and drives it. Results are asserted three ways:
 * on the screen, in the dialogs, and in the server's user record read through user(). The update
 * screens report through an alert, which alert reads and closes, and the verification codes are
 * taken from the server's own store of sent codes.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.View.UserInfoActivity;
import com.ch999.user.View.UserInfoUpdateActivity;
import com.ch999.user.View.UserUpImgActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import ch999.app.UI.AppRun;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import shopserver.ShopServer;

/**
 * Personal info: what the server holds, the nickname changed inline (over 20 refused), the sex; username,
 * e-mail, mobile and real name on their own screen, with the codes sent to them; the avatar from a picked image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar's picture is decoded, cropped and compressed for real
public class UserInfoTest {
    private ShopServer server;
    private Context context;
    private Activity main;

    /**
     * The stored username differs from the nickname the server holds, so whatever the info screen
     * shows must come from the server.
     */
    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
    }

    /**
     * ShadowDialog keeps every dialog shown so far in the test, not just the latest, so a message
     * from an earlier dialog still matches here.
     */
    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first walk; TextView subclasses such as buttons and edit fields are collected too, and
     * empty texts are skipped.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * The tests treat the first entry of the server's users array as the logged-in user's record,
     * where every accepted change lands.
     */
    private JSONObject user() {
        return ShopServer.list(server.array("users")).get(0);
    }

    @Test
    public void infoShowsTheServersDataChangesTheNicknameInlineAndTheSex() {
        new MDRouters.Builder().build("https://m.iteng.com/member/myinfo").create(context).go();
        Activity info = AppRun.follow(3000);
        // AppRun.follow returns the activity the router call started; the message is its string
        // form, which helps when the wrong screen opens.
        assertTrue(String.valueOf(info), info instanceof UserInfoActivity);
        AppRun.settle(1000);
        EditText nickname = info.findViewById(R.id.tv_nickname);
        assertEquals("明明", nickname.getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

        // the user taps into the nickname field
        nickname.getOnFocusChangeListener().onFocusChange(nickname, true);
        // The focus listener is called by hand to put the field in edit mode; the text is 21
        // characters, one over the 20 allowed.
        nickname.setText("一二三四五六七八九十一二三四五六七八九十一");
        info.findViewById(R.id.tv_finish_btn).performClick();
        AppRun.settle(800);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("昵称不得大于20个字符，请重新输入"));
        // The over-long name is refused on the device: no update request reaches the server at
        // all.
        assertEquals(null, server.last("/web/api/user/updateMyInfo/v1"));

        nickname.setText("新昵称");
        info.findViewById(R.id.tv_finish_btn).performClick();
        AppRun.settle(1200);
        // The request body's updateCode names the field being changed: 1 here for the nickname, 5
        // for the real name in the username test.
        assertEquals(1, JSON.parseObject(server.last("/web/api/user/updateMyInfo/v1").body).getIntValue("updateCode"));
        assertEquals("新昵称", user().getString("nickname"));

        info.findViewById(R.id.rl_sex_layout).performClick();
        AppRun.settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sex sheet is the latest dialog; choosing the woman row stores 2 on the server and
        // shows the matching label.
        sheet.findViewById(R.id.ll_woman_layout).performClick();
        AppRun.settle(1200);
        assertEquals(2, user().getIntValue("sex"));
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
    }

    /**
     * Same route as the first test, with a settle so the server's data has filled the screen
     * before the caller reads it.
     */
    private Activity openInfo() {
        new MDRouters.Builder().build("https://m.iteng.com/member/myinfo").create(context).go();
        Activity info = AppRun.follow(3000);
        AppRun.settle(1000);
        return info;
    }

    /** Taps the info row and returns the update screen it opens. */
    private static Activity updateScreen(Activity info, int row) {
        // The row click starts UserInfoUpdateActivity configured for that field; the instanceof
        // check catches a row that opens anything else.
        info.findViewById(row).performClick();
        Activity update = AppRun.follow(3000);
        assertTrue(String.valueOf(update), update instanceof UserInfoUpdateActivity);
        AppRun.settle(800);
        return update;
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The message of the latest alert (the screen's 温馨提示), closed with its button. */
    private static String alert() {
        // AlertDialog exposes no message getter, so the shadow supplies it; pressing the positive
        // button closes it so the next alert read is a fresh one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        return message;
    }

    private String code(String to) {
        // The server keeps the last code it sent to each e-mail or phone number, keyed by that
        // address, so the test can type back exactly what was sent.
        return server.data.getJSONObject("userSmsCodes").getString(to);
    }

    @Test
    public void emailAndMobileChangeWithTheCodesSentToThem() {
        Activity info = openInfo();
        Activity email = updateScreen(info, R.id.rl_email_layout);
        fill(email, R.id.et_content, "xiaoming@mail.example");
        fill(email, R.id.et_password, "secret1");
        email.findViewById(R.id.tv_getcode).performClick();
        AppRun.settle(1000);
        // The code request's confirmation names the address the code went to.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("验证码已发送至邮箱xiaoming@mail.example"));
        fill(email, R.id.et_verification_code, code("xiaoming@mail.example"));
        email.findViewById(R.id.bt_submit_update_info).performClick();
        AppRun.settle(1000);
        assertEquals("更新成功", alert());
        // A successful update closes the update screen.
        assertTrue(email.isFinishing());
        assertEquals("xiaoming@mail.example", user().getString("email"));

        // the mobile: the account has a pay password, so that is asked for with the code
        Activity mobile = updateScreen(info, R.id.rl_phone_layout);
        // Because the account has a pay password, the password field on the mobile screen is
        // labelled for it instead of the login password.
        assertEquals("支付密码", ((TextView) mobile.findViewById(R.id.tv_password)).getText().toString());
        fill(mobile, R.id.et_content, "13900000009");
        fill(mobile, R.id.et_password, "secret1");
        mobile.findViewById(R.id.tv_getcode).performClick();
        AppRun.settle(1000);
        fill(mobile, R.id.et_verification_code, code("13900000009"));
        mobile.findViewById(R.id.bt_submit_update_info).performClick();
        AppRun.settle(1000);
        // The login password is not accepted as the pay password, and the mobile stays unchanged
        // until 135790 is given.
        assertEquals("密码错误", alert());
        assertEquals("13800000001", user().getString("mobile"));
        fill(mobile, R.id.et_password, "135790");
        mobile.findViewById(R.id.bt_submit_update_info).performClick();
        AppRun.settle(1000);
        assertEquals("更新成功", alert());
        assertEquals("13900000009", user().getString("mobile"));
    }

    @Test
    public void usernameNeedsTheLogInPasswordAndTheRealNameChangesInline() {
        Activity info = openInfo();
        Activity name = updateScreen(info, R.id.rl_userName_layout);
        assertEquals("小明", ((EditText) name.findViewById(R.id.et_content)).getText().toString());
        // The field starts with the stored username; changing it needs the login password, so
        // "wrong" is refused before "secret1" succeeds.
        fill(name, R.id.et_content, "xiaoming2026");
        fill(name, R.id.et_password, "wrong");
        name.findViewById(R.id.bt_submit_update_info).performClick();
        AppRun.settle(1000);
        assertEquals("登录密码错误", alert());
        fill(name, R.id.et_password, "secret1");
        name.findViewById(R.id.bt_submit_update_info).performClick();
        AppRun.settle(1000);
        assertEquals("更新成功", alert());
        assertEquals("xiaoming2026", user().getString("name"));

        // the real name is changed inline, as the nickname is
        EditText realName = info.findViewById(R.id.tv_realName);
        // Real name uses the same inline focus-then-finish path as the nickname, but sends
        // updateCode 5.
        realName.getOnFocusChangeListener().onFocusChange(realName, true);
        realName.setText("王小明");
        info.findViewById(R.id.tv_finish_btn).performClick();
        AppRun.settle(1200);
        assertEquals(5, JSON.parseObject(server.last("/web/api/user/updateMyInfo/v1").body).getIntValue("updateCode"));
        assertEquals("王小明", user().getString("realName"));
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsCroppedCompressedAndUploadedAndTheCentreShowsIt() throws Exception {
        // Storage permissions are granted up front so the album path is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a 900 x 600 photo in the album
        File photo = new File(context.getCacheDir(), "album/photo.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 900 x 600 JPEG is written to the cache directory, in landscape so the crop
            // has to cut width.
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Activity info = openInfo();
        // The face row opens UserUpImgActivity, whose button shows a bottom sheet of sources.
        info.findViewById(R.id.rl_face_layout).performClick();
        Activity upImg = AppRun.follow(3000);
        assertTrue(String.valueOf(upImg), upImg instanceof UserUpImgActivity);
        upImg.findViewById(R.id.btn_upimg).performClick();
        AppRun.settle(300);
        AbsListView sheet = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < sheet.getCount(); i++) {
            Object item = sheet.getAdapter().getItem(i);
            // Finds the sheet entry whose menu id is R.id.photo and clicks it; using getChildAt(i)
            // assumes every entry is laid out, so child i is entry i.
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == R.id.photo) sheet.performItemClick(sheet.getChildAt(i), i, i);
        }
        AppRun.settle(300);
        // the album picker hands back the photo
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The album picker is not run; its result, the photo's path under select_result, is handed
        // straight to the upload screen.
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(upImg).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // the cropper crops it to 1:1
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building and creating CropImageActivity with the intent the app started runs the crop;
        // its result intent carries the cropped file's URI.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        BufferedImage cropped = ImageIO.read(new File(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri().getPath()));
        // A 1:1 crop of 900 x 600 keeps the full 600 height and cuts the width to 600.
        assertEquals(600, cropped.getWidth());
        assertEquals(600, cropped.getHeight());
        // The cropper's own result code and intent are passed back to the upload screen, which
        // then compresses and uploads.
        shadowOf(upImg).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppRun.settle(2000);

        // uploaded: a square JPEG, compressed to fit 480 x 800 (the screen reads the crop back through
        // MediaStore.Images.Media.getBitmap, which Robolectric answers with a 100 x 100 picture)
        String face = user().getString("face");
        // The server records each upload with its path and Base64 file body; the user's face must
        // point at that path.
        JSONObject upload = server.data.getJSONArray("uploads").getJSONObject(0);
        assertEquals(face, upload.getString("filePath"));
        byte[] sent = Base64.getDecoder().decode(upload.getString("file"));
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(sent));
        // Only the bound and the shape are asserted, since the picture read back for compression
        // is Robolectric's, not the crop.
        assertTrue(uploaded.getWidth() <= 480 && uploaded.getWidth() == uploaded.getHeight());
        assertEquals(face, BaseInfo.getInstance(context).getInfo().getFaceUrl());

        // the centre, tab 4, shows the new face
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_user).performClick());
        AppRun.settle(1500);
        ImageView centreFace = main.findViewById(ch999.app.UI.R.id.fl_tab_user).findViewById(R.id.iv_user_face);
        // Glide stores its request on the ImageView under this tag; the request's private model
        // field, read by reflection, is what was asked to load.
        Object request = centreFace.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(face, model.get(request));
    }
}
