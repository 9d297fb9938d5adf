package com.ch999.msgcenter.Model;

import com.ch999.msgcenter.Model.Bean.CustomMsgEntity;
import com.ch999.msgcenter.Model.Bean.MsgCenterEntity;

import io.realm.annotations.RealmModule;

/**
 * Realm module of the message centre's stored conversations.
 */
@RealmModule(library = true, classes = {MsgCenterEntity.class, CustomMsgEntity.class})
public class MsgCenterRealModule {
}
