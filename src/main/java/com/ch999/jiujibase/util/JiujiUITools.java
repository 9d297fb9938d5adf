/*
 * Builds styled text and message dialogs from server-supplied dialog data, plus small sizing and
 * price-tag helpers. A dialog request enters through showDialogBeanMsgDerect (a JSON string) or
 * showDialogBeanMsgDefault (a parsed bean) and goes to showDialogBeanMsg. That method moves to the
 * main thread and calls the default-styled showDialogBeanMsgDialog, which builds the message with
 * getDialogBeanSpannable and picks a one- or two-button dialog. setDialogBeanMsgDialog refills an
 * existing dialog instead of creating one. Every method is static and the class holds no fields.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.commonUI.autolinktextview.TouchableSpan;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.data.HintTag;
import com.ch999.jiujibase.data.TextAttributeBean;
import com.ch999.jiujibase.model.DialogBean;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JiujiUITools {


    /**
     * 根据后台dialogbean数据处理
     *
     * @param dialogBean
     */
    public static void showDialogBeanMsg(Context context, DialogBean dialogBean, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // A null bean returns before anything is scheduled, so nothing is shown and no error is
        // raised.
        if (dialogBean == null) {
            return;
        }
        // The observable emits the bean once and completes. subscribeOn(io) with
        // observeOn(mainThread) means the dialog is always created on the UI thread, even when
        // this is called from a background thread. It opens asynchronously, after this method has
        // already returned.
        Observable.create((Observable.OnSubscribe<DialogBean>) subscriber -> {
            subscriber.onNext(dialogBean);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DialogBean>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is built in onCompleted using the captured bean; the value
                        // passed to onNext is not read.
                        showDialogBeanMsgDialog(context, dialogBean, confirmListener, cancelListener);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DialogBean o) {

                    }
                });
    }


    /**
     * Parses a raw JSON dialog description and shows it with listeners that open the bean's
     * confirm or cancel link through the router. Any parse or display exception is printed and
     * swallowed, so malformed JSON shows nothing.
     */
    public static void showDialogBeanMsgDerect(Context context, String strDialog) {
        try {
            final DialogBean dialogBean = JSON.parseObject(strDialog, DialogBean.class);
            showDialogBeanMsg(context, dialogBean, (dialog, which) -> {
                // An empty or null link leaves this button click without navigation.
                if (!Tools.isEmpty(dialogBean.getConfirmLink())) {
                    new MDRouters.Builder().build(dialogBean.getConfirmLink()).create(context).go();
                }
            }, (dialog, which) -> {
                if (!Tools.isEmpty(dialogBean.getCancelLink())) {
                    new MDRouters.Builder().build(dialogBean.getCancelLink()).create(context).go();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the same link routing as showDialogBeanMsgDerect, but for an already-parsed bean, and
     * with no try/catch around the call.
     */
    public static void showDialogBeanMsgDefault(Context context, DialogBean dialogBean) {

        showDialogBeanMsg(context, dialogBean, (dialog, which) -> {
            if (!Tools.isEmpty(dialogBean.getConfirmLink())) {
                new MDRouters.Builder().build(dialogBean.getConfirmLink()).create(context).go();
            }
        }, (dialog, which) -> {
            if (!Tools.isEmpty(dialogBean.getCancelLink())) {
                new MDRouters.Builder().build(dialogBean.getCancelLink()).create(context).go();
            }
        });
    }

    /**
     * Defaults are the dark text colour, the es_red1 link colour, text size 17 and cancel set to
     * true.
     */
    public static MDCoustomDialog showDialogBeanMsgDialog(Context context, DialogBean dialogBean, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return showDialogBeanMsgDialog(context, dialogBean, context.getResources().getColor(R.color.dark), context.getResources().getColor(R.color.es_red1), 17, true, confirmListener, cancelListener);
    }

    /**
     * Joins the message items in order. Items with no link get a ForegroundColorSpan in textColor.
     * Items with a link get a TouchableSpan in linkColor that routes to that item's link when
     * tapped. When the item list is null or empty, the single message field is used instead and
     * coloured in full. Example: items "Read " (no link) and "terms" (linked) give "Read terms",
     * with 0–5 coloured and 5–10 tappable.
     */
    public static SpannableStringBuilder getDialogBeanSpannable(Context context, DialogBean dialogBean, int textColor, int linkColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (dialogBean.getMessageItems() != null && dialogBean.getMessageItems().size() > 0) {
            for (final DialogBean.MessageItemsBean item : dialogBean.getMessageItems()) {
                // start is read before appending, so each span covers only the text this item
                // added.
                int start = spannableStringBuilder.length();
                spannableStringBuilder.append(item.getMessage());
                if (Tools.isEmpty(item.getLink())) {
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(textColor);
                    spannableStringBuilder.setSpan(foregroundColorSpan1, start, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    TouchableSpan span1 = new TouchableSpan(linkColor, linkColor, false) {
                        @Override
                        public void onClick(View v) {
                            new MDRouters.Builder().build(item.getLink()).create(context).go();
                        }
                    };
                    // The span end is start plus the message length, which equals what was just
                    // appended. EXCLUSIVE_EXCLUSIVE keeps the link from growing over text appended
                    // after it.
                    spannableStringBuilder.setSpan(span1, start, start + item.getMessage().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            spannableStringBuilder.append(dialogBean.getMessage());
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(textColor);
            spannableStringBuilder.setSpan(foregroundColorSpan1, 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        }
        return spannableStringBuilder;
    }

    /**
     * Returns the shown dialog. It returns null when the bean is null or when building the dialog
     * throws; the exception is printed. showCancelBtn picks the two-button form, which takes the
     * cancel text, the cancel flag and the cancel listener, or the one-button form, which takes
     * only the confirm listener.
     */
    public static MDCoustomDialog showDialogBeanMsgDialog(Context context, DialogBean dialogBean, int textColor, int linkColor, int textSize, boolean cancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        if (dialogBean == null) {
            return null;
        }
        MDCoustomDialog mdCoustomDialog = null;
        try {
            SpannableStringBuilder spannableStringBuilder = getDialogBeanSpannable(context, dialogBean, textColor, linkColor);
            if (dialogBean.isShowCancelBtn()) {
                mdCoustomDialog = CustomMsgDialog.showMsgDialogClickTwo(context, dialogBean.getTitle(), spannableStringBuilder, dialogBean.getConfirmBtnText(), dialogBean.getCancelBtnText(), textSize, false, cancel, confirmListener, cancelListener);
            } else {
                mdCoustomDialog = CustomMsgDialog.showMsgDialogClickOne(context, dialogBean.getTitle(), spannableStringBuilder, dialogBean.getConfirmBtnText(), textSize, false, confirmListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mdCoustomDialog;
    }


    /**
     * Puts the bean's title, message and buttons into an existing dialog rather than creating a
     * new one. It returns null if the bean or the dialog is null. If the update throws, the dialog
     * that was passed in is still returned.
     */
    public static MDCoustomDialog setDialogBeanMsgDialog(Context context, MDCoustomDialog mdCoustomDialog, DialogBean dialogBean, int textColor, int linkColor, int textSize, boolean cancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        if (dialogBean == null || mdCoustomDialog == null) {
            return null;
        }
        MDCoustomDialog dialog = mdCoustomDialog;
        try {
            SpannableStringBuilder spannableStringBuilder = getDialogBeanSpannable(context, dialogBean, textColor, linkColor);
            if (dialogBean.isShowCancelBtn()) {
                dialog = CustomMsgDialog.setMsgDialogClickTwo(mdCoustomDialog, dialogBean.getTitle(), spannableStringBuilder, dialogBean.getConfirmBtnText(), dialogBean.getCancelBtnText(), textSize, false, cancel, confirmListener, cancelListener);
            } else {
                // Unlike the show path, the one-button update passes an extra false and does not
                // use the cancel parameter.
                dialog = CustomMsgDialog.setMsgDialogClickOne(mdCoustomDialog, dialogBean.getTitle(), spannableStringBuilder, dialogBean.getConfirmBtnText(), textSize, false, false, confirmListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Colours only the range [start, end) of the string. Indices out of range make setSpan throw,
     * and that is not caught here, unlike in changeTextSize.
     */
    public static SpannableString changeTextColor(String string, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sets [start, end) to textSize in dip, because of the true flag. Any exception, such as one
     * from an out-of-range index, is swallowed and the unstyled string is returned.
     */
    public static SpannableString changeTextSize(String string, int textSize, int start, int end) {
        SpannableString spannableString = new SpannableString(string);
        try {
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {

        }
        return spannableString;
    }

    public static SpannableString changePriceTextSize(String string, int textSize) {
        SpannableString spannableString = new SpannableString(string);
        try {
            // end is one past the first ¥, so the size span runs from the start up to and
            // including that symbol. For "¥99", end is 1 and only "¥" is resized. With no ¥,
            // indexOf gives -1 and end becomes 0, an empty range. Any exception is swallowed.
            int end = string.indexOf("¥") + 1;
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {

        }
        return spannableString;
    }


    /**
     * 获取通用的dialog高度 屏幕高度的 51%
     *
     * @param context
     * @return
     */
    public static int getCommonDialogHeight(Context context) {

        // The cast truncates: a 1920 px screen gives 979.2, returned as 979.
        return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.51);
    }

    /**
     * 获取返回顶部图片的显示高度 屏幕高度的 50%
     *
     * @param context
     * @return
     */
    public static double getBackTopImageShowHeight(Context context) {

        // Returns the unrounded double: a 1920 px screen gives 960.0.
        return (context.getResources().getDisplayMetrics().heightPixels * 0.5);
    }


    /**
     * 获取商品选择dialog高度
     *
     * @param context
     * @return
     */
    public static int getProductChooseDialogHeight(Context context) {

        // The cast truncates: a 1920 px screen gives 1689.6, returned as 1689.
        return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.88);
    }

    /**
     * Loads the drawable and sets square bounds of dip converted to pixels. A missing id makes
     * getDrawable throw, and that is not caught.
     */
    public static Drawable getDrawablebySize(Context context, int id, int dip) {
        Drawable customerServiceAlertDrawable = context.getResources().getDrawable(id);
        int size = UITools.dip2px(context, dip);
        customerServiceAlertDrawable.setBounds(0, 0, size, size);
        return customerServiceAlertDrawable;
    }

    /**
     * Each entry appends its content, then adds a size span (bigTextsize or smallTextsize, in dip)
     * and a colour span parsed from its colour string. A null or empty list yields an empty
     * builder. Color.parseColor throws IllegalArgumentException on an unrecognised colour string,
     * and that is not caught.
     */
    public static SpannableStringBuilder getSpannableText(List<TextAttributeBean> listText, int smallTextsize, int bigTextsize) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (listText != null && listText.size() > 0) {
            for (TextAttributeBean textAttributeBean : listText) {
                int start = spannableStringBuilder.length();
                spannableStringBuilder.append(textAttributeBean.getContent());
                int end = spannableStringBuilder.length();
                if (textAttributeBean.isBigger()) {
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(bigTextsize, true), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(smallTextsize, true), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(textAttributeBean.getColor())), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

        }
        return spannableStringBuilder;
    }

    /**
     * Uses text sizes 10, 10 and 11. Vertical padding is half of tagSpace and horizontal padding
     * is tagSpace. At density 3, tagSpace is 12 px, so dip_2 is 6 px and dip_4 is 12 px.
     */
    public static void addPriceTag(Context context, List<HintTag> hintTags, LinearLayout layout_tag, int dip_33) {

        if (context == null || layout_tag == null || hintTags == null || hintTags.size() == 0) {
            return;
        }
        //一个tag的距离
        int tagSpace = UITools.dip2px(context, 4);
        addPriceTag(context, hintTags, layout_tag, dip_33, 10, 10, 11, tagSpace / 2, tagSpace);
    }

    /**
     * Inflates one tag view per HintTag and appends it to layout_tag with height dip_33 and a 10
     * dp right margin. Existing children are kept, so calling this twice adds the tags twice. The
     * null, empty-list and null-view guard is repeated here because this overload can be called
     * directly.
     */
    public static void addPriceTag(Context context, List<HintTag> hintTags, LinearLayout layout_tag, int dip_33, int size_10, int size_10f, int size_11, int dip_2, int dip_4) {

        if (context == null || layout_tag == null || hintTags == null || hintTags.size() == 0) {
            return;
        }
        for (HintTag hintTag : hintTags) {
            // Inflating with a null parent drops the item's root layout params; the LayoutParams
            // built below supply its width and height.
            View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_hint_tag, null);
            TextView tv_tag_prefix = itemLayout.findViewById(R.id.tv_tag_prefix);
            TextView tv_tag_content = itemLayout.findViewById(R.id.tv_tag_content);
            tv_tag_prefix.setTextSize(size_10);
            tv_tag_content.setTextSize(size_10f);
            tv_tag_content.setText(hintTag.getText());
            // These are the default paddings: the prefix gets half the horizontal padding on its
            // right side. Types 3 and 5 override them.
            tv_tag_prefix.setPadding(dip_4, dip_2, dip_4 / 2, dip_2);
            tv_tag_content.setPadding(dip_4, dip_2, dip_4, dip_2);
            // Type 1 shows the prefix beside the text.
            if (hintTag.getType() == 1) {
                tv_tag_prefix.setVisibility(View.VISIBLE);
                tv_tag_prefix.setText(hintTag.getPrefix());
            } else if (hintTag.getType() == 3) {
                //红色符号背景
                tv_tag_prefix.setVisibility(View.VISIBLE);
                // Text and prefix are swapped here compared with type 1: the text goes into the
                // red prefix view, and the prefix goes into the content view on the
                // bg_right_red_radius background.
                tv_tag_prefix.setText(hintTag.getText());
                tv_tag_content.setText(hintTag.getPrefix());
                tv_tag_prefix.setTextColor(context.getResources().getColor(R.color.es_red1));
                tv_tag_content.setTextColor(context.getResources().getColor(R.color.es_w));
                tv_tag_prefix.setBackgroundColor(Color.TRANSPARENT);
                tv_tag_content.setBackgroundResource(R.drawable.bg_right_red_radius);
                tv_tag_prefix.setPadding(dip_4, dip_2, dip_4, dip_2);
                // The content's top padding is halved: at density 3, dip_2 is 6 px, so the top
                // padding is 3 px.
                tv_tag_content.setPadding(dip_4, dip_2 / 2, dip_4, dip_2);
            } else if (hintTag.getType() == 4) {
                //用户展示自拟的字体
                tv_tag_content.setTextColor(context.getResources().getColor(R.color.es_w));
                // Type 4 hides the prefix and puts the whole item on the bg_red_circle background.
                tv_tag_prefix.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(R.drawable.bg_red_circle);
            } else if (hintTag.getType() == 5) {
                //用户展示两边的文字
                itemLayout.findViewById(R.id.rl_tag_content).setBackgroundColor(Color.TRANSPARENT);
                tv_tag_prefix.setVisibility(View.VISIBLE);
                tv_tag_prefix.setPadding(dip_4, dip_2, dip_4, dip_2);
                tv_tag_prefix.setTextColor(context.getResources().getColor(R.color.es_red1));
                tv_tag_prefix.setBackgroundResource(R.drawable.cornerbg_red);
                tv_tag_prefix.setText(hintTag.getPrefix());
                // Type 5 is the only case that uses size_11, overriding the size_10f set above.
                // The content shows getExStr instead of getText.
                tv_tag_content.setTextSize(size_11);
                tv_tag_content.setTextColor(context.getResources().getColor(R.color.font_dark));
                tv_tag_content.setText(hintTag.getExStr());
            } else {
                // Any other type shows only the text.
                tv_tag_prefix.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dip_33);
            // The right margin is fixed at 10 dp and is not taken from the parameters.
            layoutParams.rightMargin = UITools.dip2px(context, 10);
            layout_tag.addView(itemLayout, layoutParams);
        }
    }

}
