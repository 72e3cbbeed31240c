package com.comm.showlife.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coupon message with money and limit strings. It is made Parcelable so that Android can rebuild
 * it from a Parcel through the static CREATOR.
 */
public class CouponMsgBean implements Parcelable {


    /**
     * money : 10
     * limit : 订单满100元使用
     */

    private String money;
    private String limit;

    public CouponMsgBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, money then limit. If one side
     * changes without the other, the values are swapped or misread.
     */
    private CouponMsgBean(Parcel in) {
        money = in.readString();
        limit = in.readString();
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public static final Creator<CouponMsgBean> CREATOR = new Creator<CouponMsgBean>() {
        @Override
        public CouponMsgBean createFromParcel(Parcel in) {
            return new CouponMsgBean(in);
        }

        @Override
        public CouponMsgBean[] newArray(int size) {
            return new CouponMsgBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeString(limit);
    }
}
