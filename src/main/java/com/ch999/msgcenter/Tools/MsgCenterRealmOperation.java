/*
 * Stores and reads message-center records in a Realm opened from the application's shared
 * configuration. The records cover system notices, direct conversations, service conversations and
 * service-center entries. Writes run inside executeTransaction on that Realm. Reads copy live
 * RealmResults into ArrayLists, but the items are still managed objects of this instance's Realm.
 * Removal is a soft flag set by closeServiceMsgcenter or closeServiceJiShi, and the list readers
 * skip flagged rows. The isDelate checks report the flag unless the incoming message count is
 * higher than the stored one.
 */
package com.ch999.msgcenter.Tools;

import android.text.TextUtils;

import com.ch999.baseres.BaseAppliction;
import com.ch999.commonModel.DirectData;
import com.ch999.commonModel.MsgCenterData;
import com.ch999.msgcenter.Model.Bean.CustomMsgEntity;
import com.ch999.msgcenter.Model.Bean.MsgCenterEntity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterRealmOperation {
    private Realm mDefaultRealm;

    private MsgCenterRealmOperation(){
        // Realm.getInstance binds the Realm to the calling thread, so an instance must be used on
        // the thread that created it.
        this.mDefaultRealm = Realm.getInstance(BaseAppliction.getRealmConfigurationInstance());
    }

    /**
     * 获取实例
     * @return
     */
    public static MsgCenterRealmOperation getInstance(){
        // Nothing is cached: every call opens a new Realm instance.
        return new MsgCenterRealmOperation();
    }

    /**
     * 存或者修改系统消息
     * @param msgCenterData
     */
    public void saveOrUpdateSystemConversation(final MsgCenterData msgCenterData ){
         mDefaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate inserts the object, or overwrites the stored row with the
                // same primary key.
                mDefaultRealm.copyToRealmOrUpdate(msgCenterData);
            }
        });
    }

    /**
     * 存或者修改单个个人消息
     * @param directData
     */
    public void saveOrUpdatePersonalConversation(final DirectData directData){
        mDefaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mDefaultRealm.copyToRealmOrUpdate(directData);
            }
        });
    }

    /**
     * 获取系统通知数据库数据
     * @param userId
     * @return
     */
    public List<MsgCenterData> getSystemConversation(String userId){
        List<MsgCenterData> items = new ArrayList<MsgCenterData>();
        // Only rows whose userID equals the given id are returned, in Realm's stored order.
        RealmResults<MsgCenterData> data = mDefaultRealm.where(MsgCenterData.class)
                .equalTo("userID",userId).findAll();
        for (MsgCenterData item :data){
            items.add(item);
        }
        return items;
    }

    /**
     * 返回我的所有消息
     * @param uid
     * @return
     */
    public List<DirectData> getMyAllPersonalConversation(int  uid){
        List<DirectData> totle = new ArrayList<DirectData>();
        RealmResults<DirectData> data = mDefaultRealm.where(DirectData.class)
                .equalTo("userid",uid).findAll();
        // Results are ordered by dialogKey, largest first.
        data = data.sort("dialogKey",Sort.DESCENDING);
        for (DirectData item :data){
            totle.add(item);
        }
        return totle;
    }

    /**
     * 获取数据库中单个个人会话
     * @param userid
     * @return
     */
    public DirectData getSinglePersonalConversation(int userid){
        //进过分析 查询一条数据只获取第一条即可
           DirectData data = mDefaultRealm.where(DirectData.class)
                    .equalTo("chatUserid",userid).findFirst();
           // When no row matches chatUserid, an empty unmanaged DirectData is returned, so callers
           // never receive null.
           if (null == data ) {
               return new DirectData();
           }
           return data;
    }

    /**
     * 修改或者存储服务消息
     * @param customMsgEntity
     */
    public void saveOrUpdateServiceConversation(final CustomMsgEntity customMsgEntity){
        mDefaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mDefaultRealm.copyToRealmOrUpdate(customMsgEntity);
            }
        });
    }

    public void saveOrUpdateServiceConversation(final List<CustomMsgEntity> customMsgEntityList){
        mDefaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The whole table is replaced. Every stored CustomMsgEntity is deleted before the
                // list is copied in, all in one transaction, so an exception cancels the delete as
                // well.
                mDefaultRealm.delete(CustomMsgEntity.class);//删除所有的实体对象
                for (CustomMsgEntity customMsgEntity:customMsgEntityList){
                    mDefaultRealm.copyToRealm(customMsgEntity);
                }

            }
        });
    }


    /**
     * 返回当前对话是否被删除
     * @return
     */
    public boolean isDelateService(int QueueID,int msgcount){
        CustomMsgEntity data = mDefaultRealm.where(CustomMsgEntity.class)
                .equalTo("QueueID",QueueID).findFirst();
        if (null != data ){
            // New messages revive a closed conversation. For example, with 5 stored and 7 incoming
            // this returns false, while 5 incoming returns the stored flag. An unknown QueueID
            // also returns false.
            if (msgcount > data.getMsgCount()){
                return false;
            }
            return data.isDelate();
        }
        return false;
    }

    /**
     * 关闭当前对话
     */
    public void closeServiceMsgcenter(final int queueID,final boolean isdelate){
         this.mDefaultRealm.executeTransaction(new Realm.Transaction() {
             @Override
             public void execute(Realm realm) {
                 CustomMsgEntity item =  mDefaultRealm.where(CustomMsgEntity.class)
                         .equalTo("QueueID",queueID).findFirst();
                 // An unknown queueID changes nothing and creates no row.
                 if (item != null ){
                     item.setDelate(isdelate);
                 }
             }
         });
    }

    /**
     * 修改或者存储服务中心消息
     * @param msgCenterEntities
     */
    public  void saveOrUpdateServiceMsgCenter( final  List<MsgCenterEntity> msgCenterEntities){
        this.mDefaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // All entries are written in one transaction, so they are saved together or not at
                // all.
                for (MsgCenterEntity item :msgCenterEntities){
                    mDefaultRealm.copyToRealmOrUpdate(item);
                }
            }
        });
    }
    /**
     * 返回未删除的服务中心消息，按id升序
     * @return
     */
    public  List<MsgCenterEntity> getMsgCenterLister(String userId){
        List<MsgCenterEntity> msgCenterEntityList = new ArrayList<MsgCenterEntity>();
        RealmResults<MsgCenterEntity> msgCents = this.mDefaultRealm.where(MsgCenterEntity.class)
                .equalTo("UserID",userId).findAll();
        // Entries are sorted by id ascending, then flagged ones are skipped.
        msgCents = msgCents.sort("id", Sort.ASCENDING);
        for (MsgCenterEntity data: msgCents){
            if (!data.isDelate()){
                msgCenterEntityList.add(data);
            }
        }
        return msgCenterEntityList;
    }

    public List<CustomMsgEntity> getAllServiceConversation(int userId){
        // Rows for the given user and rows with UserID 0 are both returned. For example, userId 42
        // yields rows for 42 and for 0, minus the flagged ones.
        List<CustomMsgEntity> items = new ArrayList<CustomMsgEntity>();
        //or的用法 针对为0 的
        RealmResults<CustomMsgEntity> data = mDefaultRealm.where(CustomMsgEntity.class)
                .equalTo("UserID",userId).or().equalTo("UserID",0).findAll();
        for (CustomMsgEntity item :data){
            if (!item.isDelate()) {
                items.add(item);
            }
        }
        return items;
    }
    /**
     * 关闭当前的序列
     * @param queueID
     * @param isdelate
     */
    public  void closeServiceJiShi(final String queueID, final boolean isdelate){
        this.mDefaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
               MsgCenterEntity item =  mDefaultRealm.where(MsgCenterEntity.class)
                        .equalTo("QueueID",queueID).findFirst();
               // A missing queue leaves the transaction empty.
               if (null == item) return;
               item.setDelate(isdelate);
            }
        });
    }

    public boolean isDelageServiceJishi(String queueid, String msgCount) {
        MsgCenterEntity item = mDefaultRealm.where(MsgCenterEntity.class).equalTo("QueueID", queueid).findFirst();
        if (item != null) {
            // The counts are compared only when both strings are non-empty. Non-numeric text makes
            // parseInt throw NumberFormatException. For example, "3" against a stored "2" returns
            // false, meaning not deleted.
            if (!TextUtils.isEmpty(msgCount) && !TextUtils.isEmpty(item.getUnReadMsgCount()) && Integer.parseInt(msgCount) > Integer.parseInt(item.getUnReadMsgCount())) {
                return false;
            }
            return item.isDelate();
        }
        return false;
    }
}
