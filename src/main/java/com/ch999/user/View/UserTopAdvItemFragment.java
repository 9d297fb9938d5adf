/*
 * Displays one header advertisement item: a picture, a description image, and a title and
 * description drawn in colours supplied with the item, plus an optional click-through link.
 * newInstance puts the item into the arguments bundle, and onCreateView binds the views.
 * onActivityCreated then reads the item back and fills those views, so the fragment must be built
 * through newInstance or getArguments will be missing.
 */
package com.ch999.user.View;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

public class UserTopAdvItemFragment extends Fragment {

    ImageView iv,ivDes;
    TextView title,des;
    NewUserCenterData.HeadAdvertisingBean.ItemsBean itemsBean;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.item_user_headadv,container,false);
        iv= (ImageView) rootView.findViewById(R.id.iv_top_adv_pic);
        title= (TextView)rootView. findViewById(R.id.tv_top_adv_title);
        des= (TextView) rootView.findViewById(R.id.tv_top_adv_des);
        ivDes= (ImageView) rootView.findViewById(R.id.iv_top_adv_des);
        return rootView;
    }
    /**
     * The item is stored as a Serializable argument, so it is restored with the arguments if the
     * fragment is recreated.
     */
    public static UserTopAdvItemFragment newInstance(NewUserCenterData.HeadAdvertisingBean.ItemsBean itemBean){
        Bundle bundle=new Bundle();
        bundle.putSerializable("itemBean",itemBean);
        UserTopAdvItemFragment fragment = new UserTopAdvItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        itemsBean = (NewUserCenterData.HeadAdvertisingBean.ItemsBean) getArguments().getSerializable("itemBean");
        AsynImageUtil.display(itemsBean.getImage(),iv);
        AsynImageUtil.display(itemsBean.getDesImg(),ivDes);
        title.setText(itemsBean.getTitleAttribute().getContent());
        // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB";
        // otherwise the call throws IllegalArgumentException.
        title.setTextColor(Color.parseColor(itemsBean.getTitleAttribute().getColor()));
        des.setText(itemsBean.getDesAttribute().getContent());
        des.setTextColor(Color.parseColor(itemsBean.getDesAttribute().getColor()));
        // A click handler is attached only when the item has a non-empty link, which is then
        // opened through the MDRouters builder.
        if(!Tools.isEmpty(itemsBean.getLink())){
            rootView.setOnClickListener(view -> new MDRouters.Builder().build(itemsBean.getLink())
                    .create(getContext()).go());
        }
    }
}
