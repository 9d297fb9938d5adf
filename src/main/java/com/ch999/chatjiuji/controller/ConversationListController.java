/*
 * Builds the conversation list screen by merging three sources: conversations stored locally
 * (delivered through showData), conversations returned by the server (getClSucc), and
 * conversations held by the JMessage IM SDK. A load starts in refershData, which settles the group
 * conversation from a cache or a fetch, reads the SDK list into mDatas and asks the presenter for
 * the server list. The presenter callbacks fold server entries into localData, mergeJmesLocal
 * folds in the SDK entries, and initConvListAdapter copies localData into finalData, the list the
 * adapter shows. localData, mDatas, finalData and groupConversation are shared across these steps,
 * and localData must be set by showData before either merge runs. Item clicks open the chat route,
 * and the delete action gives a conversation hide state 2 both locally and on the server.
 */
package com.ch999.chatjiuji.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.adapter.ConversationListAdapter;
import com.ch999.chatjiuji.fragment.ConversationListFragment;
import com.ch999.chatjiuji.model.MyConversation;
import com.ch999.chatjiuji.operation.MyConversationRealmOperation;
import com.ch999.chatjiuji.presenter.ConversationListPresenter;
import com.ch999.chatjiuji.utils.SortConvList;
import com.ch999.chatjiuji.utils.SortMyConvList;
import com.ch999.chatjiuji.utils.SortTopConvList;
import com.ch999.chatjiuji.view.ConversationListView;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.ch999.util.BaseData;
import com.google.gson.Gson;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationListController implements View.OnClickListener, ConversationListPresenter.ICLView, ConversationListAdapter.ItemClickListener{

    private ConversationListView mConvListView;
    private ConversationListAdapter mListAdapter;
    /**
     * Working list merged from local storage, the server and the SDK; it is the list object handed
     * in by showData, is changed in place by both merges, and is persisted when mergeJmesLocal
     * runs with flag true.
     */
    private List<MyConversation> localData;
    /**
     * SDK conversations from JMessageClient, filtered and reordered by getJchatConversationList
     * and replaced on each of its calls.
     */
    private List<Conversation> mDatas;
    private ConversationListFragment mContext;
    private int mWidth;
    private Dialog mDialog;
    /**
     * Lets onResume skip its first call, since the constructor has already started a full load.
     */
    private boolean isFirst = true;
    private int unReadTotalCount;//消息未读数
    private BaseData mUserData;
    /**
     * Stamped onto every conversation merged into localData.
     */
    private int type;
    /**
     * Supplies the group row's nickname and avatar, and is put at the top when no merged entry is
     * a group; it comes from preferences or from the presenter.
     */
    private MyConversation groupConversation;
    private ConversationListPresenter presenter;
    /**
     * Display list: copies of localData rebuilt by initConvListAdapter; deletes and unread resets
     * change only this list.
     */
    private List<MyConversation> finalData;

    /**
     * Starts the first load at once and wires pull-to-refresh to repeat it; load-more is disabled,
     * so refresh is the only gesture that reloads.
     */
    public ConversationListController(ConversationListView view
            , ConversationListFragment context, int width , int type) {
        mConvListView = view;
        mContext = context;
        mWidth = width;
        this.type = type;
        presenter = new ConversationListPresenter(context.getActivity() , this);
        finalData = new ArrayList<>();
        refershData();
        mConvListView.getRefreshLayout().setEnableLoadMore(false);
        mConvListView.getRefreshLayout().setEnableRefresh(true);
        mConvListView.getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refershData();
            }
        });
    }

    public ConversationListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Clears the lists in place rather than replacing them, then either loads directly or fetches
     * the group conversation first; getGroupConv's callbacks finish with the same two calls as the
     * direct branch.
     */
    public void refershData() {
        mUserData = BaseInfo.getInstance(mContext.getContext()).getInfo();
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
        if (localData != null && localData.size() > 0) {
            localData.clear();
        }
        if (finalData != null && finalData.size() > 0) {
            finalData.clear();
        }
        String str = SharePreferenceManager.getGroupConversation();
        // The cached value has the form userId&&&json; it is used only when it holds the separator
        // and its first part equals the current user's id, so a group cached for another account
        // is fetched afresh.
        if (!Tools.isEmpty(str) && str.contains("&&&") && mUserData.getUserId().equals(str.split("&&&")[0])){
            groupConversation = new Gson().fromJson(str.split("&&&")[1],MyConversation.class);
            getJchatConversationList();
            presenter.getConversationList(true , mUserData.getUserId());
        }else {
            presenter.getGroupConv(mUserData.getUserId());
        }
    }

    /**
     * Sums unread counts, stores the total, and sorts copies with SortMyConvList while keeping the
     * group row first. For example localData [A unread 2, G group unread 1, B unread 0] gives a
     * total of 3; G is removed from index 1, A and B are sorted, and G goes back in at index 0.
     */
    private void initConvListAdapter(boolean flag) {
        // finalData is refilled in place, so the list object passed to the adapter on first build
        // is the same one refilled here.
        finalData.clear();
        unReadTotalCount = 0;
        int groupIndex = -1;
        for (int index=0; index<localData.size(); index++) {
            MyConversation conversation = localData.get(index);
            unReadTotalCount += conversation.getUnReadMsgCnt();
            finalData.add(MyConversation.copyObject(conversation));
            if (conversation.isIsGroup()){
                // If several entries are groups, only the last is lifted to the top; the others
                // are sorted with the rest.
                groupIndex = finalData.size() - 1;
            }
        }
        MyConversation tempGroup = null;
        if (groupIndex != -1){
            tempGroup = finalData.remove(groupIndex);
        }
        SharePreferenceManager.setUnReadMsgNum(unReadTotalCount);
        SortMyConvList comparator = new SortMyConvList();
        Collections.sort(finalData, comparator);
        if (tempGroup != null){
            finalData.add(0 , tempGroup);
        }
        if (finalData.size() > 0) {
            mConvListView.setNullConversation(true);
        } else {
            mConvListView.setNullConversation(false);
        }
        // The adapter is created once; later rebuilds only notify it.
        if (mListAdapter == null) {
            mListAdapter = new ConversationListAdapter(mContext.getActivity(), finalData, mConvListView);
            mConvListView.setConvListAdapter(mListAdapter, this);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 获取长连聊天adapter
     */
    public ConversationListAdapter getAdapter() {
        return mListAdapter;
    }

    public void onResume() {
        // Later resumes re-read the SDK list and merge it without writing to storage, which also
        // rebuilds finalData; no server request is made.
        if (!isFirst && localData != null) {
            getJchatConversationList();//刷新本地数据，长连聊天会话列表
            mergeJmesLocal(false);//刷新本地数据，合并极光SDK的会话列表
            // This runs only once local data has loaded, by which time the adapter exists.
            mListAdapter.notifyDataSetChanged();
        } else {
            isFirst = false;
        }
    }

    /***************************************************服务端获取会话列表回调 开始***********************************************/
    @Override
    public void getClSucc(List<MyConversation> list) {
        // A null or empty server list skips the server merge; either way the SDK list is then
        // merged on top and the result persisted.
        if (list == null || list.size() == 0){
            mergeJmesLocal(true);
        }else {
            mergeServiceLocal(list);
            mergeJmesLocal(true);
        }
    }

    @Override
    public void getCLFail(String msg) {
        // Without server data the local and SDK lists are still merged and persisted.
        mergeJmesLocal(true);
    }

    @Override
    public void getGroupConvFail(String msg) {
        // groupConversation keeps whatever value it held before, possibly null, and the load
        // continues as on success.
        getJchatConversationList();
        presenter.getConversationList(true , mUserData.getUserId());
    }

    @Override
    public void getGroupConvSucc(MyConversation conversation) {
        groupConversation = conversation;
        getJchatConversationList();
        presenter.getConversationList(true , mUserData.getUserId());
    }

    @Override
    public void updateHideSucc(String id, String status) {
        // Sets the local record with this id to hide state 1.
        MyConversationRealmOperation.getInstance().updateHideState(id, 1);
    }

    @Override
    public void updateHideFail(String msg) {

    }


    /***************************************************服务端获取会话列表回调 结束***********************************************/

    /**
     * 合并服务端获取会话列表与本地会话列表
     * @param list
     */
    private void mergeServiceLocal(List<MyConversation>list){
        // Each server entry gets the login user and a uniqueID (targetId alone for groups,
        // targetId plus appKey otherwise), then either replaces its local match at the same index,
        // keeping list order, or is appended. localData is read without a null check.
        for (int i = 0; i < list.size(); i++) {
            MyConversation conversation = list.get(i);
            boolean isUpdate = false;
            int updateIndex = -1;
            conversation.setLoginUserID(mUserData.getUserId());
            String uniqueId = conversation.isIsGroup() ? conversation.getTargetId() : conversation.getTargetId() + conversation.getAppKey();
            conversation.setUniqueID(uniqueId);
            // The whole list is scanned, so when several local entries match, the last one is
            // replaced.
            for (int j = 0 ; j < localData.size() ; j ++){
                MyConversation tempConv = localData.get(j);
                boolean matched = conversation.isIsGroup() ?
                        tempConv.getTargetId().equals(conversation.getTargetId()) :
                        (tempConv.getTargetId().equals(conversation.getTargetId()) && tempConv.getAppKey().equals(conversation.getAppKey()));
                if(matched){
                    isUpdate = true;
                    updateIndex = j;
                }
            }
            if(isUpdate){//更新
                // A local hide state of 2 from a user delete outlasts the server's flag; otherwise
                // the server's isHide picks 1 or 0. For example local 2 with server isHide false
                // stays 2, while local 1 with server isHide false becomes 0.
                if (localData.get(updateIndex).getHideState() == 2) {
                    conversation.setHideState(2);
                } else if(conversation.isIsHide()){
                    conversation.setHideState(1);
                } else {
                    conversation.setHideState(0);
                }
                conversation.setType(type);
                localData.remove(updateIndex);
                localData.add(updateIndex , conversation);
            }else {//新增
                conversation.setType(type);
                localData.add(conversation);
            }
        }
    }

    /**
     * 合并本地与极光sdk回调的会话列表数据
     */
    private void mergeJmesLocal(boolean flag) {
        if (mDatas != null && mDatas.size() > 0) {
            for (int mIndex = 0; mIndex < mDatas.size(); mIndex++) {
                Conversation conv = mDatas.get(mIndex);
                // Group conversations are merged only when titled with the n_group prefix, and
                // single ones only when the target user name starts with n_staff and the target
                // app key is the OA key; the single case casts the target info to UserInfo.
                if((conv.getType() == ConversationType.group ? conv.getTitle().startsWith("n_group") : true)
                        && (conv.getType() == ConversationType.single ? ((UserInfo)conv.getTargetInfo()).getUserName().startsWith("n_staff") : true)
                        && (conv.getType() == ConversationType.single ? conv.getTargetAppKey().equals(AppKey.JPUSH_APPKEY_OA) : true)
                ){
                    boolean update = false;
                    int updateIndex = -1;
                    if(localData != null && localData.size() > 0){
                        for (int i = 0 ; i < localData.size() ; i++){
                            // Matching here compares targetId only, and the last matching index
                            // wins.
                            if(localData.get(i).getTargetId().equals(conv.getTargetId())){
                                update = true;
                                updateIndex = i;
                            }
                        }
                    }
                    if(update){
                        // The merged record keeps the local hide state and, when non-empty, the
                        // local id; group rows take nickname and avatar from groupConversation
                        // when known, else from the local entry.
                        MyConversation c = MyConversationRealmOperation.parseCoversation(conv , localData.get(updateIndex));
                        c.setLoginUserID(mUserData.getUserId());
                        c.setHideState(localData.get(updateIndex).getHideState());
                        if (!Tools.isEmpty(localData.get(updateIndex).getId())){
                            c.setId(localData.get(updateIndex).getId());
                        }
                        if (conv.getType() == ConversationType.group){
                            c.setNickname(groupConversation == null ? localData.get(updateIndex).getNickname() : groupConversation.getNickname());
                            c.setAvatar(groupConversation == null ? localData.get(updateIndex).getAvatar() : groupConversation.getAvatar());
                        }
                        localData.remove(updateIndex);
                        c.setType(type);
                        localData.add(updateIndex , c);
                    }else {
                        // Unmatched SDK conversations are appended, taking the SDK conversation's
                        // id when parsing left the id empty.
                        MyConversation c = MyConversationRealmOperation.parseCoversation(conv , null);
                        c.setLoginUserID(mUserData.getUserId());
                        if (Tools.isEmpty(c.getId())){
                            c.setId(conv.getId());
                        }
                        if (conv.getType() == ConversationType.group && groupConversation != null){
                            c.setNickname(groupConversation.getNickname());
                            c.setAvatar(groupConversation.getAvatar());
                        }
                        c.setType(type);
                        localData.add(c);
                    }
                }
            }
        }
        boolean isGroup = false;
        for (MyConversation c : localData){
            if (c.isIsGroup()){
                isGroup = true;
            }
        }
        // When no merged entry is a group but a group conversation is known, it is inserted first
        // so the group row appears even without an SDK group conversation.
        if (!isGroup && groupConversation != null){
            localData.add(0 , groupConversation);
        }
        Logs.Debug("jchat->合并完的会话列表："+localData.toString());
        mConvListView.getRefreshLayout().finishRefresh();
        // Only calls with flag true, from the server and local load paths, persist localData;
        // onResume passes false.
        if (flag){
            MyConversationRealmOperation.getInstance().insertAll(localData);

        }
        initConvListAdapter(false);
    }

    /***************************************************获取本地会话列表 开始***********************************************/

    @Override
    public void showData(List<MyConversation> list) {
        // Adopts the stored list as localData and shows it at once, before the SDK merge rebuilds
        // and persists it.
        localData = list;
        mConvListView.getRefreshLayout().finishRefresh();
        initConvListAdapter(true);
        mergeJmesLocal(true);
    }

    /***************************************************获取本地会话列表 结束***********************************************/

    /**
     * 获取极光IM 会话列表。 按最新会话时间重新排序
     */
    private List<Conversation> getJchatConversationList() {
        // Drops conversations targeting feedback_Android or of chatroom type and moves those with
        // a non-empty extra to the head, ordered by SortTopConvList. For example sorted [a, b*, c,
        // d*], where * marks an extra, leaves [a, c]; if the head entries sort to [d, b], the
        // result is [d, b, a, c]. When the SDK returns null, mDatas stays null and null is
        // returned; mergeJmesLocal checks for that.
        List<Conversation> extraConv = new ArrayList<>();
        List<Conversation> topConv = new ArrayList<>();
        List<Conversation> delConv = new ArrayList<>();
        extraConv.clear();
        topConv.clear();
        delConv.clear();
        mDatas = JMessageClient.getConversationList();
        Logs.Debug("jchat->mDatas:" + mDatas);
        if (mDatas != null && mDatas.size() > 0) {
            Collections.sort(mDatas, new SortConvList());
            for (Conversation conv : mDatas) {
                if (conv.getTargetId().equals("feedback_Android")
                        || conv.getType().equals(ConversationType.chatroom)) {
                    delConv.add(conv);
                }
                if (!TextUtils.isEmpty(conv.getExtra())) {
                    extraConv.add(conv);
                }
            }
            topConv.addAll(extraConv);
            mDatas.removeAll(extraConv);
            mDatas.removeAll(delConv);
        }
        if (topConv.size() > 0) {
            Collections.sort(topConv, new SortTopConvList());
            int mIndex = 0;
            for (Conversation topsConv : topConv) {
                mDatas.add(mIndex, topsConv);
                mIndex++;
            }
        }
        return mDatas;
    }

    /***************************************************JMessage回调处理 开始***********************************************/

    public void resetUnreadCount(Conversation conversation) {
        // Zeroes the unread count of the first display row matching the target id and app key,
        // lowering the stored total by the same amount; a total of 5 with a matching row at 3
        // becomes 2. localData is not changed, so the next rebuild recounts from it. The adapter
        // must already exist.
        for (MyConversation myConversation : finalData) {
            if (myConversation.getTargetId().equals(conversation.getTargetId())
                    && myConversation.getAppKey().equals(conversation.getTargetAppKey()) && myConversation.getUnReadMsgCnt() != 0) {
                unReadTotalCount -= myConversation.getUnReadMsgCnt();
                SharePreferenceManager.setUnReadMsgNum(unReadTotalCount);
                myConversation.setUnReadMsgCnt(0);
                break;
            }
        }
        mListAdapter.notifyDataSetChanged();
    }
    /***************************************************JMessage回调处理 结束***********************************************/

    /***************************************************rv item点击事件 开始***********************************************/
    @Override
    public void oneClickListener(int position) {//item点击事件
        // Packs chat arguments from the display row at this position and routes to the chat page;
        // group rows send group id and local id, single rows send target, app key, offline flag,
        // local id, order id and staff type.
        Bundle bundle = new Bundle();
        MyConversation myConv = finalData.get(position);
        bundle.putString("conv_title" , myConv.getNickname());
        if (myConv.isIsGroup()){
            // Group target ids must be numeric, or Long.parseLong throws NumberFormatException.
            bundle.putLong("groupId", Long.parseLong(myConv.getTargetId()));
            bundle.putString("localConvId" , myConv.getId());
            bundle.putString("" , myConv.getUnReadMsgCnt()+"");
        } else {
            bundle.putString("targetId", myConv.getTargetId());
            bundle.putString("targetAppKey", myConv.getAppKey());
            bundle.putBoolean("offline" , myConv.isOffline());
            bundle.putString("localConvId" , myConv.getId());
            bundle.putInt("orderId" , myConv.getOrderId());
            bundle.putString("staffType" , myConv.getStaffType());
        }
        new MDRouters.Builder().build(RoutersAction.CHAT).bind(bundle).create(mContext.getActivity()).go();
    }

    @Override
    public void longClickListener(int position) {//item长按事件
        // Builds the click handler for the delete option of a row's long-press dialog, using the
        // row and position captured here.
        MyConversation myConv = finalData.get(position);
        if (myConv != null){
            View.OnClickListener mDialogClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.jmui_delete_conv_ll:
                            // Hide state 2 is kept by mergeServiceLocal on later server merges;
                            // the row leaves only the display list, and the server is asked to
                            // hide it only when the row has an id.
                            MyConversationRealmOperation.getInstance().updateHideState(myConv.getId(), 2);
                            finalData.remove(position);
                            if (finalData.size() > 0) {
                                mConvListView.setNullConversation(true);
                            } else {
                                mConvListView.setNullConversation(false);
                            }
                            mListAdapter.notifyDataSetChanged();
                            if (!Tools.isEmpty(myConv.getId())) {
                                presenter.updateHideStatus(myConv.getId() , true);
                            }
                            mDialog.dismiss();
                            break;
                    }
                }
            };
        }
    }
    /***************************************************rv item点击事件 结束***********************************************/
}
