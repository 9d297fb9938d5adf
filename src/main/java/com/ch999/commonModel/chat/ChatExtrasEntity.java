/*
 * Carries the chat target in three public fields with no accessors; callers read and write the
 * fields directly.
 */
package com.ch999.commonModel.chat;

/**
 * Who a chat is opened with; sent to the chat screen as JSON in "extras_queue_type".
 */
public class ChatExtrasEntity {
    public int quereyType;
    public String toChatUserIDOrStaffID;
    public String toChatUserNameOrStaffName;
}
