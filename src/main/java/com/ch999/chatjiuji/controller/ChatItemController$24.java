package com.ch999.chatjiuji.controller;

import android.content.Context;
import android.view.View;

import com.ch999.chatjiuji.activity.ChatActivity;
import com.ch999.chatjiuji.adapter.ChattingListAdapter;
import com.ch999.chatjiuji.model.UserComment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

/**
 * Callback for submitting an evaluation on one chat item; on success it swaps the evaluate row for
 * the success label and records the dialogue as commented in the activity.
 */
class ChatItemController$24 extends ResultCallback<String> {
    final ChatItemController controller;
    final ChattingListAdapter.ViewHolder holder;
    final String dialogueId;
    final ChatActivity chatActivity;

    ChatItemController$24(ChatItemController controller, Context context, JsonGenericsSerializator jsonGenericsSerializator, ChattingListAdapter.ViewHolder holder, String dialogueId, ChatActivity chatActivity) {
        super(context, jsonGenericsSerializator);
        this.controller = controller;
        this.holder = holder;
        this.dialogueId = dialogueId;
        this.chatActivity = chatActivity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        CustomMsgDialog.showToastWithDilaog(this.controller.mContext, e.getLocalizedMessage());
    }

    @Override
    public void onSucc(Object o, String id, String data, int msg) {
        CustomMsgDialog.showToastWithDilaog(controller.mContext, data);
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
}
