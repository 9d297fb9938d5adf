/*
 * Helpers for the login screens. One loads the image verification code for this device's UUID. The
 * others resolve the service agreement title and link, where a non-empty PreferencesProcess value
 * replaces the built-in default.
 */
package com.ch999.user.Util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.R;

import config.PreferencesProcess;

public class UserUtils {
    public static void glideImg(Context context , ImageView imageView){
        // The URL carries the BaseInfo UUID and asks for a 106×48 image. Disk caching is off, so
        // each call fetches a fresh code instead of reusing an old one.
        Glide.with(context).load("https://m.vendor.example/web/api/verifyImg/v1?UUID="
                + BaseInfo.getInstance(context).getInfo().getUUID()+"&h=48&w=106")
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * 获取协议名称（带书名号）
     */
    public static String getPrivatePolicyTitle(Context context){
        String defaultTitle = "《"+context.getString(R.string.comp_jiuji_short_name)+"用户服务协议》";
        // An empty stored value, including an absent key, keeps the default title.
        String spTitle = PreferencesProcess.getString("private_policy_title", "");
        if(!TextUtils.isEmpty(spTitle)){
            defaultTitle = spTitle;
        }
        return defaultTitle;
    }
    /**
     * 获取协议名称（去掉书名号）
     */
    public static String getPrivatePolicyTitle2(Context context){
        String defaultTitle = context.getString(R.string.comp_jiuji_short_name)+"用户服务协议";
        String spTitle = PreferencesProcess.getString("private_policy_title", "");
        if(!TextUtils.isEmpty(spTitle)){
            defaultTitle = spTitle;
        }
        // Brackets are removed whichever source the title came from. For example, "《用户服务协议》"
        // becomes "用户服务协议", and a title with only one bracket loses just that one.
        if(defaultTitle.contains("《")){
            defaultTitle=defaultTitle.replace("《","");
        }
        if(defaultTitle.contains("》")){
            defaultTitle=defaultTitle.replace("》","");
        }
        return defaultTitle;
    }

    /**
     * 获取协议链接
     */
    public static String getPrivatePolicyLink(Context context){
        String defaultLink = "https://m.vendor.example/doc/1/44";
        String spLink = PreferencesProcess.getString("private_policy_link", "");
        if(!TextUtils.isEmpty(spLink)){
            defaultLink = spLink;
        }
        return defaultLink;
    }

}
