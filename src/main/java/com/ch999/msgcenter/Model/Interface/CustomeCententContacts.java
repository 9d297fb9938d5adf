/*
 * Groups the view and presenter contracts for a custom-message list and a message-center list.
 * Both view interfaces inherit the loading show/hide pair from BaseViwe, and the presenter exposes
 * loading messages plus closing a queue by user id.
 */
package com.ch999.msgcenter.Model.Interface;

import com.ch999.msgcenter.Model.Bean.CustomMsgEntity;
import com.ch999.msgcenter.Model.Bean.MsgCenterEntity;

import java.util.List;

public class CustomeCententContacts {
    public interface BaseViwe{
        public void showloding();
        public void hideLoding();
    }
    public interface View extends BaseViwe{
        public void closeQueueSuccess();
        public void showCustomList(List<CustomMsgEntity> list);
    }

    public interface MsgCenterView extends BaseViwe{
        public void showMsgCenterList(List<MsgCenterEntity> list);
    }

    public interface presenter{
        public void loadMessage();
        public void closeQueue(String userID,boolean isMsgCenterType);
    }
}
