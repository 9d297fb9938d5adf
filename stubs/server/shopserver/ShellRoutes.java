package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The app shell's endpoints: version check, file downloads, in-store beacons. */
final class ShellRoutes {
    private ShellRoutes() {
    }

    static void register(ShopServer s) {
        // the old version check (MyHttp's base url, act=GetVersion): {stats:1, data:release}
        s.on("/app/2_0/ProductSearch.aspx", c -> {
            JSONObject o = new JSONObject(true);
            boolean known = "GetVersion".equals(c.param("act"));
            o.put("stats", known ? 1 : 0);
            o.put("data", known ? s.data.getJSONObject("release") : "unknown act " + c.param("act"));
            return o;
        });
        // a file the server offers for download, e.g. the release's apk
        s.on("/download/shop-4.0.0.apk", c -> s.data.getJSONObject("downloads").getString(c.path));
        s.on("/web/api/lbs/beaconInfo/list", c -> ShopServer.ok(s.data.getJSONObject("beaconInfo")));
        // a sighting of a listed beacon is kept; the beacon's dialog (if it has one) comes back
        s.on("/web/api/lbs/beacon/report/v1", c -> {
            JSONObject report = JSON.parseObject(c.body);
            JSONObject beacon = null;
            for (JSONObject b : ShopServer.list(s.data.getJSONObject("beaconInfo").getJSONArray("list"))) {
                if (b.getString("uuid").equalsIgnoreCase(report.getString("beaconUuid"))
                        && b.getString("major").equals(report.getString("major"))
                        && b.getString("minor").equals(report.getString("minor"))) {
                    beacon = b;
                }
            }
            if (beacon == null) return ShopServer.fail(5001, "未知的设备");
            s.array("beaconReports").add(report);
            JSONObject o = ShopServer.ok("已记录");
            if (beacon.containsKey("dialog")) o.put("dialog", beacon.getJSONObject("dialog"));
            return o;
        });
    }
}
