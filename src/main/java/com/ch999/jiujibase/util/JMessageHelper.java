/*
 * Logs the current user into JMessage IM, reusing a cached "username&&&sign" pair or fetching a
 * new signature from the server, and retries failed steps on timers. initJpushMessage stores a
 * fetched signature and the per-target history cut-off times, then hands off to loginJpushMessag.
 * A failed fetch reschedules through tryGetUserInfo and a failed login through tryRegister; both
 * share one countdown counter and one delay table. A successful login resets that counter, turns
 * on global no-disturb and posts bus event 10059. init must run before getInstance returns
 * non-null.
 */
package com.ch999.jiujibase.util;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.JchatSignature;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class JMessageHelper {
    private static volatile JMessageHelper instance;
    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private JiujiBaseControl jiujiBaseControl;

    private Timer timerLogin;
    private Timer timerLogout;

    /**
     * Retries left for signature fetch and login together. It is reset to 7 after a fetched
     * signature or a successful login. Each retry reads delayTime[count - 1] and then decrements
     * it.
     */
    private int tryLoginCount = 7;
    /**
     * Logout retries left; nothing in the shown code resets it, so at most seven logout retries
     * happen over the instance's life.
     */
    private int tryLogoutCount = 7;


    /**
     * Seconds to wait before each retry, read from the end: with the counter at 7 the first wait
     * is delayTime[6] = 1 s, then 2, 3, 5, 8 and 13, and finally 21 s when the counter is 1.
     */
    private long[] delayTime = new long[]{21,13,8,5,3,2,1};


    private JMessageHelper(Context mContext) {
        this.mContext = mContext;
        this.jiujiBaseControl = new JiujiBaseControl();

    }

    /**
     * Double-checked creation of the singleton; later calls with another Context are ignored and
     * the first one is kept.
     */
    public static void init(Context mContext) {
        if (instance == null) {
            synchronized (JPushUtils.class) {
                if (instance == null) {
                    instance = new JMessageHelper(mContext);
                }

            }
        }

    }


    public static JMessageHelper getInstance() {
        return instance;
    }


    /**
     * Does nothing when no user id is stored. The cached signature is reused only if it is
     * non-empty, contains the "&&&" separator and the need-new-signature flag is false; otherwise
     * a new one is requested.
     */
    public void initJpushMessage() {
        final BaseData baseData = BaseInfo.getInstance(mContext).getInfo();
        if (baseData == null || Tools.isEmpty(baseData.getUserId()))
            return;

        Logs.Debug("jchat->hasOaSignature:" + !Tools.isEmpty(SharePreferenceManager.getOaSignature()) + "getNeedGetSignature:" + SharePreferenceManager.getNeedGetSignature());
        if (!Tools.isEmpty(SharePreferenceManager.getOaSignature()) && !SharePreferenceManager.getNeedGetSignature() && SharePreferenceManager.getOaSignature().contains("&&&")) {
            Logs.Debug("jchat->signature本地已存储，取出来登陆");
            // Element 0 is the user name and element 1 the random sign, matching the format
            // written in onSucc.
            loginJpushMessag(SharePreferenceManager.getOaSignature().split("&&&")[0], SharePreferenceManager.getOaSignature().split("&&&")[1]);
        } else {
            jiujiBaseControl.imGetSignature(mContext, new ResultCallback<JchatSignature>(mContext, new JsonGenericsSerializator()) {
                @Override
                public void onSucc(Object obj, String msg, String code, int pagetype) {
                    tryLoginCount = 7;
                    // Clearing the flag makes the next call take the cached branch instead of
                    // requesting again.
                    SharePreferenceManager.setNeedGetSignature(false);
                    JchatSignature jchatSignature = (JchatSignature) obj;
                    Logs.Debug("jchat->getOaSignatureSucc:" + jchatSignature.toString());
                    String sign = jchatSignature.getUserName() + "&&&" + jchatSignature.getRandomSign();
                    SharePreferenceManager.setOaSignature(sign);
                    if(jchatSignature.getDeleteMsgBefore()!=null&& jchatSignature.getDeleteMsgBefore().size()>0){
                        // Merges target-id-to-time pairs into the stored map. A target listed
                        // twice keeps its last time, and entries for targets missing from this
                        // reply stay.
                        Map<String,String> deleteKefuHistoryTime = SharePreferenceManager.getMap("deleteKefuHistoryTime");
                        if(deleteKefuHistoryTime==null)
                            deleteKefuHistoryTime = new HashMap<>();

                        for(JchatSignature.DeleteMsgBeforeBean deleteMsgBeforeBean:jchatSignature.getDeleteMsgBefore()){
                            deleteKefuHistoryTime.put(deleteMsgBeforeBean.getTargetId(),deleteMsgBeforeBean.getTime());
                        }
                        SharePreferenceManager.putMap("deleteKefuHistoryTime",deleteKefuHistoryTime);
                    }



                    loginJpushMessag(jchatSignature.getUserName(), jchatSignature.getRandomSign());
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Logs.Debug("jchat->getOaSignatureFail:" + e.getLocalizedMessage());
                    // Only schedules another attempt while retries remain; after seven failures it
                    // stops silently.
                    if (tryLoginCount > 0)
                        tryGetUserInfo();
                }
            });
        }

    }

    // 获取用户信息的重试次数 循环间隔
    private void tryGetUserInfo() {
        if (tryLoginCount > 0) {
            // A new Timer is made for each attempt and only the latest is kept in timerLogin,
            // which is the one cancelTimer can stop.
            timerLogin = new Timer();
            timerLogin.schedule(new TimerTask() {
                @Override
                public void run() {
                    initJpushMessage();
                }
            }, delayTime[tryLoginCount - 1] * 1000);
            Logs.Debug("jchat->重试获取用户信息次数："+tryLoginCount+"重试秒数："+delayTime[tryLoginCount - 1] );
            tryLoginCount--;

        }
    }

    // 登录jpush的重试
    private void tryRegister(final String username, final String password) {
        if (tryLoginCount > 0) {
            timerLogin = new Timer();
            timerLogin.schedule(new TimerTask() {
                @Override
                public void run() {
                    loginJpushMessag(username, password);
                }
            }, delayTime[tryLoginCount - 1] * 1000);
            Logs.Debug("jchat->重试次数："+tryLoginCount+"重试秒数："+delayTime[tryLoginCount - 1] );
            tryLoginCount--;

        }
    }


    public void loginJpushMessag(final String username, final String sign) {
        Logs.Debug("jchat->username:" + username);
        JMessageClient.login(username, sign, new BasicCallback() {
            @Override
            public void gotResult(int i, final String s) {
                Logs.Debug("jchat->登录" + i + s);
                // Codes 0 and 863006 both count as success; any other code schedules a delayed
                // login retry with the same credentials.
                if (i == 0 || i == 863006) {
                    tryLoginCount = 7;
                    JMessageClient.setNoDisturbGlobal(1, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            Logs.Debug("gotResult i:" + i + ", s:" + s);
                        }
                    });
                    BusProvider.getInstance().post(new BusEvent(10059));
                } else {
                    tryRegister(username, sign);
                }
            }
        });
    }

    /**
     * JMessageClient.logout is called directly; only an exception leads to a retry after 100 ms.
     */
    public void extiJpushMessage() {

            try {
                JMessageClient.logout();
                Logs.Debug("jchat->jmessage:logout");
            } catch (Exception e) {
                e.printStackTrace();
                Logs.Debug("jchat->jmessage:logout error:" + e.getLocalizedMessage());
                tryLogout();
            }
    }


    // 退出jpush的重试
    private void tryLogout() {
        if (tryLogoutCount > 0) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    extiJpushMessage();
                }
            }, 100);
            Logs.Debug("重试次数：" + tryLogoutCount );
            tryLogoutCount--;

        }
    }

    /**
     * Stops the retries held by the timer fields; a cancelled Timer cannot be reused, so later
     * retries create new ones.
     */
    public void cancelTimer() {
        if (timerLogin != null) {
            timerLogin.cancel();
        }
        if (timerLogout != null) {
            timerLogout.cancel();
        }
    }
}
