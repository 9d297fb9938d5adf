package com.ch999.msgcenter.Model.Interface;

import com.ch999.commonModel.DirectData;
import com.ch999.msgcenter.Model.Bean.MessageCenterEntity;

import java.util.List;

/**
 * 消息中心小脚本的约束类
 * */
public class MsgCenterConnector {

    /**
     * Each method is a callback from the request layer to the screen.
     */
    public interface centerPort{
        /**
         * 显示消息中心主页消息
         * @param messageCenterEntity*/
        void showMsgCenterInfo(MessageCenterEntity messageCenterEntity);

        /**
         * 显示聊天记录
         * @param datas
         * @param b*/
        void showChatInfo(List<DirectData> datas, boolean b);

            /**
             * 请求失败
             * @param msg*/
        void askFailure(String msg);

        /**
         * 删除消息成功
         * @param i*/
        void deleteRecordSucc(int i);
    }
}
