/*
 * Renders the cart as one flat list of CartStyleBeans, where each bean's style picks the row type
 * and its object is cast to that row's data. A group row nests its own ProductViewAdapter for its
 * lines. Taps on a line take one of three routes: the presenter for network work, the bus for
 * check changes, or the CartInfoListener for packing and services. The adapter registers itself on
 * the bus from construction and while its RecyclerView is on a window, so it receives accessory
 * picks. The mode flag set from the top-bar text decides which flag a line's check shows and
 * changes.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDProgressDialog;
import com.ch999.cart.CartPartsDetailSelectActivity;
import com.ch999.cart.Model.CartInfoData;
import com.ch999.cart.Model.CartListData;
import com.ch999.cart.Model.CartStyleBean;
import com.ch999.cart.Presenter.CartInfoPresenter;
import com.ch999.cart.R;
import com.ch999.cart.UIHelper;
import com.ch999.cart.Utils.CartCheckedStateRealmOperation;
import com.ch999.cart.View.CartInfoFragment;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.AdBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart list: style 6 a group of lines, 7 a group of lines no longer on sale, 2 the empty
 * cart, 8 the advert, 4 the recommendations' title, 3 a recommended product (half width).
 * In checkout mode ("管理" in the top bar) a line's check is its defaultSelected flag, in delete
 * mode ("完成") its checked flag; a change is stored and posted on the bus (0 a line, 1 a group)
 * for the cart screen to add up.
 */
public class CartInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** An accessory picked for a line's recommended set (CartPartsDetailSelectActivity). */
    public static final int EVENT_PARTS_SELECTED = 11001;

    /**
     * The presenter runs every count change, removal, spec lookup and add-to-cart request made
     * from rows.
     */
    public final Context context;
    public final CartInfoPresenter cartPresenter;
    private final CartInfoFragment fragment;
    private final MDProgressDialog dialog;
    /**
     * Replaced as a whole by updateData, never edited here.
     */
    private List<CartStyleBean> data;
    /**
     * True when the top-bar text is "完成"; any other text, null included, means checkout mode.
     */
    private boolean deleteMode;
    private CartInfoListener cartInfoListener;

    public CartInfoAdapter(List<CartStyleBean> data, Context context, MDProgressDialog dialog, CartInfoFragment fragment,
                           CartInfoPresenter presenter, String topText) {
        this.data = data;
        this.context = context;
        this.dialog = dialog;
        this.fragment = fragment;
        this.cartPresenter = presenter;
        this.deleteMode = "完成".equals(topText);
        // Registered at construction, so picks are received even before a RecyclerView attaches.
        setRegistered(true);
    }

    /**
     * Tracks bus registration so each register is paired with one unregister and repeated calls do
     * nothing.
     */
    private boolean registered;

    /**
     * Follows the RecyclerView on and off the window, so a list that is off screen stops receiving
     * picks and receives them again when it returns.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            setRegistered(true);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            setRegistered(false);
        }
    };

    private void setRegistered(boolean on) {
        if (on == registered) return;
        registered = on;
        if (on) {
            BusProvider.getInstance().register(this);
        } else {
            BusProvider.getInstance().unregister(this);
        }
    }

    public interface CartInfoListener {
        void onCommitPackingEvent(CommitPackingEntity entity);

        void onCommitSerciceEvent(CommitServiceEntity entity);
    }

    /**
     * Filled by the packing dialog's confirm button: act is "add" or "delete", plus the basket,
     * the packing and the card texts.
     */
    public static class CommitPackingEntity {
        public String act, basketId, packingId, greetingCardFrom, greetingCardTo, greetingCardContent;
    }

    /**
     * Filled by a service tag tap: act is "add" or "delete", the basket and the service key.
     */
    public static class CommitServiceEntity {
        public String act, basketId, serviceId;
    }

    /**
     * May stay null; packing and service submissions are then dropped.
     */
    public void setCartInfoListener(CartInfoListener listener) {
        this.cartInfoListener = listener;
    }

    /**
     * Rebinds every row, since the mode can change which flag each check shows.
     */
    public void updateData(List<CartStyleBean> data, String topText) {
        this.data = data;
        this.deleteMode = "完成".equals(topText);
        notifyDataSetChanged();
    }

    /** A bottom dialog of the given size around the view, shown at once. */
    public MDCoustomDialog createMDDialog(int height, int width, View view) {
        MDCoustomDialog dialog = new MDCoustomDialog(context);
        // 0 is a fully transparent background colour.
        dialog.setBackgroundColor(0);
        dialog.setCustomView(view);
        dialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
        dialog.setDialog_height(height);
        dialog.setDialog_width(width);
        dialog.setGravity(Gravity.BOTTOM);
        // create runs before show, after size, gravity and animation are set; the dialog is
        // already on screen when returned.
        dialog.create();
        dialog.show();
        return dialog;
    }

    /**
     * Adds the window listener and registers on the bus; only a GridLayoutManager present at
     * attach time gets the span lookup.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(windowListener);
        setRegistered(true);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Style 3 takes one span and every other style takes two, so on a two-span
                    // grid recommended products pair up while all other rows fill the width.
                    return getItemViewType(position) == 3 ? 1 : 2;
                }
            });
        }
    }

    /**
     * Undoes onAttachedToRecyclerView: the window listener is removed and the adapter leaves the
     * bus.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        setRegistered(false);
    }

    /**
     * A bean's style number is used directly as the view type.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getStyle();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Styles 6 and 7 share the group layout. Style 2 is a plain empty view. Everything else,
        // including 8 and 4, gets the image layout.
        switch (viewType) {
            case 6:
            case 7:
                return new GroupHolder(inflater.inflate(R.layout.item_cart_group, parent, false));
            case 3:
                return new RecommendHolder(inflater.inflate(R.layout.cart_recommend_product_item, parent, false));
            case 2:
                // ViewHolder is abstract, so an empty anonymous subclass wraps views that need no
                // fields.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_cart_empty, parent, false)) {
                };
            default:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_cart_image, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CartStyleBean style = data.get(position);
        // Style 7 binds the group as cleared: no checks and a clear button instead.
        if (holder instanceof GroupHolder) {
            ((GroupHolder) holder).bind((CartListData.CartBean) style.getObject(), style.getStyle() == 7);
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).bind((CartListData.RecommendBean.ListBean) style.getObject());
        } else if (style.getStyle() == 8) {
            // For style 8 the object must be an AdBean.InfoBean.
            AdBean.InfoBean ad = (AdBean.InfoBean) style.getObject();
            ImageView image = holder.itemView.findViewById(R.id.img);
            AsynImageUtil.display(ad.getImage(), image);
            // An empty link makes the tap do nothing.
            image.setOnClickListener(v -> {
                if (!Tools.isEmpty(ad.getLink())) new MDRouters.Builder().build(ad.getLink()).create(context).go();
            });
        } else if (style.getStyle() == 4) {
            // For style 4 the object is the image URL itself. Image-layout rows of other styles
            // bind nothing.
            AsynImageUtil.display((String) style.getObject(), (ImageView) holder.itemView.findViewById(R.id.img));
        }
    }

    /**
     * E.g. in delete mode a line with checked true and defaultSelected false shows as ticked.
     */
    private boolean picked(CartListData.CartBean.ProductBean product) {
        return deleteMode ? product.isChecked() : product.isDefaultSelected();
    }

    private void setCheckImage(ImageView image, boolean checked) {
        image.setImageResource(checked ? R.mipmap.icon_check_true_cart : R.mipmap.icon_check_false_cart);
    }

    /**
     * Posts a bus event whose content carries the new check state as "1" or "0".
     */
    private void post(int action, Object object, String content) {
        BusEvent event = new BusEvent();
        event.setAction(action);
        event.setObject(object);
        event.setContent(content);
        BusProvider.getInstance().post(event);
    }

    /** The accessory picked for a recommended set joins the cart. */
    @Subscribe
    public void onPartsSelected(BusEvent event) {
        // Other actions, and objects of any other type including null, are ignored; a match adds
        // one of the accessory.
        if (event.getAction() == EVENT_PARTS_SELECTED && event.getObject() instanceof CartInfoData.TuijianBean.PJListBean) {
            cartPresenter.addProductToCart(context, ((CartInfoData.TuijianBean.PJListBean) event.getObject()).getPpid(), 1);
        }
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView check;
        final TextView name;
        final TextView clear;
        final RecyclerView products;

        GroupHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.iv_group_check);
            name = itemView.findViewById(R.id.tv_group_name);
            clear = itemView.findViewById(R.id.tv_group_clear);
            products = itemView.findViewById(R.id.rv_group_products);
            // The layout manager is set once per holder, while the adapter is replaced on every
            // bind.
            products.setLayoutManager(new LinearLayoutManager(context));
            // Off so the nested list moves with the outer list instead of scrolling itself.
            products.setNestedScrollingEnabled(false);
        }

        void bind(CartListData.CartBean cart, boolean cleared) {
            // An empty title is shown when either the group type or its name is null.
            String title = cart.getGroupType() == null ? "" : cart.getGroupType().getName();
            name.setText(title == null ? "" : title);
            check.setVisibility(cleared ? View.GONE : View.VISIBLE);
            clear.setVisibility(cleared ? View.VISIBLE : View.GONE);
            setCheckImage(check, cart.getChecked() == 1);
            // Only posts the opposite state, "0" when the group is checked (1) and "1" otherwise;
            // the stored flag and image change only after the cart screen responds and rebinds.
            check.setOnClickListener(v -> post(CartInfoFragment.ACTION_CARTS_CHECKED_GROUP, cart, cart.getChecked() == 1 ? "0" : "1"));
            clear.setOnClickListener(v -> {
                // Joins the group's basket ids with commas, e.g. "12,15,20"; the length check
                // keeps a comma off the front.
                StringBuilder ids = new StringBuilder();
                for (CartListData.CartBean.ProductBean p : cart.getProduct()) {
                    ids.append(ids.length() == 0 ? "" : ",").append(p.getBasketId());
                }
                cartPresenter.requestRemoveCartProducts(context, ids.toString(), true);
            });
            // A fresh adapter each bind, so the nested rows always match this group's lines and
            // cleared state.
            products.setAdapter(new ProductViewAdapter(CartInfoAdapter.this, cart.getProduct(), cleared));
        }
    }

    /** The lines of one group. */
    class ProductViewAdapter extends RecyclerView.Adapter<ProductViewAdapter.LineHolder> {
        /**
         * Lines are bound straight from the list given here; this adapter never changes that list.
         */
        final CartInfoAdapter cartInfoAdapter;
        final List<CartListData.CartBean.ProductBean> productBeans;
        final boolean cleared;

        ProductViewAdapter(CartInfoAdapter cartInfoAdapter, List<CartListData.CartBean.ProductBean> productBeans, boolean cleared) {
            this.cartInfoAdapter = cartInfoAdapter;
            this.productBeans = productBeans;
            this.cleared = cleared;
        }

        @Override
        public int getItemCount() {
            return productBeans.size();
        }

        @NonNull
        @Override
        public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LineHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LineHolder h, int position) {
            CartListData.CartBean.ProductBean p = productBeans.get(position);
            AsynImageUtil.display(p.getImagePath(), h.image);
            h.name.setText(p.getName());
            // Absent or empty spec text shows blank, and the spec view still opens the spec
            // request on tap.
            h.spec.setText(Tools.isEmpty(p.getSpec()) ? "" : p.getSpec());
            h.price.setText("¥" + JiujiTools.formatPrice(p.getPrice()));
            h.count.setText(String.valueOf(p.getCount()));
            // Shown only for unavailable lines, with "已失效" when the line gives no text.
            h.unavailable.setVisibility(p.isAvailable() ? View.GONE : View.VISIBLE);
            h.unavailable.setText(Tools.isEmpty(p.getUnavailableText()) ? "已失效" : p.getUnavailableText());
            // INVISIBLE rather than GONE keeps cleared lines aligned with lines that have a check.
            h.check.setVisibility(cleared ? View.INVISIBLE : View.VISIBLE);
            setCheckImage(h.check, picked(p));
            h.line.setVisibility(p.isShowline() ? View.VISIBLE : View.GONE);
            h.check.setOnClickListener(v -> {
                // The new state comes from the mode's flag at tap time, so the same row toggles
                // checked or defaultSelected depending on the current mode.
                boolean on = !picked(p);
                if (deleteMode) {
                    p.setChecked(on);
                    // Each mode stores its flag through its own Realm call, keyed by basket id.
                    CartCheckedStateRealmOperation.getInstance().updateCheckedState(p.getBasketId(), on);
                } else {
                    p.setDefaultSelected(on);
                    CartCheckedStateRealmOperation.getInstance().updateState(p.getBasketId(), on);
                }
                // The line and its new state go on the bus for the cart screen to total; the check
                // image itself is not redrawn here.
                post(CartInfoFragment.ACTION_CARTS_CHECKED_SINGLE, p, on ? "1" : "0");
            });
            h.reduce.setOnClickListener(v -> {
                // A count of 1 or less is refused with a message and no request.
                if (p.getCount() <= 1) {
                    UITools.showMsg(context, "不能再减少了");
                    return;
                }
                // The basket id must be a decimal integer string, or parseInt throws. The shown
                // count is not changed here.
                cartPresenter.updateCartCount(context, Integer.parseInt(p.getBasketId()), p.getCount() - 1, p.getSourceType());
            });
            h.add.setOnClickListener(v -> cartPresenter.updateCartCount(context, Integer.parseInt(p.getBasketId()), p.getCount() + 1, p.getSourceType()));
            h.spec.setOnClickListener(v -> cartPresenter.requestCartsSpec(context, p.getBasketId(), String.valueOf(p.getPpid()), p.isIsGroup(), true));
            // The position is captured at bind time and handed over with this adapter.
            h.collect.setOnClickListener(v -> BaseInfo.getInstance(context).checkLogin().subscribe(new CollectProductAction(this, position)));
            h.image.setOnClickListener(v -> RoutersUtil.showProductDetail(context, String.valueOf(p.getPpid()), p.getImagePath(), p.getName(), p.getPrice(), ""));

            // The service list is shown only when non-empty, and a new adapter is built for it on
            // each bind.
            boolean hasServices = p.getService() != null && !p.getService().isEmpty();
            h.services.setVisibility(hasServices ? View.VISIBLE : View.GONE);
            if (hasServices) {
                JiujiServiceAdapter services = new JiujiServiceAdapter(p.getService(), context);
                services.setOnTagClickListener((index, key) -> {
                    CommitServiceEntity entity = new CommitServiceEntity();
                    entity.basketId = p.getBasketId();
                    entity.serviceId = key;
                    // A key whose service is already bought asks to remove it; any other key asks
                    // to add it.
                    entity.act = bought(p, key) ? "delete" : "add";
                    if (cartInfoListener != null) cartInfoListener.onCommitSerciceEvent(entity);
                });
                h.services.setAdapter(services);
            }

            // The packing row shows only when the line offers packings, but its text is set either
            // way.
            boolean canPack = p.getPackingList() != null && !p.getPackingList().isEmpty();
            h.packing.setVisibility(canPack ? View.VISIBLE : View.GONE);
            h.packing.setText("礼品包装：" + (p.getPacking() == null ? "不需要" : p.getPacking().getName()));
            h.packing.setOnClickListener(v -> showPackingDialog(p));

            // Shown whenever the line has a recommended set; the set goes to
            // CartPartsDetailSelectActivity as the "partsInfo" extra.
            h.parts.setVisibility(p.getTuijian() == null ? View.GONE : View.VISIBLE);
            h.parts.setOnClickListener(v -> {
                Intent intent = new Intent(context, CartPartsDetailSelectActivity.class);
                intent.putExtra("partsInfo", p.getTuijian());
                context.startActivity(intent);
            });
        }

        class LineHolder extends RecyclerView.ViewHolder {
            final ImageView check, image;
            final TextView name, spec, price, count, reduce, add, unavailable, collect, packing, parts;
            final RecyclerView services;
            final View line;

            LineHolder(View v) {
                super(v);
                check = v.findViewById(R.id.iv_check);
                image = v.findViewById(R.id.iv_product);
                name = v.findViewById(R.id.tv_product_name);
                spec = v.findViewById(R.id.tv_spec);
                price = v.findViewById(R.id.tv_price);
                count = v.findViewById(R.id.count);
                reduce = v.findViewById(R.id.count_reduce);
                add = v.findViewById(R.id.count_add);
                unavailable = v.findViewById(R.id.tv_unavailable);
                collect = v.findViewById(R.id.tv_collect);
                packing = v.findViewById(R.id.tv_packing);
                parts = v.findViewById(R.id.tv_parts);
                services = v.findViewById(R.id.rv_services);
                // Set once per holder; the adapter is replaced on every bind.
                services.setLayoutManager(new LinearLayoutManager(context));
                services.setNestedScrollingEnabled(false);
                line = v.findViewById(R.id.view_line);
            }
        }
    }

    /** Whether the line holds the service of this "ppid@productId" key. */
    private static boolean bought(CartListData.CartBean.ProductBean p, String key) {
        // Only the part before "@" is compared; a key without "@" is compared whole. E.g. "123@45"
        // matches a sku with ppid 123.
        String ppid = key.split("@")[0];
        for (CartListData.CartBean.ProductBean.ServiceBean service : p.getService()) {
            for (CartListData.CartBean.ProductBean.ServiceBean.SkuBean sku : service.getSku()) {
                // The first sku whose ppid matches decides the answer, bought or not.
                if (String.valueOf(sku.getPpid()).equals(ppid)) return sku.isIsBought();
            }
        }
        // No matching sku counts as not bought.
        return false;
    }

    /** Gift packing for a line: a packing (or none) and the greeting card's words. */
    private void showPackingDialog(CartListData.CartBean.ProductBean p) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cart_packing, null);
        LinearLayout options = view.findViewById(R.id.ll_packing_options);
        TextView hint = view.findViewById(R.id.cg_content);
        EditText to = view.findViewById(R.id.cg_to_text);
        EditText content = view.findViewById(R.id.cg_content_text);
        EditText from = view.findViewById(R.id.cg_from_text);
        ArrayList<ImageView> checks = new ArrayList<>();
        List<CartListData.CartBean.ProductBean.PackingBean> choices = new ArrayList<>();
        // Index 0 is "不需要" (no packing), so each row's index lines up with its place in checks for
        // notifyImageSelect.
        choices.add(null);
        choices.addAll(p.getPackingList());
        // A one-slot array lets the click lambdas record the last row tapped; it stays null until
        // a row is tapped.
        final View[] chosen = new View[1];
        for (int i = 0; i < choices.size(); i++) {
            CartListData.CartBean.ProductBean.PackingBean packing = choices.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_cart_packing, options, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(packing == null ? "不需要" : packing.getName() + "  ¥" + packing.getPrice());
            ImageView check = row.findViewById(R.id.iv_check);
            checks.add(check);
            // The tag holds the row's packing, null for the no-packing row; the confirm button
            // reads it back.
            row.setTag(packing);
            final int index = i;
            // Each tap records the row, moves the tick to its index and lets UIHelper update the
            // card fields.
            row.setOnClickListener(v -> {
                chosen[0] = v;
                UIHelper.notifyImageSelect(checks, index, false);
                UIHelper.changePackingStats(v, hint, to, content, from);
            });
            options.addView(row);
            // The no-packing row is current when the line has no packing; any other row when its
            // id equals the line's packing id.
            boolean current = packing == null ? p.getPacking() == null
                    : p.getPacking() != null && packing.getId().equals(p.getPacking().getId());
            // The listener is set above, so this click runs the same path as a tap and preselects
            // the current choice.
            if (current) row.performClick();
        }
        // Card texts are filled only when the line already has a packing with content.
        if (p.getPacking() != null && p.getPacking().getContent() != null) {
            to.setText(p.getPacking().getContent().getTo());
            from.setText(p.getPacking().getContent().getFrom());
            content.setText(p.getPacking().getContent().getContent());
        }
        // Two thirds of the screen height and its full width in pixels, e.g. 1280 of 1920.
        MDCoustomDialog packingDialog = createMDDialog(context.getResources().getDisplayMetrics().heightPixels * 2 / 3,
                context.getResources().getDisplayMetrics().widthPixels, view);
        view.findViewById(R.id.deal).setOnClickListener(v -> {
            // A null chosen row and the no-packing row both give null, which becomes a delete.
            CartListData.CartBean.ProductBean.PackingBean packing = chosen[0] == null ? null
                    : (CartListData.CartBean.ProductBean.PackingBean) chosen[0].getTag();
            CommitPackingEntity entity = new CommitPackingEntity();
            entity.basketId = p.getBasketId();
            entity.act = packing == null ? "delete" : "add";
            // A delete sends the line's current packing id, or "" when it has none.
            entity.packingId = packing == null ? (p.getPacking() == null ? "" : p.getPacking().getId()) : packing.getId();
            entity.greetingCardTo = to.getText().toString();
            entity.greetingCardFrom = from.getText().toString();
            entity.greetingCardContent = content.getText().toString();
            // The dialog closes before the listener runs, and the entity is built even when no
            // listener is set.
            packingDialog.dismiss();
            if (cartInfoListener != null) cartInfoListener.onCommitPackingEvent(entity);
        });
    }

    class RecommendHolder extends RecyclerView.ViewHolder {
        RecommendHolder(View itemView) {
            super(itemView);
        }

        /**
         * Views are looked up on every bind; tags and old prices are always hidden.
         */
        void bind(CartListData.RecommendBean.ListBean item) {
            AsynImageUtil.display(item.getImagePath(), (ImageView) itemView.findViewById(R.id.iv_cover));
            ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.getName());
            ((TextView) itemView.findViewById(R.id.tv_price)).setText("¥" + JiujiTools.formatPrice(item.getPrice()));
            itemView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_price_before).setVisibility(View.GONE);
            // Adds one of the product to the cart; a tap elsewhere on the row opens its detail
            // page.
            itemView.findViewById(R.id.iv_addcart).setOnClickListener(v -> cartPresenter.addProductToCart(context, item.getPpid(), 1));
            itemView.setOnClickListener(v -> RoutersUtil.showProductDetail(context, String.valueOf(item.getPpid()), item.getImagePath(), item.getName(), item.getPrice(), ""));
        }
    }
}
