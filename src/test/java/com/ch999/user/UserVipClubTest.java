/*
 * Robolectric test that signs in user 10086 by saving user data, routes to the VIP club and checks
 * what its list shows from the server's page. Every adapter position is created and bound by hand,
 * so rows the RecyclerView has not laid out on screen are read too. collect gathers non-empty
 * texts and findList finds the list; both walk the view tree depth first.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.View.VipClubActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ch999.app.UI.AppRun;

/** VIP club: the sections the server sends for the member, as the list binds them. */
@RunWith(RobolectricTestRunner.class)
public class UserVipClubTest {

    /**
     * The list's adapter type is not known here, so the raw RecyclerView.Adapter is used, hence
     * the suppressions.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void theClubShowsTheMembersLevelMenusExchangeAndSales() {
        // The server must exist before launch. Its return is not kept, because nothing here reads
        // its data.
        AppRun.server();
        AppRun.launch();
        Context context = RuntimeEnvironment.getApplication();
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
        new MDRouters.Builder().build("user_vipclub").create(context).go();
        // follow gives the screen the app started next, waiting up to 3000.
        Activity club = AppRun.follow(3000);
        assertTrue(String.valueOf(club), club instanceof VipClubActivity);
        AppRun.settle(1500);
        // The first RecyclerView in depth-first order. If there is none, findList gives null and
        // getAdapter throws.
        RecyclerView list = findList(club.getWindow().getDecorView());
        // each section as the list binds it
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // One holder per position, of that position's view type, bound off screen. The list's
            // own recycling is not used.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        // user, points, menu, advert, exchange, sale title, sales: seven sections from the server's page
        assertEquals(7, adapter.getItemCount());
        // texts.toString() is the failure message, so a miss prints every text the rows showed.
        assertTrue(texts.toString(), texts.contains("明明") && texts.contains("钻石会员") && texts.contains("3000") && texts.contains("会员专享"));
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    private static RecyclerView findList(View v) {
        // The search stops at the first RecyclerView, so a list nested inside it is never
        // returned.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
