/*
 * Carries one address between screens. The private Parcel constructor and writeToParcel must
 * handle the same nine strings in the same order, and Android rebuilds the object from a Parcel
 * through CREATOR. isCheck works out the checked state from is_default instead of keeping a flag
 * of its own.
 */
package com.comm.showlife.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery address; is_default is "1" for the default one. Passed back to the order preview
 * as a Parcelable.
 */
public class AddressDataBean implements Parcelable {

    private String id;
    private String consignee;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String detail;
    private String postcode;
    /**
     * Text rather than a boolean; only the exact value "1" marks the default address.
     */
    private String is_default;

    public AddressDataBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    private AddressDataBean(Parcel in) {
        // A new field has to be added here and in writeToParcel at the same position; otherwise
        // every later field is read into the wrong variable.
        id = in.readString();
        consignee = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        detail = in.readString();
        postcode = in.readString();
        is_default = in.readString();
    }

    /**
     * Android looks up this public static field, named CREATOR, to unparcel the class, so it must
     * keep this name and these modifiers.
     */
    public static final Creator<AddressDataBean> CREATOR = new Creator<AddressDataBean>() {
        @Override
        public AddressDataBean createFromParcel(Parcel in) {
            return new AddressDataBean(in);
        }

        @Override
        public AddressDataBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; Android fills it when it unparcels
            // arrays.
            return new AddressDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor relies on.
        dest.writeString(id);
        dest.writeString(consignee);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(detail);
        dest.writeString(postcode);
        dest.writeString(is_default);
    }

    /**
     * True for the default address (is_default "1"), so flipping is_default moves the check.
     */
    public boolean isCheck() {
        // The comparison is made on the literal, so a null is_default gives false; "0" or any
        // other value also gives false.
        return "1".equals(is_default);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * Setting "1" here is what makes isCheck return true.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
