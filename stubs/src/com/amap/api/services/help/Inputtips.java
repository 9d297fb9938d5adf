// Part of the stand-in for AMap's search SDK (see ServiceRequest): tips for a typed keyword, the asked city's places
// first; the answer comes on the main thread.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.ServiceRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keywords", query.keyword);
        params.put("city", query.city);
        params.put("citylimit", String.valueOf(query.cityLimit));
        ServiceRequest.get("/v3/assistant/inputtips", params, "tips", (items, code) -> {
            if (listener == null) return;
            List<Tip> tips = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) tips.add(new Tip(items.getJSONObject(i)));
            listener.onGetInputtips(tips, code);
        });
    }
}
