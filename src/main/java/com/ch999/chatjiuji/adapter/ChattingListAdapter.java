/*
 * Holds the chat's rows in one list, mMsgList, oldest first, and grows it upward a page at a time:
 * first from the IM conversation, then, for chats that are not single, from customer service's
 * server history requested through ConversationPresenter. Every change calls notifyDataSetChanged,
 * and getView hands each row to ChatItemController to fill. Messages created at or before the
 * stored deletion time are dropped on every load. Local rows made by MyMessage, such as uploads,
 * notices and retracted placeholders, share the list and are found again by their extras.
 */
package com.ch999.chatjiuji.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.controller.ChatItemController;
import com.ch999.chatjiuji.database.FileDataBean;
import com.ch999.chatjiuji.model.MyMessage;
import com.ch999.chatjiuji.presenter.ConversationPresenter;
import com.ch999.chatjiuji.view.ChatView;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.hedgehog.ratingbar.RatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * The chat's rows: the conversation's IM messages (a page at a time, newest last, none from
 * before the user deleted the history), customer service's older history from the server on
 * top of them, the images being uploaded, and the notices shown only here.
 */
public class ChattingListAdapter extends BaseAdapter {
    /**
     * Messages per IM page, and also the count below which the first load flags that server
     * history is wanted.
     */
    static final int PAGE = 18;

    public interface ContentLongClickListener {
        void onContentLongClick(int position, View view);
    }

    private final Activity mActivity;
    private final Conversation mConv;
    private final ContentLongClickListener mLongClickListener;
    private final ConversationPresenter mPresenter;
    private final ChatView mChatView;
    private final boolean mIsSingle;
    private final ChatItemController mController;
    private final List<Message> mMsgList = new ArrayList<>();
    /** IM messages loaded so far, counting from the newest, and the conversation's count then. */
    private int mImLoaded, mImCount;
    /** Rows that the last page put on top. */
    private int mStart;
    /**
     * The last server history page asked for; it is 0 until the first request, so the first
     * request asks for page 1.
     */
    private int mHistoryPage;
    /**
     * Whether an older page may still exist; it is cleared when the IM runs dry in a single chat
     * or when the server sends a short page.
     */
    private boolean mHasLastPage = true;
    /**
     * Set only when the newest page loads; the chat screen reads and resets it through
     * getNeedRefersh and setNeedRefersh.
     */
    private boolean mNeedRefresh;

    public ChattingListAdapter(Activity activity, Conversation conv, ContentLongClickListener longClickListener,
                               ConversationPresenter presenter, ChatView chatView, boolean isSingle, boolean hasWelcome) {
        mActivity = activity;
        mConv = conv;
        mLongClickListener = longClickListener;
        mPresenter = presenter;
        mChatView = chatView;
        mIsSingle = isSingle;
        mController = new ChatItemController(this, activity);
        setOrRefershData();
    }

    /** Messages created at or before this time were deleted by the user. */
    private long deletedBefore() {
        // The map is keyed by the conversation's target id; a missing map, a missing entry or an
        // unparsable value all mean nothing was deleted (0).
        Map<String, String> map = SharePreferenceManager.getMap("deleteKefuHistoryTime");
        String time = map == null ? null : map.get(mConv.getTargetId());
        try {
            return time == null ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Older IM messages (chronological), at most a page, after those loaded. */
    private List<Message> nextImPage() {
        long deleted = deletedBefore();
        // the messages that came or went since are newer than those loaded (the live ones, shown already)
        mImLoaded += mConv.getAllMessage().size() - mImCount;
        List<Message> page = new ArrayList<>();
        // The offset counts from the newest end, e.g. 18 were loaded when the conversation held 40
        // and 3 have arrived since: mImLoaded becomes 21, so this page starts past the 3 live
        // messages already shown.
        for (Message m : mConv.getMessagesFromNewest(mImLoaded, PAGE)) {
            // Counted even when the message is dropped as deleted, so the offset keeps pace with
            // the conversation.
            mImLoaded++;
            // Inserting at 0 turns the newest-first order into oldest-first.
            if (m.getCreateTime() > deleted) page.add(0, m);
        }
        // Recorded after the read, so the next call measures only the changes made from now on.
        mImCount = mConv.getAllMessage().size();
        return page;
    }

    /** Loads the newest page again (after the history was deleted). */
    public void setOrRefershData() {
        // All paging state is reset before loading, so the next drop-down starts again from the
        // newest IM message and server page 1.
        mMsgList.clear();
        mImLoaded = 0;
        mImCount = mConv.getAllMessage().size();
        mHistoryPage = 0;
        mHasLastPage = true;
        // For example, a conversation holding 10 IM messages leaves mImLoaded at 10, below PAGE,
        // so mNeedRefresh is set; one holding 30 leaves it false.
        mMsgList.addAll(nextImPage());
        // customer service's older history comes from the server once the IM's is all shown
        mNeedRefresh = !mIsSingle && mImLoaded < PAGE;
    }

    /**
     * Puts the next older page on top: from the IM at once (true), or asks the server for customer
     * service's history, which arrives in addServiceMsgListToList (false).
     */
    public boolean dropDownToRefresh() {
        List<Message> page = nextImPage();
        if (!page.isEmpty()) {
            // Older rows go in front, and mStart, read through getOffset, records how many rows
            // were added above those already shown.
            mMsgList.addAll(0, page);
            mStart = page.size();
            notifyDataSetChanged();
            mChatView.getRefreshLayout().finishRefresh();
            return true;
        }
        if (!mIsSingle && mHasLastPage) {
            // The page number is advanced before the request, and the refresh is not finished
            // here.
            mPresenter.getHistory(mConv.getTargetId(), ++mHistoryPage);
        } else {
            // Single chats have no server history, so an empty IM page ends paging.
            mHasLastPage = false;
            mChatView.getRefreshLayout().finishRefresh();
        }
        return false;
    }

    public void addServiceMsgListToList(List<MyMessage> messages) {
        long deleted = deletedBefore();
        List<Message> page = new ArrayList<>();
        // Server history gets the same deletion cut-off as IM messages.
        for (MyMessage m : messages) if (m.getCreateTime() > deleted) page.add(m);
        mMsgList.addAll(0, page);
        mStart = page.size();
        // The size is taken before deleted messages are filtered out, so a full page of
        // HISTORY_PAGE_SIZE keeps paging open even when some of it was dropped.
        mHasLastPage = messages.size() >= ConversationPresenter.HISTORY_PAGE_SIZE;
        notifyDataSetChanged();
    }

    public boolean isHasLastPage() {
        return mHasLastPage;
    }

    public int getOffset() {
        return mStart;
    }

    public void refreshStartPosition() {
        mStart = 0;
    }

    public boolean getNeedRefersh() {
        return mNeedRefresh;
    }

    public void setNeedRefersh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public Message getMessage(int position) {
        return position >= 0 && position < mMsgList.size() ? mMsgList.get(position) : null;
    }

    public Message getLastMsg() {
        return mMsgList.isEmpty() ? null : mMsgList.get(mMsgList.size() - 1);
    }

    public void addMsgToList(Message message) {
        if (message == null) return;
        mMsgList.add(message);
        notifyDataSetChanged();
    }

    /** A message the user sent asking for a read receipt. */
    public void addMsgFromReceiptToList(Message message) {
        addMsgToList(message);
    }

    public void addMsgListToList(List<Message> messages) {
        mMsgList.addAll(messages);
        notifyDataSetChanged();
    }

    /** An image being uploaded, or one whose upload did not finish before (shown as failed). */
    public void showLocalFileMsg(FileDataBean file, boolean hasUpload) {
        // hasUpload forces state 1, which ChatItemController shows as a failed send; otherwise the
        // file's own state decides.
        mMsgList.add(MyMessage.localImage(file, hasUpload ? 1 : file.getState()));
        notifyDataSetChanged();
    }

    private int localFileRow(int sessionId) {
        for (int i = 0; i < mMsgList.size(); i++) {
            Message m = mMsgList.get(i);
            Number session = m.getContent().getNumberExtra("sessionId");
            // Only local image rows are matched; the first match wins, and -1 means no such row.
            if (MyMessage.TYPE_LOCAL_IMAGE.equals(m.getContent().getStringExtra("type")) && session != null && session.intValue() == sessionId) return i;
        }
        return -1;
    }

    public void changeLocalFileState(int sessionId) {
        int row = localFileRow(sessionId);
        // Marks the upload row as state 1, shown as failed; an unknown sessionId changes nothing
        // but still refreshes.
        if (row >= 0) mMsgList.get(row).getContent().setNumberExtra("state", 1);
        notifyDataSetChanged();
    }

    /** The sent message takes the place of its upload's row. */
    public void setSendMsgs(int msgId, int sessionId) {
        Message message = mConv.getMessage(msgId);
        int row = localFileRow(sessionId);
        // Remove, then append: the sent message goes to the bottom rather than into the upload
        // row's old place, and if the IM has no message with msgId the upload row simply goes
        // away.
        if (row >= 0) mMsgList.remove(row);
        if (message != null) mMsgList.add(message);
        notifyDataSetChanged();
    }

    /** Takes away the waiting or offline notice. */
    public void checkOfflineMsgAndRemove() {
        // Walking backwards means a removal does not shift the rows still to be checked, and every
        // offline notice is removed, not only the last.
        for (int i = mMsgList.size() - 1; i >= 0; i--) {
            if (MyMessage.TYPE_OFFLINE.equals(mMsgList.get(i).getContent().getStringExtra("type"))) mMsgList.remove(i);
        }
        notifyDataSetChanged();
    }

    public void clearMsgList() {
        mMsgList.clear();
        notifyDataSetChanged();
    }

    /** The taken-back message gives way to a notice. */
    public void delMsgRetract(Message message) {
        for (int i = 0; i < mMsgList.size(); i++) {
            if (mMsgList.get(i).getId() == message.getId()) {
                // Replaced in place, so the notice keeps the retracted message's position; ids are
                // compared, so the passed instance need not be the listed one.
                mMsgList.set(i, MyMessage.retracted(message));
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void removeMessage(Message message) {
        for (int i = 0; i < mMsgList.size(); i++) {
            if (mMsgList.get(i).getId() == message.getId()) {
                mMsgList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /** The order and staff type of a staff chat opened from an order (told to the staff by addOrderInfo). */
    public void setOrderidAndStaffType(int orderId, int staffType) {
    }

    /** A read receipt: how many have not read the sent message. */
    public void setUpdateReceiptCount(long serverMsgId, int unReceiptCount) {
        for (Message m : mMsgList) {
            // Every row carrying that server message id is updated, and ChatItemController shows
            // it as unread while the count is above 0.
            if (m.getServerMessageId() == serverMsgId) m.setUnreceiptCnt(unReceiptCount);
        }
        notifyDataSetChanged();
    }

    public ContentLongClickListener getLongClickListener() {
        return mLongClickListener;
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, and the controller resets each section's visibility on every bind, so
        // a reused view carries nothing over.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_chat_msg, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mController.bind(holder, mMsgList.get(position), position);
        return convertView;
    }

    public static class ViewHolder {
        /**
         * One layout holds the views for every kind of message, and the controller shows only
         * those it needs.
         */
        public final TextView tvNotice, tvName, tvLeft, tvRight, tvReceipt, tvState, tvEvaluateTitle, tvEvaluateSubmit,
                tvEvaluateMore, tvEvaluateSucc;
        public final View llLeft, llRight;
        public final ImageView ivLeft, ivRight;
        public final LinearLayout ll_evaluate;
        public final RatingBar rbEvaluate;

        ViewHolder(View v) {
            tvNotice = v.findViewById(R.id.tv_chat_notice);
            llLeft = v.findViewById(R.id.ll_chat_left);
            tvName = v.findViewById(R.id.tv_chat_name);
            tvLeft = v.findViewById(R.id.tv_chat_left);
            ivLeft = v.findViewById(R.id.iv_chat_left);
            llRight = v.findViewById(R.id.ll_chat_right);
            tvRight = v.findViewById(R.id.tv_chat_right);
            ivRight = v.findViewById(R.id.iv_chat_right);
            tvReceipt = v.findViewById(R.id.tv_chat_receipt);
            tvState = v.findViewById(R.id.tv_chat_state);
            ll_evaluate = v.findViewById(R.id.ll_evaluate);
            tvEvaluateTitle = v.findViewById(R.id.tv_evaluate_title);
            rbEvaluate = v.findViewById(R.id.rb_evaluate);
            tvEvaluateSubmit = v.findViewById(R.id.tv_evaluate_submit);
            tvEvaluateMore = v.findViewById(R.id.tv_evaluate_more);
            tvEvaluateSucc = v.findViewById(R.id.tv_evaluate_succ);
        }
    }
}
