/*
 * Base status object for the beans in this package, holding code, state and msg. It is Parcelable,
 * and writeToParcel and the private Parcel constructor handle these three fields in the same
 * order. getMsg turns a missing message, or a success code, into a localized success text.
 */
package com.comm.showlife.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.utils.Constants;

public class PublicBean implements Parcelable {

    /**
     * CREATOR always builds a plain PublicBean, so unparcelling yields the base type with only the
     * three base fields.
     */
    public static final Creator<PublicBean> CREATOR = new Creator<PublicBean>() {
        @Override
        public PublicBean createFromParcel(Parcel in) {
            return new PublicBean(in);
        }

        @Override
        public PublicBean[] newArray(int size) {
            return new PublicBean[size];
        }
    };
    private String code;
    private int state;
    private String msg;

    public PublicBean() {
    }

    /**
     * This reads code, state and msg in the same order writeToParcel wrote them. Changing one
     * order without the other would shift the values into the wrong fields.
     */
    private PublicBean(Parcel in) {
        this.code = in.readString();
        this.state = in.readInt();
        this.msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(state);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * When msg is null or empty, or code equals Constants.RES_CODE_SUCCESS, msg is overwritten
     * with the request_success string from the app context. A success response therefore always
     * reports that text, and the replacement stays stored after the first call.
     */
    public String getMsg() {
        if (msg == null || "".equals(msg) || Constants.RES_CODE_SUCCESS.equals(code))
            setMsg(App.getAppContext().getString(R.string.request_success));
        return msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PublicBean{" +
                "code='" + code + '\'' +
                ", state=" + state +
                ", msg='" + msg + '\'' +
                '}';
    }
}
