/*
 * Serializable record holding string, integer and boolean fields, each read and written only
 * through its own getter and setter. It has no logic, so any value set comes back unchanged.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;

public class WuLiuData implements Serializable {

    private String phone;
    private String Comment;
    /**
     * DTime is kept as a plain String; nothing here parses or checks its format.
     */
    private String DTime;
    private int ID;
    private String InUser;
    private int SubID;
    private int Type;
    /**
     * _id and ID are separate fields with separate accessors, so setting one never changes the
     * other.
     */
    private int _id;
    /**
     * Starts false until setShowType is called.
     */
    private boolean showType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getDTime() {
        return DTime;
    }

    public void setDTime(String DTime) {
        this.DTime = DTime;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getInUser() {
        return InUser;
    }

    public void setInUser(String InUser) {
        this.InUser = InUser;
    }

    public int getSubID() {
        return SubID;
    }

    public void setSubID(int SubID) {
        this.SubID = SubID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public boolean isShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }
}
