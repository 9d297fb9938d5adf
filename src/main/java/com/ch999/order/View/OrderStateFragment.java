/*
 * Shows an order's delivery progress in two lists, a vertical one of logistics entries and a
 * horizontal row of links. onCreateView wires both adapters and asks NewOrderPresenter for the
 * delivery data of the orderid argument. The presenter answers through getDeliveryData on this
 * IOrderView, which feeds both lists and toggles the empty notice. Of the other IOrderView
 * callbacks only onFail acts, showing the message as a toast.
 */
package com.ch999.order.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.order.Adapter.DeliveryDetailAdapter;
import com.ch999.order.Adapter.DeliveryLinkAdapter;
import com.ch999.order.Model.Bean.DeliveryDetailData;
import com.ch999.order.Presenter.NewOrderPresenter;
import com.ch999.order.R;

/**
 * The logistics of an order (argument {@code orderid}): its stations with their logs, and the links
 * to call the service or copy the tracking number.
 */
public class OrderStateFragment extends BaseFragment implements IOrderView {

    private NewOrderPresenter mPresenter;
    private DeliveryDetailAdapter mDetailAdapter;
    private DeliveryLinkAdapter mLinkAdapter;
    private TextView mEmptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView is the inherited field holding this fragment's root view.
        inflateView = inflater.inflate(R.layout.fragment_order_state, container, false);
        RecyclerView logistics = inflateView.findViewById(R.id.rv_logistics);
        RecyclerView links = inflateView.findViewById(R.id.rv_links);
        mEmptyText = inflateView.findViewById(R.id.tv_empty);
        mDetailAdapter = new DeliveryDetailAdapter(getActivity());
        mLinkAdapter = new DeliveryLinkAdapter(getActivity());
        logistics.setLayoutManager(new LinearLayoutManager(getActivity()));
        logistics.setAdapter(mDetailAdapter);
        links.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        links.setAdapter(mLinkAdapter);
        // The request starts only after both adapters are set, because the answer is written
        // straight into them.
        mPresenter = new NewOrderPresenter(getActivity(), this);
        // The fragment must be created with arguments holding orderid.
        mPresenter.getDeliveryData(getArguments().getString("orderid"));
        return inflateView;
    }

    @Override
    public void getDeliveryData(Object deliveryData) {
        DeliveryDetailData data = (DeliveryDetailData) deliveryData;
        mDetailAdapter.setOrderLogisticsList(data.getLogistics());
        mLinkAdapter.setLinkList(data.getLinks());
        // The notice depends only on the logistics list: a null or empty list shows it even when
        // links arrived.
        mEmptyText.setVisibility(data.getLogistics() == null || data.getLogistics().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSucc(Object o) {
    }

    @Override
    public void onFail(String msg) {
        CustomMsgDialog.showToastDilaog(getActivity(), msg);
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccOrderInfo(Object data) {
    }

    @Override
    public void getLocation(Object locationEntity) {
    }

    @Override
    public void getWeChatInvoiceData(boolean succ, String msg) {
    }
}
