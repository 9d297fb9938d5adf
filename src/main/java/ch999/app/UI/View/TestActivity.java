/*
 * Debug screen with one button per app area. onCreate inflates the layout and lets the annotation
 * injector bind each button and its click handler. onClick then either hands a fixed web address
 * to the router or builds an Intent for another screen. setUp checks the login state
 * asynchronously and logs the user name once the check reports true. The static start helper is
 * how other screens open this one, passing their origin as an extra.
 */
package ch999.app.UI.View;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ch999.app.UI.R;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.View.activity.ProductActivity;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.FinalActivity;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.ViewInject;

import rx.functions.Action1;

public class TestActivity extends JiujiBaseActivity implements View.OnClickListener {
    @Override
    public void findViewById() {

    }

    /**
     * Set to the activity itself in onCreate and read by onClick and setUp, so it is null until
     * onCreate has run.
     */
    Context context;

    @Override
    public void setUp() {
        // checkLogin emits a Boolean, and only a true result leads to reading the stored user
        // info, so no user name is read while logged out.
        BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    Logs.Debug("baseInfo===" + BaseInfo.getInstance(context).getInfo().getUserName());
                }
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Injection must follow setContentView, because it looks up each annotated id in the
        // inflated layout and attaches the named onClick method to it.
        FinalActivity.initInjectedView(this);
        context = this;
        refreshView();
    }

    /**
     * Each annotation binds the field to its layout id and sends its clicks to this activity's
     * onClick, which is why onClick can switch on the view id.
     */
    @ViewInject(id = R.id.btn_home, click = "onClick")
    Button btnHome;
    @ViewInject(id = R.id.btn_login, click = "onClick")
    Button btnLogin;
    @ViewInject(id = R.id.btn_user, click = "onClick")
    Button btnUser;
    @ViewInject(id = R.id.btn_payment, click = "onClick")
    Button btnPayment;
    @ViewInject(id = R.id.btn_product, click = "onClick")
    Button btnProduct;
    @ViewInject(id = R.id.btn_cart, click = "onClick")
    Button btnCart;
    @ViewInject(id = R.id.btn_topic, click = "onClick")
    Button btnTopic;
    @ViewInject(id = R.id.btn_push, click = "onClick")
    Button btnPush;
    @ViewInject(id = R.id.btn_msgcenter, click = "onClick")
    Button btnMsgcenter;
    @ViewInject(id = R.id.btn_order, click = "onClick")
    Button btnOrder;
    @ViewInject(id = R.id.activity_test, click = "onClick")
    LinearLayout activityTest;

    @Override
    public void onClick(View view) {
        // Stays null for routed buttons and for ids with no case, such as the payment,
        // message-center, order and root layout views, so those clicks start nothing here.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_home:
                new MDRouters.Builder().build("https://m.shop.example/home").create(context).go();
                break;
            case R.id.btn_login:
                new MDRouters.Builder().build("https://m.shop.example/login?name=111&pwd=222").create(context).go();
                break;
            case R.id.btn_user:
                new MDRouters.Builder().build("https://m.shop.example/hottopic/").create(context).go();
                break;
            case R.id.btn_push:
                Log.e("tester", "onClick: ");
                new MDRouters.Builder().build("https://m.shop.example/push").create(context).go();
                break;
            case R.id.btn_product:
                intent = new Intent(context, ProductActivity.class);
                break;
            case R.id.btn_cart:
                // Builds an implicit Intent from an action string in resources with a web address
                // as its data, so whichever component declares that action receives it.
                intent = new Intent(getString(R.string.intent_action_9ji), Uri.parse("https://m.shop.example/login"));
                break;
            case R.id.btn_topic:
                new MDRouters.Builder().build("https://m.shop.example/store").create(context).go();
                break;
        }
        // routed buttons leave no intent to start
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Other screens launch this one through this helper; the given string travels as the "from"
     * extra.
     */
    public static void start(Context context, String str) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("from", str);
        context.startActivity(intent);
    }

}
