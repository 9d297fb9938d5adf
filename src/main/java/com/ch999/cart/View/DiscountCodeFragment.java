/*
 * Shows one group of discount codes as a plain vertical list: newInstance packs the group's title
 * and codes into the fragment arguments, and onCreateView hands the codes to a
 * DiscountCodeListAdapter. The arguments survive the system rebuilding the fragment.
 */
package com.ch999.cart.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.Adapter.DiscountCodeListAdapter;
import com.ch999.cart.Model.DiscountCodeData;

import java.io.Serializable;
import java.util.List;

/** One tab of discount codes (a DiscountCodeData group): its title and its codes. */
public class DiscountCodeFragment extends Fragment {
    private static final String TITLE = "title";
    private static final String CODES = "codes";

    public static DiscountCodeFragment newInstance(DiscountCodeData.DataBean group) {
        DiscountCodeFragment fragment = new DiscountCodeFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, group.getTitle());
        // The code list must itself be Serializable, or this cast throws ClassCastException.
        args.putSerializable(CODES, (Serializable) group.getCodes());
        fragment.setArguments(args);
        return fragment;
    }

    public String getTittle() {
        // Returns "" when no arguments were set, but null when the stored title was null.
        return getArguments() == null ? "" : getArguments().getString(TITLE);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code rather than inflated; getArguments() is read unchecked below,
        // so the fragment must come from newInstance.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        DiscountCodeListAdapter adapter = new DiscountCodeListAdapter(inflater.getContext());
        adapter.setCodeList((List<DiscountCodeData.DataBean.CodesBean>) getArguments().getSerializable(CODES));
        list.setAdapter(adapter);
        return list;
    }
}
