package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.View.UserInfoActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** U15 personal info: what the server holds, the nickname changed inline (over 20 refused), the sex. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
    }

    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private JSONObject user() {
        return ShopServer.list(server.array("users")).get(0);
    }

    @Test
    public void infoShowsTheServersDataChangesTheNicknameInlineAndTheSex() {
        new MDRouters.Builder().build("https://m.iteng.com/member/myinfo").create(context).go();
        Activity info = AppRun.follow(3000);
        assertTrue(String.valueOf(info), info instanceof UserInfoActivity);
        AppRun.settle(1000);
        EditText nickname = info.findViewById(R.id.tv_nickname);
        assertEquals("明明", nickname.getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

        // the user taps into the nickname field
        nickname.getOnFocusChangeListener().onFocusChange(nickname, true);
        nickname.setText("一二三四五六七八九十一二三四五六七八九十一");
        info.findViewById(R.id.tv_finish_btn).performClick();
        AppRun.settle(800);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("昵称不得大于20个字符，请重新输入"));
        assertEquals(null, server.last("/web/api/user/updateMyInfo/v1"));

        nickname.setText("新昵称");
        info.findViewById(R.id.tv_finish_btn).performClick();
        AppRun.settle(1200);
        assertEquals(1, JSON.parseObject(server.last("/web/api/user/updateMyInfo/v1").body).getIntValue("updateCode"));
        assertEquals("新昵称", user().getString("nickname"));

        info.findViewById(R.id.rl_sex_layout).performClick();
        AppRun.settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_woman_layout).performClick();
        AppRun.settle(1200);
        assertEquals(2, user().getIntValue("sex"));
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
    }
}
