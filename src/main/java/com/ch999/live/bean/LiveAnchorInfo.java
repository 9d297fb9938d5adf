/*
 * Plain data holder for one live host entry; its private fields are read and written only through
 * the getters and setters. LivePlayerViewModel receives it as the parsed result of getAnchorList
 * and getLiveHostByStaffId.
 */
package com.ch999.live.bean;

public class LiveAnchorInfo {

    private String boardContent;
    private int staffId;
    private String roomId;
    /**
     * Exposed as isStatus and false until it is set.
     */
    private boolean status;
    /**
     * Two pull-stream addresses for the same room, one for each suffix; each stays null until it
     * is set.
     */
    private String pullUrl_rtmp;
    private String pullUrl_flv;
    private String shareLink;

    public String getBoardContent() {
        return boardContent;
    }

    public void setBoardContent(String boardContent) {
        this.boardContent = boardContent;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getPullUrl_rtmp() {
        return pullUrl_rtmp;
    }

    public void setPullUrl_rtmp(String pullUrl_rtmp) {
        this.pullUrl_rtmp = pullUrl_rtmp;
    }

    public String getPullUrl_flv() {
        return pullUrl_flv;
    }

    public void setPullUrl_flv(String pullUrl_flv) {
        this.pullUrl_flv = pullUrl_flv;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
