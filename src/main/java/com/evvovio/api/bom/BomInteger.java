/*
 * A Bom that carries one int, read from the JSON key "value"; its parcel holds the base error
 * fields first and then that int, in the order the private constructor reads them back.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An integer answer, such as the user's place in the ranking after a submitted score.
 */
public class BomInteger extends Bom {

	@SerializedName("value")
	private int mValue;

	public BomInteger() {	}

	public int getValue() { return mValue; }
	public void setValue(int iValue) { this.mValue = iValue; }

	/* Parcelable */

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeInt(mValue);
    }

    public static final Parcelable.Creator<BomInteger> CREATOR = new Parcelable.Creator<BomInteger>() {
        public BomInteger createFromParcel(Parcel in) {
            return new BomInteger(in);
        }

        public BomInteger[] newArray(int size) {
            return new BomInteger[size];
        }
    };

    /**
     * Only CREATOR calls this; super(in) must run first so the base fields are consumed before
     * mValue is read.
     */
    private BomInteger(Parcel in) {
    	super(in);
    	mValue = in.readInt();
    }

}
