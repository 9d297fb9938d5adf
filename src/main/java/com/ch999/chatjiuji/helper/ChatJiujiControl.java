/*
 * Thin wrapper over the app's OkHttp helper for the chat service. get and post each build a
 * request to the fixed base plus a path, add parameters from a flat name/value array, tag the
 * request with the context and run it with the caller's callback. The named methods fix each
 * endpoint's path and parameter names, and uploadImage posts one file as multipart.
 */
package com.ch999.chatjiuji.helper;

import android.content.Context;

import com.ch999.chatjiuji.model.EvaluateTagBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

import java.io.File;

/**
 * The chat's server calls (customer service on the IM host).
 */
public class ChatJiujiControl {
    /**
     * Every endpoint path is appended directly to this base, so the base must end with a slash.
     */
    static final String BASE = "https://im.shop.example/imservice/api/chat/";
    private final Context context;

    public ChatJiujiControl(Context context) {
        this.context = context;
    }

    /**
     * Params alternate between name and value: {"staffId", "7"} adds staffId=7. A trailing name
     * with no value is dropped, and an empty array adds nothing.
     */
    public void get(String path, String[] params, ResultCallback<?> callback) {
        com.gardevex.baselib.http.builder.GetBuilder b = new OkHttpUtils().get().url(BASE + path).tag(context);
        for (int i = 0; i + 1 < params.length; i += 2) b.param(params[i], params[i + 1]);
        b.build().execute(callback);
    }

    /**
     * Same name/value pairing as get, but the values are sent as a form body.
     */
    public void post(String path, String[] params, ResultCallback<?> callback) {
        com.gardevex.baselib.http.builder.PostFormBuilder b = new OkHttpUtils().post().url(BASE + path).tag(context);
        for (int i = 0; i + 1 < params.length; i += 2) b.param(params[i], params[i + 1]);
        b.build().execute(callback);
    }

    /** The agent's name and avatar and the rating tags. */
    public void getKeFuComment(int staffId, ResultCallback<EvaluateTagBean> callback) {
        get("getKeFuComment", new String[]{"staffId", String.valueOf(staffId)}, callback);
    }

    /** Rates the agent for one dialogue: stars, the picked tag ids ("id,id,") and a comment. */
    public void addKeFuComment(int staffId, int stars, String tagIds, String queueId, String content, ResultCallback<String> callback) {
        // String.valueOf turns the ints into form values; tags, queueId and content are passed
        // through as given.
        post("addKeFuComment", new String[]{"staffId", String.valueOf(staffId), "stars", String.valueOf(stars),
                "tags", tagIds, "queueId", queueId, "content", content}, callback);
    }

    /** Uploads an image of the chat; the answer is its url. */
    public void uploadImage(File file, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(BASE + "uploadImage").addFile("file", file.getName(), file).tag(context).build().execute(callback);
    }
}
