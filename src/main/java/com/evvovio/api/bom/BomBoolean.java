/*
 * A Bom that carries one boolean, read from the JSON key "value" and passed across the parcel
 * after the base error fields as one int.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A boolean answer, such as whether a fight was requested.
 */
public class BomBoolean extends Bom {

	@SerializedName("value")
	private boolean mValue;

	public BomBoolean() {	}

	public boolean getValue() { return mValue; }
	public void setValue(boolean iValue) { this.mValue = iValue; }

	/* Parcelable */

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	// Parcels here get no boolean write, so true goes as 1 and false as 0; the private
    	// constructor turns any non-zero int back into true.
    	out.writeInt(mValue ? 1 : 0);
    }

    public static final Parcelable.Creator<BomBoolean> CREATOR = new Parcelable.Creator<BomBoolean>() {
        public BomBoolean createFromParcel(Parcel in) {
            return new BomBoolean(in);
        }

        public BomBoolean[] newArray(int size) {
            return new BomBoolean[size];
        }
    };

    private BomBoolean(Parcel in) {
    	super(in);
    	mValue = in.readInt() != 0;
    }

}
