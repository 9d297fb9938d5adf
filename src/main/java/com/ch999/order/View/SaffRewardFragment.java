/*
 * Lists the tips given to one staff member. The staff bean comes from the hosting activity's
 * intent, not from fragment arguments, and its id and job go to OrderModel.getStaffRewardList. The
 * adapter is set only when that answer arrives, so the list stays empty until then and stays empty
 * on failure.
 */
package com.ch999.order.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.baseres.BaseFragment;
import com.ch999.order.Adapter.StaffRewardAdapter;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.Model.Bean.RewardData;
import com.ch999.order.Model.Request.OrderModel;
import com.ch999.order.R;
import com.gardevex.mylib.http.iface.DataResponse;

import java.util.List;

/** Who tipped a staff member (the activity's extra {@code data}). */
public class SaffRewardFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_staff_reward, container, false);
        RecyclerView list = inflateView.findViewById(R.id.rv_reward);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The hosting activity must carry a SubCh999UserListBean under "data".
        OrderData.SubCh999UserListBean staff = (OrderData.SubCh999UserListBean) getActivity().getIntent().getSerializableExtra("data");
        new OrderModel().getStaffRewardList(getActivity(), staff.getCh999_id(), staff.getJob(), new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The response is cast to a list of RewardData, and the adapter also receives the
                // staff member's job.
                list.setAdapter(new StaffRewardAdapter(getActivity(), staff.getJob(), (List<RewardData>) response));
            }

            @Override
            public void onFail(String error) {
            }
        });
        return inflateView;
    }
}
