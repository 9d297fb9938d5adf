/*
 * Takes one message and its row holder from ChattingListAdapter and picks the row's form from the
 * content's "type" extra: a notice, the welcome menu, a rating request or ordinary content. bind
 * hides every section first, and each handler shows only its own. The rating row needs the host to
 * be a ChatActivity, whose list of UserComment marks which dialogues are already rated; a
 * submitted rating goes to the server through ChatJiujiControl and is then added to that list.
 * Long presses on text go back through the adapter's ContentLongClickListener.
 */
package com.ch999.chatjiuji.controller;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ch999.chatjiuji.activity.ChatActivity;
import com.ch999.chatjiuji.adapter.ChattingListAdapter;
import com.ch999.chatjiuji.database.OrderDataBean;
import com.ch999.chatjiuji.helper.ChatJiujiControl;
import com.ch999.chatjiuji.model.MyMessage;
import com.ch999.chatjiuji.model.UserComment;
import com.ch999.chatjiuji.model.WelcomeInfoBean;
import com.ch999.chatjiuji.operation.OrderDataRealmOperation;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

/**
 * Fills one chat row by the kind of its message: a notice, text, image, an order or product card,
 * or the agent's request to rate the dialogue.
 */
public class ChatItemController {
    final Context mContext;
    private final ChattingListAdapter mAdapter;
    private final ChatJiujiControl mControl;

    public ChatItemController(ChattingListAdapter adapter, Activity context) {
        mAdapter = adapter;
        mContext = context;
        mControl = new ChatJiujiControl(context);
    }

    public void bind(ChattingListAdapter.ViewHolder holder, Message msg, int position) {
        String type = msg.getContent().getStringExtra("type");
        // Rows are recycled, so every section starts hidden and the handlers switch on only what
        // they use.
        holder.tvNotice.setVisibility(View.GONE);
        holder.llLeft.setVisibility(View.GONE);
        holder.llRight.setVisibility(View.GONE);
        holder.ll_evaluate.setVisibility(View.GONE);
        holder.tvEvaluateSucc.setVisibility(View.GONE);
        if (MyMessage.TYPE_TIP.equals(type) || MyMessage.TYPE_OFFLINE.equals(type) || MyMessage.TYPE_RETRACTED.equals(type)) {
            handleNotice(holder, msg);
        } else if (MyMessage.TYPE_WELCOME.equals(type)) {
            handleWelcome(holder, msg);
        } else if (MyMessage.TYPE_EVALUATE.equals(type)) {
            handleEvaluate(holder, msg);
        } else {
            // Any other type, or none at all, counts as ordinary content, and that includes order
            // and product cards.
            handleContent(holder, msg, position);
        }
    }

    private void handleNotice(ChattingListAdapter.ViewHolder holder, Message msg) {
        String text = msg.getContent().getStringExtra("content");
        holder.tvNotice.setVisibility(View.VISIBLE);
        // The link is added only when the content opts in with contact "true" and ends with the
        // four-character phrase; other notices stay plain text.
        if ("true".equals(msg.getContent().getStringExtra("contact")) && text.endsWith("联系客服")) {
            // the last words open customer service
            SpannableString span = new SpannableString(text);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new MDRouters.Builder().build(RoutersAction.CHAT).create(mContext).go();
                }
            }, text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvNotice.setText(span);
            // Without LinkMovementMethod the span is drawn but does not react to taps.
            holder.tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.tvNotice.setText(text);
        }
    }

    /** The welcome with its menu of common questions. */
    private void handleWelcome(ChattingListAdapter.ViewHolder holder, Message msg) {
        // If parsing yields null, only the heading is shown.
        List<WelcomeInfoBean.MenuBean> menus = JSON.parseArray(msg.getContent().getStringExtra("menus"), WelcomeInfoBean.MenuBean.class);
        StringBuilder text = new StringBuilder("您可能想问：");
        if (menus != null) {
            for (WelcomeInfoBean.MenuBean m : menus) text.append("\n· ").append(m.getTitle());
        }
        holder.llLeft.setVisibility(View.VISIBLE);
        holder.tvName.setText("客服");
        // Welcome rows are text only, so the image view is hidden.
        holder.ivLeft.setVisibility(View.GONE);
        holder.tvLeft.setVisibility(View.VISIBLE);
        holder.tvLeft.setText(text);
    }

    /** The agent asks to rate the dialogue: a quick rating here, or the full rating screen. */
    private void handleEvaluate(ChattingListAdapter.ViewHolder holder, Message msg) {
        final String dialogueId = msg.getContent().getStringExtra("dialogueId");
        Number staff = msg.getContent().getNumberExtra("staffId");
        final int staffId = staff == null ? 0 : staff.intValue();
        // The cast ties rating rows to a ChatActivity host.
        final ChatActivity chatActivity = (ChatActivity) mContext;
        boolean rated = false;
        if (chatActivity.getUserComments() != null) {
            // The stored int id is turned into text and compared with the extra, so a dialogueId
            // that is not numeric never counts as rated.
            for (UserComment c : chatActivity.getUserComments()) rated |= String.valueOf(c.getDialogueId()).equals(dialogueId);
        }
        if (rated) {
            holder.tvEvaluateSucc.setVisibility(View.VISIBLE);
            return;
        }
        holder.ll_evaluate.setVisibility(View.VISIBLE);
        holder.tvEvaluateTitle.setText(((TextContent) msg.getContent()).getText());
        // A one-element array lets the lambda keep the chosen star count; it starts at 0, meaning
        // none chosen, and is fresh on every bind.
        final int[] stars = {0};
        // The rating is truncated to an int, so 3.5 stars counts as 3.
        holder.rbEvaluate.setOnRatingChangeListener(rating -> stars[0] = (int) rating);
        holder.tvEvaluateMore.setOnClickListener(v -> {
            BusEvent event = new BusEvent();
            event.setAction(ChatActivity.POST_JCHAT_EVALUATE);
            // The chat screen receives the message itself under POST_JCHAT_EVALUATE.
            event.setObject(msg);
            BusProvider.getInstance().post(event);
        });
        holder.tvEvaluateSubmit.setOnClickListener(v -> {
            if (stars[0] == 0) {
                CustomMsgDialog.showToastWithDilaog(mContext, "请您为客服满意度选择星级.");
                return;
            }
            // Sends the staff id (0 when the extra is absent), the stars and the dialogue id, with
            // empty strings for the other two fields.
            mControl.addKeFuComment(staffId, stars[0], "", dialogueId, "", new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    CustomMsgDialog.showToastWithDilaog(mContext, e.getLocalizedMessage());
                }

                @Override
                public void onSucc(Object o, String id, String data, int msg) {
                    // The third argument is shown to the user as it comes.
                    CustomMsgDialog.showToastWithDilaog(mContext, data);
                    holder.tvEvaluateSucc.setVisibility(View.VISIBLE);
                    holder.ll_evaluate.setVisibility(View.GONE);
                    UserComment userComment = new UserComment();
                    // Throws NumberFormatException if dialogueId is not a decimal integer, after the views
                    // have already been switched.
                    userComment.setDialogueId(Integer.parseInt(dialogueId));
                    // Adding the comment to the activity's list is what marks this dialogue as already
                    // evaluated elsewhere in the chat screen.
                    chatActivity.getUserComments().add(userComment);
                }
            });
        });
    }

    /** Text, image or card, on the user's side (sent) or the other side's. */
    private void handleContent(ChattingListAdapter.ViewHolder holder, Message msg, int position) {
        // Sent messages fill the right side and received ones the left, and only received ones get
        // a sender name.
        boolean mine = msg.getDirect() == MessageDirect.send;
        String type = msg.getContent().getStringExtra("type");
        android.widget.TextView text = mine ? holder.tvRight : holder.tvLeft;
        android.widget.ImageView image = mine ? holder.ivRight : holder.ivLeft;
        (mine ? holder.llRight : holder.llLeft).setVisibility(View.VISIBLE);
        if (!mine) holder.tvName.setText(msg.getFromUser() == null ? "" : msg.getFromUser().getDisplayName());
        String path = null, url = null;
        // There are two image sources: an IM image, with a local path and an optional "url" extra,
        // or a local upload row that carries only "path".
        if (msg.getContentType() == ContentType.image) {
            path = ((ImageContent) msg.getContent()).getLocalPath();
            url = msg.getContent().getStringExtra("url");
        } else if (MyMessage.TYPE_LOCAL_IMAGE.equals(type)) {
            path = msg.getContent().getStringExtra("path");
        }
        boolean isImage = path != null || url != null;
        text.setVisibility(isImage ? View.GONE : View.VISIBLE);
        image.setVisibility(isImage ? View.VISIBLE : View.GONE);
        // A local file that exists is used in preference to the url.
        if (path != null && new File(path).isFile()) {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // An inSampleSize of 4 decodes a quarter of the width and the height, so 1/16 of the
            // pixels.
            options.inSampleSize = 4;
            image.setImageBitmap(android.graphics.BitmapFactory.decodeFile(path, options));
        } else if (url != null) {
            AsynImageUtil.display(url, image);
        }
        if (!isImage) {
            text.setText(cardText(msg));
            // The listener gets the position this row was bound with, as the adapter passed it.
            text.setOnLongClickListener(v -> {
                mAdapter.getLongClickListener().onContentLongClick(position, v);
                return true;
            });
        }
        if (mine) {
            Number state = msg.getContent().getNumberExtra("state");
            // Upload rows report their own state extra: 1 shows as failed, and any other value
            // shows as still sending.
            if (MyMessage.TYPE_LOCAL_IMAGE.equals(type)) {
                holder.tvState.setText(state != null && state.intValue() == 1 ? "发送失败" : "发送中");
            } else {
                holder.tvState.setText(msg.getStatus() == MessageStatus.send_fail ? "发送失败" : "");
            }
            // The receipt shows only once the IM reports success: for example, an unreceipt count
            // of 2 shows 未读 and 0 shows 已读.
            boolean sent = msg.getStatus() == MessageStatus.send_success;
            holder.tvReceipt.setVisibility(sent ? View.VISIBLE : View.GONE);
            holder.tvReceipt.setText(msg.getUnreceiptCnt() > 0 ? "未读" : "已读");
        }
    }

    /** A card's text: the order (from the order the user picked) or the product. */
    private String cardText(Message msg) {
        String type = msg.getContent().getStringExtra("type");
        if (MyMessage.TYPE_ORDER.equals(type)) {
            // The product name comes from the local store by order id; if the order is not stored,
            // or has no name, only the number is shown.
            long orderId = msg.getContent().getNumberExtra("orderId").longValue();
            OrderDataBean order = OrderDataRealmOperation.getInstance().find(orderId);
            String name = order == null || TextUtils.isEmpty(order.getProductName()) ? "" : "\n" + order.getProductName();
            return "订单号：" + orderId + name;
        }
        if (MyMessage.TYPE_PRODUCT.equals(type)) {
            return "商品编号：" + msg.getContent().getNumberExtra("ppid").longValue();
        }
        // Plain IM text shows its text, and any other content falls back to a file placeholder.
        return msg.getContent() instanceof TextContent ? ((TextContent) msg.getContent()).getText() : "[文件]";
    }
}
