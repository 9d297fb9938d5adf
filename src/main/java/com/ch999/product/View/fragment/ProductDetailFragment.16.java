package com.ch999.product.View.fragment;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import com.ch999.baseres.BaseFragment;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProductLiveAddress;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.utils.MyUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品-详情活动中的fragment
 */
public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {

    private BottomSheetDialog mDialog;
    private DetailNoCacheEntity noCacheEntity;
    private ArrayList<String> titleList;
    /**
     * Index into the address stock list of the row marked as chosen. It starts at the first row.
     */
    private int selectedAddrIndex = 0;
    /**
     * cityId and mAddressId hold the last chosen location and decide whether a new detail request
     * is needed.
     */
    private int cityId = 0;
    private String mAddressId = "";
    private boolean isAddrUpdating;
    private LinearLayout llLiving;
    private ImageView ivLivingImg, ivLivingClose;
    private TextView tvLivingContent;

    /**
     * 主要是用于方法动态修改的 eg修改title的颜色
     */
    public interface IDetailFragmentInteractionListener {

        /**
         * 获取商品数据，供activity使用
         *
         * @param entity
         */
        void onGetProductDetail(DetailStaticEntity entity);

        void onGetSpecInfo(ProductSpecEntity entity);

        void onGetDeliverInfo(DetailNoCacheEntity entity);

        /**
         * 修改文本示例如下
         * ("立即购买");
         * ("预约商品")
         * ("缺货登记");
         * ("即将上市");
         *
         * @param text
         */
        void buyNowBtnAddText(String text);

        /**
         * 修改文本示例如下
         * ("立即购买");
         * ("预约商品")
         * ("缺货登记");
         * ("即将上市");
         */
        void buyNowBtnRemoveText();


        /**
         * tab栏切换
         */
        void changeTitleIndex(int index);

        /**
         * 改变toolBar的透明度
         */
        void changeToolBarStats(float alpha);

        /**
         * 添加到购物车、立即购买、通知开售的拦截器
         *
         * @param type 请求的方式
         */
        void checkValidateBeforeAddcart(int type);

        /**
         * 参数
         * //        0:普通购买
         * //        1:预约(提醒)购买
         * //        2:登记/缺单
         * 假如是商品详情的立即购买点击的话，通过这个方法调用跳转按钮
         *
         * @param type
         */
        void addToCartOrBuynow(int type);

        /**
         * 当前商品加入预约
         */
        void appointProduct();

        /**
         * 当前商品预购
         */
        void bookProduct();

        /**
         * 加入订金开售提醒
         */
        void addDepositRemind();

        /**
         * 显示商品评论
         */
        void swithToCommentFragment(int index);

        /**
         * 滚动mainview
         */
        void slideContent(int index);

        /**
         * 背景缩放
         */
        void scaleBackView(boolean scale);

        /**
         * 显示迭代的dialog
         *
         * @param content
         */
        void showDialog(String title, String content, String goIterate, String cancel, String tag);

        /**
         * 前向pp
         */
        void backQPpid(String ppid);

    }

    @Override
    public void refreshView() {

    }

    /**
     * Pages come from setFragments. titleList must hold a title for every position in that list,
     * because getPageTitle reads it by the same index.
     */
    private class MainViewPageAdapter extends FragmentPagerAdapter {

        private List<ScrollAbleFragment> fragmentList;

        MainViewPageAdapter() {
            // Uses the activity's fragment manager, not this fragment's child manager.
            super(getActivity().getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        void setFragments(List<ScrollAbleFragment> fragmentList) {
            this.fragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    @Override
    public void getLiveAddressSucc(ProductLiveAddress address1) {
        // The live banner is shown only when an address to route to exists.
        if (address1 == null || Tools.isEmpty(address1.getAddress()) || llLiving == null) {
            llLiving.setVisibility(View.GONE);
            return;
        }
        llLiving.setVisibility(View.VISIBLE);
        AsynImageUtil.display(address1.getWriteIcon(), ivLivingImg);
        tvLivingContent.setText(address1.getDescription());
        // Tapping the banner opens the address through MDRouters.
        llLiving.setOnClickListener(v -> {
            new MDRouters.Builder()
                    .build(address1.getAddress())
                    .create(context)
                    .go();
        });
        // Close only hides the banner for now. A later successful result can show it again.
        ivLivingClose.setOnClickListener(v -> {
            llLiving.setVisibility(View.GONE);
        });
    }

    /**
     * Lists the stock addresses in the selection dialog and writes the chosen one back to the two
     * TextViews given to the constructor.
     */
    private class UserAddrAdapter extends RecyclerViewAdapterCommon<DetailNoCacheEntity.AddressStockBean> {
        private TextView tvAddress;
        private TextView tvDeliver;

        public UserAddrAdapter(TextView tvAddress, TextView tvDeliver) {
            this.tvAddress = tvAddress;
            this.tvDeliver = tvDeliver;
        }

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_detail_useraddr_text);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, DetailNoCacheEntity.AddressStockBean itemEntity, int position) {
            TextView textView = (TextView) holder.getComponentView(R.id.tv_tile);
            // The city name and address are run through Html.fromHtml, so markup in them is
            // rendered rather than shown as text.
            textView.setText(Html.fromHtml(itemEntity.getCityName() + itemEntity.getAddress()));
            ImageView ivLoc = (ImageView) holder.getComponentView(R.id.iv_loc);
            // Only the row at selectedAddrIndex is red with a checked icon. Every other row is
            // dark with an unchecked icon, and the icon stays visible in both cases.
            if (position == selectedAddrIndex) {
                textView.setTextColor(context.getResources().getColor(R.color.es_red1));
                ivLoc.setVisibility(View.VISIBLE);
                ivLoc.setImageResource(R.mipmap.icon_check_true_cart);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.dark));
                ivLoc.setVisibility(View.VISIBLE);
                ivLoc.setImageResource(R.mipmap.icon_check_false_cart);
            }
        }

        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder, DetailNoCacheEntity.AddressStockBean itemEntity, int position) {
            super.bindItemEvent(holder, itemEntity, position);
            //选中当前地址
            //1:修改为当前显示文本
            //2.城市或地址变化时重新请求详情
            holder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed first, so it is gone however the rest of the click
                    // turns out.
                    mDialog.dismiss();
                    // The index is stored before refresh(), so bindItemData marks the new row as
                    // selected when the list redraws.
                    selectedAddrIndex = position;
                    List<DetailNoCacheEntity.AddressStockBean> addressStock = noCacheEntity.getAddressStock();
                    tvAddress.setText(Html.fromHtml(addressStock.get(position).getCityName() +
                            noCacheEntity.getAddressStock().get(position).getAddress()));
                    /**
                     * 当前地址的到货信息
                     */
                    if (Tools.isEmpty(addressStock.get(position).getStockText())) {
                        String string = addressStock.get(position).getStockPosition() + " " +
                                addressStock.get(position).getStockPositionTips();
                        SpannableString stockString = MyUtil.changeTextColor(
                                string, getContext().getResources().getColor(R.color.es_sb1),
                                string.indexOf("\u3000")+1, string.length());
                        tvDeliver.setText(stockString);
                    } else {
                        String text = addressStock.get(position).getStockText() + " " +
                                addressStock.get(position).getStockPosition() + " " +
                                addressStock.get(position).getStockPositionTips();
                        // Colours the stock text plus the single space after it. For a stock text
                        // of 4 characters, indices 0 to 5 become red and the position text stays
                        // plain.
                        SpannableString stockString = MyUtil.changeTextColor(
                                text, context.getResources().getColor(R.color.es_red1),
                                0, addressStock.get(position).getStockText().length() + 1);
                        tvDeliver.setText(stockString);
                    }
                    refresh();
                    // The detail is requested again only when the city or the address id differs
                    // from the last one chosen. Picking the same row again just updates the text
                    // and closes the dialog. The id is compared as a string because mAddressId
                    // holds String.valueOf of the id.
                    if (cityId != itemEntity.getCityId() || !String.valueOf(itemEntity.getId()).equals(mAddressId)) {
                        cityId = itemEntity.getCityId();
                        mAddressId = String.valueOf(itemEntity.getId());
                        // The flag is raised before requestDetail, so the request that follows can
                        // tell it came from an address change.
                        isAddrUpdating = true;
                        requestDetail(true);
                    }
                }
            });

        }


    }
}
