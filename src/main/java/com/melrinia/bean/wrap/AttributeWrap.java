/*
 * Holds one attribute as a field code and value, plus two ids, and carries it across an Android
 * Parcel. writeToParcel writes the four strings, the Parcel constructor reads them back, and
 * CREATOR is what the platform calls to rebuild instances and arrays.
 */
package com.melrinia.bean.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeWrap implements Parcelable {
    private String infoAttributeId;
    private String attributeDefineId;
    private String fieldCode;
    private String attributeValue;

    public AttributeWrap() {
    }

    /**
     * Sets only the code and value, which is all ChannelWrap and ContentWrap supply; both ids stay
     * null, and the Parcel round trip keeps them null.
     */
    public AttributeWrap(String fieldCode, String attributeValue) {
        this.fieldCode = fieldCode;
        this.attributeValue = attributeValue;
    }

    /**
     * The read order must match writeToParcel exactly, because parcel strings are positional.
     * Swapping two reads would silently exchange those fields after unparcelling.
     */
    protected AttributeWrap(Parcel in) {
        infoAttributeId = in.readString();
        attributeDefineId = in.readString();
        fieldCode = in.readString();
        attributeValue = in.readString();
    }
    public static final Creator<AttributeWrap> CREATOR = new Creator<AttributeWrap>() {
        @Override
        public AttributeWrap createFromParcel(Parcel in) {
            return new AttributeWrap(in);
        }

        @Override
        public AttributeWrap[] newArray(int size) {
            return new AttributeWrap[size];
        }
    };

    public String getInfoAttributeId() {
        return infoAttributeId;
    }

    public void setInfoAttributeId(String infoAttributeId) {
        this.infoAttributeId = infoAttributeId;
    }

    public String getAttributeDefineId() {
        return attributeDefineId;
    }

    public void setAttributeDefineId(String attributeDefineId) {
        this.attributeDefineId = attributeDefineId;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.infoAttributeId);
        parcel.writeString(this.attributeDefineId);
        parcel.writeString(this.fieldCode);
        parcel.writeString(this.attributeValue);
    }
}
