/*
 * Sends the cart's server requests through CartControl, passes each reply to the CartInfoBaseView,
 * and keeps the sums for the lines the user has picked. requestCartsInfo stores the latest cart
 * list, which checkAll and cancelCheckAll walk; the other selection methods walk the list of
 * CartStyleBean rows that the screen passes in, taking products only from rows of style 6 or 7.
 * calculate must run before getTotalPrice, getTotalCount and the old-machine queries, which only
 * return what its last run left.
 */
package com.ch999.cart.Presenter;

import android.content.Context;

import com.ch999.cart.Model.CartCollectData;
import com.ch999.cart.Model.CartListData;
import com.ch999.cart.Model.CartProductSpecData;
import com.ch999.cart.Model.CartSetServiceData;
import com.ch999.cart.Model.CartStyleBean;
import com.ch999.cart.Request.CartControl;
import com.ch999.cart.Utils.CartCheckedStateRealmOperation;
import com.ch999.cart.View.CartInfoBaseView;
import com.ch999.jiujibase.data.AdBean;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The cart's requests and its selection sums. A line is picked for checkout by its
 * defaultSelected flag and for deleting by its checked flag; both are kept by basket id in
 * CartCheckedStateRealmOperation. Lines of source type 2 are old machines taken in trade, whose
 * price is taken off the total.
 */
public class CartInfoPresenter {
    /** The cart's advert position. */
    public static final String CART_AD_ID = "cart";
    private static final int SOURCE_OLD_MACHINE = 2;

    private final CartInfoBaseView mView;
    private final boolean mIsInMain;
    private final CartControl mControl = new CartControl();
    /**
     * The last cart list received, null until requestCartsInfo first succeeds; a failed request
     * leaves the old list in place.
     */
    private CartListData mData;
    /**
     * Unrounded, and may go below zero when old machines outweigh the rest; getTotalPrice rounds
     * it, while isOldMachineOver reads it raw.
     */
    private double totalPrice;
    private int totalCount;
    private boolean oldMachineChecked;
    /**
     * True when the last calculate found old machines among the picked lines and nothing else.
     */
    private boolean oldMachineSingle;

    public CartInfoPresenter(CartInfoBaseView view, boolean isInMain) {
        mView = view;
        mIsInMain = isInMain;
    }

    /**
     * Base for every request callback here: it parses JSON replies and by default shows any error
     * as a toast through the view; requestCartsInfo and getCartAd override the error path.
     */
    private abstract class Callback<T> extends ResultCallback<T> {
        Callback(Context context) {
            super(context, new JsonGenericsSerializator());
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            mView.onErrorToast(e.getLocalizedMessage());
        }
    }

    public void requestCartsInfo(Context context, boolean showLoading) {
        // With showLoading false, the list refreshes without a loading state.
        if (showLoading) mView.onLoading();
        mControl.getCartList(context, new Callback<CartListData>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                // Stored before the view is told, so a checkAll called from the view's handler
                // already sees the new list.
                mData = (CartListData) data;
                mView.onSucc(data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed list load goes to onFail, the view's failure state, rather than to a
                // toast.
                mView.onFail(e.getLocalizedMessage());
            }
        });
    }

    public void getCartAd(Context context) {
        new JiujiBaseControl().requestAdByIds(context, CART_AD_ID, new Callback<List<AdBean>>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mView.onGetAdSucc((List<AdBean>) data);
            }

            // A failed ad load reports nothing to the view.
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public void requestCartsSpec(Context context, String basketId, String ppid, boolean isGroup, boolean showLoading) {
        mControl.changeSpec(context, basketId, ppid, isGroup, new Callback<CartProductSpecData>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mView.onGetSpecSucc((CartProductSpecData) data, basketId, isGroup);
            }
        });
    }

    public void requestAddCartByChangeSpec(Context context, String basketId, String ppid, String ppidInGroup, String services, String diy, boolean showLoading) {
        // A null diy is sent as an empty string; services and the ids are sent as given.
        mControl.addCartByChangeSpec(context, basketId, ppid, ppidInGroup, services, diy == null ? "" : diy, new Callback<String>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mView.onChangeSpecSucc(msg);
            }
        });
    }

    /**
     * basketIds can carry several ids at once, such as the comma-separated string from
     * getCheckedProducts.
     */
    public void requestRemoveCartProducts(Context context, String basketIds, boolean showLoading) {
        mControl.deleteCart(context, basketIds, new Callback<String>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mView.onRemoveProductResult(msg);
            }
        });
    }

    public void updateCartCount(Context context, int basketId, int count, int sourceType) {
        mControl.updataCartCount(context, basketId, count, sourceType, new Callback<String>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mView.onUpdataCartDate(msg, false);
            }
        });
    }

    public void addProductToCart(Context context, int ppid, int count) {
        mControl.addCart(context, ppid, count, new Callback<String>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mView.onAddProductToCart(ppid);
            }
        });
    }

    public void deleteService(Context context, String act, String basketId, String serviceId) {
        mControl.updateService(context, act, basketId, serviceId, new Callback<String>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                // The reply body is not used; the view gets back the basket and service ids that
                // were sent, so it can find the line to change.
                CartSetServiceData serviceData = new CartSetServiceData();
                serviceData.setBasketId(basketId);
                serviceData.setServiceId(serviceId);
                mView.onSetService(serviceData);
            }
        });
    }

    public void deletePacking(Context context, String act, String basketId, String packingId, String from, String to, String content) {
        mControl.updatePacking(context, act, basketId, packingId, from, to, content, new Callback<String>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mView.onUpdataCartDate(msg, false);
            }
        });
    }

    /** Moves a line to the favourites: the product is collected, then the line leaves the cart. */
    public void CollectProduct(Context context, String ppid, String basketId, int sourceType) {
        // The removal starts only after the collect succeeds, so a failed collect keeps the line
        // in the cart; the removal's result reaches the view through onRemoveProductResult.
        mControl.addCollect(context, ppid, new Callback<String>(context) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                CartCollectData collectData = new CartCollectData();
                collectData.setCollected(true);
                collectData.setMsg(msg);
                mView.onCollectProduct(collectData);
                requestRemoveCartProducts(context, basketId, false);
            }
        });
    }

    // ---- selection

    private static List<CartListData.CartBean.ProductBean> products(List<CartStyleBean> styles) {
        // Only rows of style 6 or 7 carry a CartBean; other rows are skipped, and products come
        // out in row order.
        List<CartListData.CartBean.ProductBean> out = new ArrayList<>();
        for (CartStyleBean style : styles) {
            if (style.getStyle() == 6 || style.getStyle() == 7) {
                out.addAll(((CartListData.CartBean) style.getObject()).getProduct());
            }
        }
        return out;
    }

    private List<CartListData.CartBean.ProductBean> allProducts() {
        List<CartListData.CartBean.ProductBean> out = new ArrayList<>();
        // Empty when no cart list has arrived yet, so checkAll and cancelCheckAll then do nothing.
        if (mData != null && mData.getCart() != null) {
            for (CartListData.CartBean cart : mData.getCart()) out.addAll(cart.getProduct());
        }
        return out;
    }

    public void calculate(List<CartStyleBean> styles) {
        // Every sum is reset first, so each call reflects only the current pick.
        totalPrice = 0;
        totalCount = 0;
        oldMachineChecked = false;
        boolean other = false;
        for (CartListData.CartBean.ProductBean p : getCheckedProductsList(styles)) {
            // Worked example: a phone at "100" times 2 and an old machine at "30" times 1 give 200
            // - 30 = 170, a count of 3, oldMachineChecked true and oldMachineSingle false.
            double price = parse(p.getPrice()) * p.getCount();
            if (p.getSourceType() == SOURCE_OLD_MACHINE) {
                oldMachineChecked = true;
                totalPrice -= price;
            } else {
                other = true;
                totalPrice += price;
            }
            // Old-machine lines add to the count even though their price is subtracted.
            totalCount += p.getCount();
        }
        oldMachineSingle = oldMachineChecked && !other;
    }

    private static double parse(String price) {
        try {
            // Returns 0 for a price that is null or not a number, because both
            // NullPointerException and NumberFormatException are RuntimeExceptions; such a line
            // adds nothing to the total.
            return Double.parseDouble(price);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public double getTotalPrice() {
        // Rounds to two decimals: 19.999 becomes 1999.9, rounds to 2000, and comes back as 20.0.
        return Math.round(totalPrice * 100) / 100.0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isOldMachineChecked() {
        return oldMachineChecked;
    }

    /** The old machines are worth more than the rest: the total is what the user gets back. */
    public boolean isOldMachineOver() {
        // Reads the raw total, so a small negative such as -0.004, which getTotalPrice shows as
        // 0.0, still counts as over.
        return totalPrice < 0;
    }

    public boolean isOldMachineSingle() {
        return oldMachineSingle;
    }

    public void checkAll() {
        // Sets the checked (delete) flag on every line of the stored list, not the
        // default-selected flag, and saves each line to Realm.
        for (CartListData.CartBean.ProductBean p : allProducts()) {
            p.setChecked(true);
            CartCheckedStateRealmOperation.getInstance().updateCheckedState(p.getBasketId(), true);
        }
    }

    public void cancelCheckAll() {
        for (CartListData.CartBean.ProductBean p : allProducts()) {
            p.setChecked(false);
            CartCheckedStateRealmOperation.getInstance().updateCheckedState(p.getBasketId(), false);
        }
    }

    /** Checks a group's lines: their checkout pick in state 0, their delete pick in state 1. */
    public void checkGroup(String groupId, List<CartListData.CartBean.ProductBean> products, int state) {
        setGroup(products, state, true);
    }

    public void cancelCheckGroup(String groupId, List<CartListData.CartBean.ProductBean> products, int state) {
        setGroup(products, state, false);
    }

    private static void setGroup(List<CartListData.CartBean.ProductBean> products, int state, boolean on) {
        for (CartListData.CartBean.ProductBean p : products) {
            // Any state other than 0 is treated like 1 and sets the checked flag.
            if (state == 0) {
                p.setDefaultSelected(on);
                CartCheckedStateRealmOperation.getInstance().updateState(p.getBasketId(), on);
            } else {
                p.setChecked(on);
                CartCheckedStateRealmOperation.getInstance().updateCheckedState(p.getBasketId(), on);
            }
        }
    }

    /** A group is checked when all of its lines are picked for checkout. */
    public void setGroupCheckbtnStats(String groupId, List<CartStyleBean> styles) {
        for (CartStyleBean style : styles) {
            if (style.getStyle() != 6 && style.getStyle() != 7) continue;
            CartListData.CartBean cart = (CartListData.CartBean) style.getObject();
            if (!cart.getId().equals(groupId)) continue;
            // Starts at 1 and drops to 0 at the first line not picked, so a group with no lines
            // counts as checked; every row with this groupId is updated.
            int checked = 1;
            for (CartListData.CartBean.ProductBean p : cart.getProduct()) {
                if (!p.isDefaultSelected()) checked = 0;
            }
            cart.setChecked(checked);
        }
    }

    /** 1 when every line is picked for checkout, else 0. */
    public int getAllCheckedstats(List<CartStyleBean> styles) {
        List<CartListData.CartBean.ProductBean> all = products(styles);
        // With no lines at all the result is 0, not 1; unavailable lines count here too, so a
        // single unpicked unavailable line also gives 0.
        if (all.isEmpty()) return 0;
        for (CartListData.CartBean.ProductBean p : all) {
            if (!p.isDefaultSelected()) return 0;
        }
        return 1;
    }

    /** The source type of the picked lines (the first one's), -1 when none is picked. */
    public int checkSourceTypeByAllData(List<CartStyleBean> styles) {
        List<CartListData.CartBean.ProductBean> picked = getCheckedProductsList(styles);
        // Only the first picked line in row order decides; other picked lines with another source
        // type are not looked at.
        return picked.isEmpty() ? -1 : picked.get(0).getSourceType();
    }

    public int checkSelectedStateSourceType(int current, List<CartStyleBean> styles, int action) {
        int sourceType = checkSourceTypeByAllData(styles);
        // When nothing is picked, the caller's current value comes back unchanged.
        return sourceType == -1 ? current : sourceType;
    }

    /** The basket ids of the lines picked for deleting, comma separated. */
    public String getCheckedProducts(List<CartStyleBean> styles) {
        StringBuilder ids = new StringBuilder();
        for (CartListData.CartBean.ProductBean p : products(styles)) {
            if (p.isChecked()) ids.append(ids.length() == 0 ? "" : ",").append(p.getBasketId());
        }
        return ids.toString();
    }

    /** The available lines picked for checkout. */
    public List<CartListData.CartBean.ProductBean> getCheckedProductsList(List<CartStyleBean> styles) {
        List<CartListData.CartBean.ProductBean> out = new ArrayList<>();
        for (CartListData.CartBean.ProductBean p : products(styles)) {
            // A line picked for checkout but no longer available is left out, so it counts in
            // neither the total nor the count.
            if (p.isDefaultSelected() && p.isAvailable()) out.add(p);
        }
        return out;
    }
}
