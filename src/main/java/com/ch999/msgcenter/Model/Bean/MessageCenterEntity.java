package com.ch999.msgcenter.Model.Bean;

/**
 * The message centre's home data as the MsgCenterConnector screen contract hands it on; that
 * contract has no implementation here, so nothing fills it.
 */
public class MessageCenterEntity {
}
