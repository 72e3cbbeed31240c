/*
 * Carries one coupon between screens. message is a CouponMsgBean that is written into the same
 * Parcel, and st and et are kept as text.
 */
package com.comm.showlife.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coupon; st and et bound its validity. Passed between screens as a Parcelable.
 */
public class CouponDataBean implements Parcelable {

    private String id;
    /**
     * Written and read as a nested Parcelable, so CouponMsgBean has to be Parcelable too.
     */
    private CouponMsgBean message;
    private String st;
    private String et;

    public CouponDataBean() {
    }

    /**
     * Reads in the order writeToParcel writes: id, message, st, et.
     */
    private CouponDataBean(Parcel in) {
        id = in.readString();
        // Uses CouponMsgBean's class loader so the nested object can be recreated with the app's
        // classes.
        message = in.readParcelable(CouponMsgBean.class.getClassLoader());
        st = in.readString();
        et = in.readString();
    }

    public static final Creator<CouponDataBean> CREATOR = new Creator<CouponDataBean>() {
        @Override
        public CouponDataBean createFromParcel(Parcel in) {
            return new CouponDataBean(in);
        }

        @Override
        public CouponDataBean[] newArray(int size) {
            return new CouponDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // writeParcelable also accepts null and writes a null marker, so a coupon without a
        // message is read back with message null.
        dest.writeParcelable(message, flags);
        // st and et follow message, in the same order the constructor reads them.
        dest.writeString(st);
        dest.writeString(et);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CouponMsgBean getMessage() {
        return message;
    }

    public void setMessage(CouponMsgBean message) {
        this.message = message;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }
}
