/*
 * Pair of repayment times that can travel inside an Intent or Bundle as a Parcelable.
 */
package com.ch999.finance.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The times of a repayment: when it was submitted and when the bank took it.
 */
public class RefundresultEntity implements Parcelable {
    private String submitTime;
    private String bankTime;

    public String getSubmitTime() {
        return submitTime;
    }

    public String getBankTime() {
        return bankTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: submitTime first, then
        // bankTime. Changing one side alone swaps the two values.
        dest.writeString(submitTime);
        dest.writeString(bankTime);
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel; it fills the
     * private fields directly because there are no setters.
     */
    public static final Creator<RefundresultEntity> CREATOR = new Creator<RefundresultEntity>() {
        @Override
        public RefundresultEntity createFromParcel(Parcel in) {
            RefundresultEntity entity = new RefundresultEntity();
            entity.submitTime = in.readString();
            entity.bankTime = in.readString();
            return entity;
        }

        @Override
        public RefundresultEntity[] newArray(int size) {
            return new RefundresultEntity[size];
        }
    };
}
