/*
 * Fetches the user's viewing record through ChatJiujiControl's getViewRecord call and lists each
 * product as its name and price. Tapping a row posts the matching ProductDataBean on the app's bus
 * under ChatActivity.POST_MESSAGE_ORDER_RECORD and closes the screen. The products list and the
 * adapter are filled together, so a row's position indexes the same product.
 */
package com.ch999.chatjiuji.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ch999.View.MDToolbar;
import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.database.ProductDataBean;
import com.ch999.chatjiuji.helper.ChatJiujiControl;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Picks one of the products the user viewed to send as a card.
 */
public class OrderWatchRecordActivity extends BaseActivity {
    /**
     * Kept parallel to the adapter's strings, with the same order and size, and filled only in
     * onSucc.
     */
    private final List<ProductDataBean> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setMainTitle("浏览记录");
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {
            }
        });
        // The list is built in code and added to the same fl_chat_pick frame that the other pick
        // screens fill with a fragment.
        ListView list = new ListView(this);
        ((android.widget.FrameLayout) findViewById(R.id.fl_chat_pick)).addView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            BusEvent event = new BusEvent();
            event.setAction(ChatActivity.POST_MESSAGE_ORDER_RECORD);
            // Until a result arrives both lists are empty, so there is no row to tap.
            event.setObject(products.get(position));
            BusProvider.getInstance().post(event);
            finish();
        });
        new ChatJiujiControl(this).get("getViewRecord", new String[0], new ResultCallback<List<ProductDataBean>>(this, new JsonGenericsSerializator()) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSucc(Object o, String json, String msg, int id) {
                products.clear();
                // The result arrives as a plain Object, hence the unchecked cast to the list type.
                products.addAll((List<ProductDataBean>) o);
                adapter.clear();
                for (ProductDataBean p : products) adapter.add(p.getName() + "  ¥" + p.getPrice());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomMsgDialog.showToastWithDilaog(OrderWatchRecordActivity.this, e.getMessage());
            }
        });
    }
}
