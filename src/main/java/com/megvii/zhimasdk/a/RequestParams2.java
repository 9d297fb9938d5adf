/*
 * Collects string request parameters in a map seeded with a "__time__" entry, the current Unix
 * time in seconds as an Integer; null values are stored as "" and null or empty keys are ignored.
 */
package com.megvii.zhimasdk.a;

import java.util.HashMap;
import java.util.Map;

public class RequestParams2 {
	Map<String, Object> params;

	public RequestParams2() {
		params = new HashMap<String, Object>();
		Long longtime = System.currentTimeMillis()  / (long)(1000);
		Integer time = longtime.intValue();
		params.put("__time__", time);
	}

	public void putParam(String key, String value) {
		if ((key == null) || key.isEmpty())
			return;
		if (value == null)
			params.put(key, "");
		else
			params.put(key, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
