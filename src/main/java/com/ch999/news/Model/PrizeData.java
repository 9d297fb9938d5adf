/*
 * Realm-stored record that links a prize id, used as the primary key, with two integer ids. Plain
 * getters and setters read and write the persisted fields, and stored prize ids must be unique.
 */
package com.ch999.news.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass

public class PrizeData extends RealmObject {
    @PrimaryKey
    private String mPrizeId;
    private int mId;
    private int mNewsId;

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmNewsId() {
        return mNewsId;
    }

    public void setmNewsId(int mNewsId) {
        this.mNewsId = mNewsId;
    }

    public String getmPrizeId() {
        return mPrizeId;
    }

    public void setmPrizeId(String mPrizeId) {
        this.mPrizeId = mPrizeId;
    }
}
