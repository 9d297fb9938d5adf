/*
 * Builds the ShanYan one-key login page configuration. The navigation bar, logo, masked number,
 * login button, privacy line with its checkbox, and slogan are placed at fixed offsets. A custom
 * "其他方式登录" text view is added below them. The privacy title and link come from UserUtils, so
 * stored preference values replace the built-in defaults when present.
 */
package com.ch999.user.Util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.user.R;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyConfigUtils {

    public static ShanYanUIConfig getUiConfig(Context context) {
        // A new TextView is made on each call because an Android view can have only one parent, so
        // one instance can't be attached to two pages.
        TextView textView = new TextView(context);
        textView.setText("其他方式登录");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the horizontal-centre rule on.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // dip2px turns the 330dp top margin into pixels for this device's density.
        layoutParams.setMargins(0, UITools.dip2px(context,330), 0, 0);
        textView.setLayoutParams(layoutParams);
        return new ShanYanUIConfig.Builder()

                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xFF080808)//navigationbar-textview 字色
                .setNavReturnImgPath(context.getResources().getDrawable(R.drawable.ic_cmcc_cancel))
                .setNavReturnImgHidden(false)
                .setNavReturnBtnWidth(22)
                .setNavReturnBtnHeight(22)
                .setNavReturnBtnOffsetX(10) //该offsetX是针对准中心位置
                .setAuthNavHidden(false)

                .setLogoImgPath(context.getResources().getDrawable(R.drawable.ic_cmcc_login))
                .setLogoWidth(80) //logo-iamageview-  宽高
                .setLogoHeight(80)
                .setLogoOffsetY(80)//logo纵向偏移

                .setLogoHidden(false)//显示 logo图标
                .setNumberColor(0xFF333333) //电话 字符串字色
                .setNumFieldOffsetY(240) //电话 字符串纵向偏移
                .setNumberSize(18) //电话 字符串字号
                .setNumFieldWidth(110)//电话字符串占据宽度
                .setLogBtnText("本机号码一键登录")//登录按钮文案
                .setLogBtnTextColor(0xFFFFFFFF)//登录按钮文字色
                .setLogBtnImgPath(context.getResources().getDrawable(R.drawable.btn_orange_press))//登录按钮图片
                .setLogBtnOffsetY(270)//'0为居中,负数向上偏移,整数向下偏移,
                .setLogBtnTextSize(14)//登录按钮 字号  单位SP
                .setLogBtnWidth(300)//登录按钮 宽度  单位dp
                .setLogBtnHeight(44)//登录按钮 高度  单位dp
                .setAppPrivacyOne(UserUtils.getPrivatePolicyTitle2(context),UserUtils.getPrivatePolicyLink(context))//隐私协议第一个文字跟跳转链接

                .setAppPrivacyColor(0xFF666666, 0xFF0085D0) //隐私协议字色 整段的文字颜色，协议名称颜色
                .setPrivacyOffsetBottomY(60)//协议距离底部距离
                .setCheckBoxHidden(false)//协议勾选框--显示

                .setUncheckedImgPath(context.getResources().getDrawable(R.mipmap.check_false))
                .setCheckedImgPath(context.getResources().getDrawable(R.mipmap.check_true))

                .setPrivacyOffsetGravityLeft(false) //协议不靠左边

                .setSloganTextColor(0xFF999999)
                .setSloganOffsetBottomY(30)
                .setSloganTextSize(9)

                .addCustomView(textView,true,false,null)//自定义控件
                .build();

    }
}
