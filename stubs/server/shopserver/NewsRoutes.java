package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The news part's endpoints: the news list of a category with its tabs, pinned items and pages;
 * an article with its recommended list and its comments page by page; commenting, replying and
 * liking a comment or the article (each signed-in user once).
 */
final class NewsRoutes {
    private static final String COMMENTS = "/web/api/NewsComment/";

    private NewsRoutes() {
    }

    static void register(ShopServer s) {
        s.on("/app/2_0/appapi.aspx", c -> "GetNewsList".equals(c.param("act"))
                ? newsList(s, c) : ShopServer.fail(5001, "未知操作"));
        s.on(COMMENTS + "getComments/v2", c -> detail(s, c));
        s.on(COMMENTS + "addComment/v1", c -> addComment(s, c));
        s.on(COMMENTS + "addZan/v1", c -> {
            JSONObject comment = comment(s, c.param("commentId"));
            return comment == null ? ShopServer.fail(5001, "评论不存在") : praise(s, c, comment);
        });
        s.on(COMMENTS + "NewsAddZan/v1", c -> {
            JSONObject article = article(s, toInt(c.param("newsId")));
            return article == null ? ShopServer.fail(5001, "资讯不存在") : praise(s, c, article);
        });
    }

    // ---- the list: category cid (0 = all), newest first; page 0 and 1 are both the first page

    private static Object newsList(ShopServer s, ShopServer.Call c) {
        int cid = toInt(c.param("cid"));
        int page = Math.max(1, toInt(c.param("page")));
        int size = s.data.getIntValue("newsPageSize");
        List<JSONObject> articles = new ArrayList<>();
        JSONArray top = new JSONArray();
        for (JSONObject a : ShopServer.list(s.array("newsArticles"))) {
            if (cid != 0 && a.getIntValue("cid") != cid) continue;
            articles.add(a);
            if (a.getBooleanValue("top")) {
                JSONObject t = new JSONObject(true);
                for (String key : new String[]{"id", "type", "title", "author"}) t.put(key, a.get(key));
                t.put("url", articleUrl(a));
                top.add(t);
            }
        }
        articles.sort(Comparator.comparing((JSONObject a) -> a.getString("date")).reversed());
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(articles.size(), page * size); i++) {
            JSONObject a = articles.get(i);
            JSONObject o = new JSONObject(true);
            for (String key : new String[]{"id", "type", "big", "title", "author", "date", "pic"}) o.put(key, a.get(key));
            o.put("review", comments(s, a.getIntValue("id")).size());
            o.put("zan", likes(a));
            list.add(o);
        }
        JSONObject pageList = new JSONObject(true);
        pageList.put("list", list);
        JSONObject data = new JSONObject(true);
        data.put("tabs", s.array("newsTabs"));
        data.put("toplist", top);
        data.put("pagelist", pageList);
        return ShopServer.ok(data);
    }

    // ---- an article: its page (or its pictures), recommended items and one page of its comments

    private static Object detail(ShopServer s, ShopServer.Call c) {
        JSONObject a = article(s, toInt(c.param("newsId")));
        if (a == null) return ShopServer.fail(5001, "资讯不存在");
        JSONObject user = s.user(c);
        int page = Math.max(1, toInt(c.param("page")));
        int size = Math.max(1, toInt(c.param("size")));
        List<JSONObject> all = comments(s, a.getIntValue("id"));
        List<JSONObject> roots = new ArrayList<>();
        for (JSONObject comment : all) {
            if (comment.getString("root").isEmpty()) roots.add(comment);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(roots.size(), page * size); i++) {
            JSONObject root = roots.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", root.getString("id"));
            o.put("newsId", a.getIntValue("id"));
            putComment(o, root, user);
            JSONArray replies = new JSONArray();
            for (JSONObject reply : all) {
                if (!root.getString("id").equals(reply.getString("root"))) continue;
                JSONObject r = new JSONObject(true);
                r.put("replyId", reply.getString("id"));
                r.put("toUserName", reply.getString("toUserName"));
                putComment(r, reply, user);
                replies.add(0, r);
            }
            o.put("hotReply", replies);
            list.add(o);
        }
        JSONObject reviews = new JSONObject(true);
        reviews.put("totalPage", Math.max(1, (roots.size() + size - 1) / size));
        reviews.put("list", list);

        JSONArray recommended = new JSONArray();
        for (Object id : a.getJSONArray("recommend") == null ? new JSONArray() : a.getJSONArray("recommend")) {
            JSONObject r = article(s, (Integer) id);
            JSONObject o = new JSONObject(true);
            o.put("title", r.getString("title"));
            o.put("url", articleUrl(r));
            recommended.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("type", a.getIntValue("type"));
        data.put("review", all.size());
        data.put("ppid", a.getIntValue("ppid"));
        data.put("praised", user != null && a.getJSONArray("praisedBy").contains(user.getString("id")));
        data.put("countZan", likes(a));
        data.put("linktitle", a.getString("title"));
        data.put("linkcontent", a.getString("summary"));
        data.put("linkurl", articleUrl(a));
        data.put("linklist", recommended);
        data.put("reviews", reviews);
        data.put("result", a.getIntValue("type") == 2 ? a.getJSONArray("pics").toJSONString() : articleUrl(a));
        return ShopServer.ok(data);
    }

    private static void putComment(JSONObject o, JSONObject comment, JSONObject user) {
        for (String key : new String[]{"userName", "content", "device"}) o.put(key, comment.getString(key));
        o.put("avatar", "https://img.mall.example/face/" + comment.getString("userName").hashCode() + ".png");
        o.put("pastTime", comment.getString("time"));
        o.put("praiseCount", likes(comment));
        o.put("isPraised", user != null && comment.getJSONArray("praisedBy").contains(user.getString("id")));
    }

    // ---- comment, reply (parentId: the comment or reply answered) and like

    private static Object addComment(ShopServer s, ShopServer.Call c) {
        JSONObject user = s.user(c);
        if (user == null) return ShopServer.fail(1000, "请先登录");
        JSONObject a = article(s, toInt(c.param("newsId")));
        if (a == null) return ShopServer.fail(5001, "资讯不存在");
        String content = c.param("content").trim();
        if (content.isEmpty()) return ShopServer.fail(5002, "评论内容不能为空");
        JSONObject comment = new JSONObject(true);
        comment.put("root", "");
        if (!c.param("parentId").isEmpty()) {
            JSONObject parent = comment(s, c.param("parentId"));
            if (parent == null || parent.getIntValue("newsId") != a.getIntValue("id")) {
                return ShopServer.fail(5001, "评论不存在");
            }
            String root = parent.getString("root");
            comment.put("root", root.isEmpty() ? parent.getString("id") : root);
            comment.put("toUserName", parent.getString("userName"));
        }
        int next = 0;
        for (JSONObject other : ShopServer.list(s.array("newsComments"))) next = Math.max(next, toInt(other.getString("id")));
        comment.put("id", String.valueOf(next + 1));
        comment.put("newsId", a.getIntValue("id"));
        comment.put("userId", user.getString("id"));
        comment.put("userName", user.getString("nickname"));
        comment.put("content", content);
        comment.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        comment.put("device", "Android");
        comment.put("praise", 0);
        comment.put("praisedBy", new JSONArray());
        s.array("newsComments").add(comment);
        return ShopServer.ok("评论成功");
    }

    /** A like of a comment or an article, once per user. */
    private static Object praise(ShopServer s, ShopServer.Call c, JSONObject liked) {
        JSONObject user = s.user(c);
        if (user == null) return ShopServer.fail(1000, "请先登录");
        JSONArray by = liked.getJSONArray("praisedBy");
        if (by.contains(user.getString("id"))) return ShopServer.fail(5003, "您已经赞过了");
        by.add(user.getString("id"));
        return ShopServer.ok(String.valueOf(likes(liked)));
    }

    private static int likes(JSONObject liked) {
        return liked.getIntValue(liked.containsKey("zan") ? "zan" : "praise") + liked.getJSONArray("praisedBy").size();
    }

    /** The comments and replies of an article, newest first. */
    private static List<JSONObject> comments(ShopServer s, int newsId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject comment : ShopServer.list(s.array("newsComments"))) {
            if (comment.getIntValue("newsId") == newsId) out.add(0, comment);
        }
        return out;
    }

    private static JSONObject comment(ShopServer s, String id) {
        for (JSONObject comment : ShopServer.list(s.array("newsComments"))) {
            if (comment.getString("id").equals(id)) return comment;
        }
        return null;
    }

    private static JSONObject article(ShopServer s, int id) {
        for (JSONObject a : ShopServer.list(s.array("newsArticles"))) {
            if (a.getIntValue("id") == id) return a;
        }
        return null;
    }

    /** The article's web page, which the app's link rules open in its article screen. */
    private static String articleUrl(JSONObject a) {
        return "https://m.mall.example/news/" + a.getIntValue("id") + ".html";
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
