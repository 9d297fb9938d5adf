package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * AMap's place services, which the AMap search stand-in (stubs/src/com/amap/api/services) asks: places round a point
 * or in a city by keyword and type, and input tips for a keyword; over the places of map-data.json ("mapPlaces",
 * in AMap's coordinates "lng,lat"). Answers in AMap's envelope: status "1" and the list, or status "0" and info.
 */
final class MapRoutes {
    private MapRoutes() {
    }

    static void register(ShopServer s) {
        s.on("/v3/place/around", c -> pois(s, c));
        s.on("/v3/place/text", c -> pois(s, c));
        s.on("/v3/assistant/inputtips", c -> tips(s, c));
    }

    private static Object pois(ShopServer s, ShopServer.Call c) {
        List<String> types = Arrays.asList(c.param("types").split("\\|"));
        double[] center = lngLat(c.param("location"));
        if (c.path.endsWith("around") && center == null) return refused("INVALID_PARAMS: location");
        int radius = c.param("radius").isEmpty() ? 3000 : Integer.parseInt(c.param("radius"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : ShopServer.list(s.array("mapPlaces"))) {
            boolean typed = c.param("types").isEmpty() || types.contains(place.getString("type"));
            boolean named = has(place, c.param("keywords"));
            boolean inCity = c.param("city").isEmpty() || inCity(place, c.param("city"));
            JSONObject poi = (JSONObject) place.clone();
            if (center != null) poi.put("distance", String.valueOf(Math.round(metres(center, place))));
            if (typed && named && inCity && (center == null || metres(center, place) <= radius)) found.add(poi);
        }
        if ("distance".equals(c.param("sortrule"))) found.sort(Comparator.comparingDouble(p -> p.getDoubleValue("distance")));
        // Page 1 here skips the first offset places, because the slice starts at page times
        // offset; AMap counts its pages from 1. An empty offset or page throws here, while AMap
        // falls back to its defaults of 20 and 1.
        int size = Integer.parseInt(c.param("offset")), from = Integer.parseInt(c.param("page")) * size;
        JSONObject answer = answer("pois", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        answer.put("count", found.size());
        return answer;
    }

    private static Object tips(ShopServer s, ShopServer.Call c) {
        if (c.param("keywords").isEmpty()) return refused("INVALID_PARAMS: keywords");
        List<JSONObject> found = new ArrayList<>(), elsewhere = new ArrayList<>();
        for (JSONObject place : ShopServer.list(s.array("mapPlaces"))) {
            boolean inCity = inCity(place, c.param("city"));
            if (!has(place, c.param("keywords")) || !inCity && "true".equals(c.param("citylimit"))) continue;
            JSONObject tip = new JSONObject(true);
            for (String key : new String[]{"name", "address", "adcode", "location"}) tip.put(key, place.getString(key));
            tip.put("district", place.getString("pname") + place.getString("cityname") + place.getString("adname"));
            (inCity ? found : elsewhere).add(tip);
        }
        found.addAll(elsewhere);
        return answer("tips", found);
    }

    private static boolean has(JSONObject place, String keyword) {
        return place.getString("name").contains(keyword) || place.getString("address").contains(keyword);
    }

    private static boolean inCity(JSONObject place, String city) {
        return !city.isEmpty() && (city.contains(place.getString("cityname")) || place.getString("adcode").startsWith(city));
    }

    private static double[] lngLat(String location) {
        String[] parts = location.split(",");
        return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
    }

    private static double metres(double[] center, JSONObject place) {
        double[] at = lngLat(place.getString("location"));
        return CartRoutes.km(center[1], center[0], at[1], at[0]) * 1000;
    }

    private static JSONObject answer(String key, List<JSONObject> items) {
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        o.put("info", "OK");
        o.put(key, new JSONArray(new ArrayList<>(items)));
        return o;
    }

    private static JSONObject refused(String info) {
        JSONObject o = new JSONObject(true);
        o.put("status", "0");
        o.put("info", info);
        return o;
    }
}
