/*
 * A plain Serializable holder for a server-described dialog, so it can be passed whole between
 * screens. Every field has a getter and setter, and nothing is checked. Which of message and
 * messageItems gets shown, and what an empty link means, is decided by whoever renders the bean.
 */
package com.ch999.jiujibase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A dialog sent by the server: title, message (or message items, each optionally a link), button
 * texts and the links the buttons open.
 */
public class DialogBean implements Serializable {
    private String title;
    private String message;
    private List<MessageItemsBean> messageItems;
    private String confirmBtnText;
    private String cancelBtnText;
    /**
     * False by default when the data leaves it out.
     */
    private boolean showCancelBtn;
    private String confirmLink;
    /**
     * Holds a link only; opening it is left to the code that uses the bean.
     */
    private String cancelLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MessageItemsBean> getMessageItems() {
        return messageItems;
    }

    public void setMessageItems(List<MessageItemsBean> messageItems) {
        this.messageItems = messageItems;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public void setConfirmBtnText(String confirmBtnText) {
        this.confirmBtnText = confirmBtnText;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public boolean isShowCancelBtn() {
        return showCancelBtn;
    }

    public void setShowCancelBtn(boolean showCancelBtn) {
        this.showCancelBtn = showCancelBtn;
    }

    public String getConfirmLink() {
        return confirmLink;
    }

    public void setConfirmLink(String confirmLink) {
        this.confirmLink = confirmLink;
    }

    public String getCancelLink() {
        return cancelLink;
    }

    public void setCancelLink(String cancelLink) {
        this.cancelLink = cancelLink;
    }

    /**
     * Must be Serializable too, since the outer class serializes this list; a non-serializable
     * element would make serialization fail.
     */
    public static class MessageItemsBean implements Serializable {
        private String message;
        private String link;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
