package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The app shell's endpoints: version check, file downloads, pictures, in-store beacons, likes of reviews with pictures. */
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
        // the picture hosts: a picture they hold (base64 in the state) as it is, else a plain one for each picture that
        // the state or an answer named, or the app's default avatar; ShopServer hands them every picture's path that no
        // other route serves
        s.on("/pic/*", c -> {
            String picture = s.data.getJSONObject("pictures").getString(c.path);
            if (picture != null) return java.util.Base64.getDecoder().decode(picture);
            String url = c.host + c.path;
            return s.handedOut.contains(url) || s.data.toJSONString().contains("//" + url + "\"") || c.path.equals("//images/usericon.png") ? picture(url, c.path)
                    : ShopServer.fail(404, "没有这张图片");
        });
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
        // a like of a review with pictures (a store's), once for each signed-in user
        s.on("/web/api/reviews/upVote/v1", c -> {
            JSONObject user = s.user(c);
            if (user == null) return ShopServer.fail(10001, "请先登录");
            for (JSONObject store : ShopServer.list(s.array("topicStores"))) {
                for (JSONObject review : ShopServer.list(store.getJSONArray("picComments"))) {
                    if (!review.getString("id").equals(c.param("id"))) continue;
                    if (!review.containsKey("praisedBy")) review.put("praisedBy", new com.alibaba.fastjson.JSONArray());
                    if (review.getJSONArray("praisedBy").contains(user.getString("id"))) return ShopServer.fail(5001, "您已经点过赞了");
                    review.getJSONArray("praisedBy").add(user.getString("id"));
                    review.put("praiseCount", review.getIntValue("praiseCount") + 1);
                    return ShopServer.ok(String.valueOf(review.getIntValue("praiseCount")));
                }
            }
            return ShopServer.fail(5001, "评价不存在");
        });
    }

    /** A plain 320 x 200 picture in a colour of its own, in the file's format. */
    private static byte[] picture(String url, String path) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(url.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, path.endsWith(".png") ? "png" : "jpg", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
