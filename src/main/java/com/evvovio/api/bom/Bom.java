package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every object the service hands to the application. An error travels inside the Bom
 * across the Messenger, so its description, code and failed state go through the parcel; they are
 * transient, so they are never JSON fields.
 */
public class Bom implements Parcelable {

	private transient Boolean mFailed = false;

	private transient String mErrorDescription;

	private transient int mErrorCode;

	public Bom() {	}

	public void setError(String iErrorDescription, int iErrorCode) {
		mFailed = true;
		mErrorDescription = iErrorDescription;
		mErrorCode = iErrorCode;
	}

	public Boolean failed() { return mFailed; }

	public String getErrorDescription() { return mErrorDescription; }

	public int getErrorCode() { return mErrorCode; }

	/* Parcelable */

	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this first, and read it back with super(in).
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeInt(mFailed ? 1 : 0);
    	out.writeString(mErrorDescription);
    	out.writeInt(mErrorCode);
    }

    public static final Parcelable.Creator<Bom> CREATOR = new Parcelable.Creator<Bom>() {
        public Bom createFromParcel(Parcel in) {
            return new Bom(in);
        }

        public Bom[] newArray(int size) {
            return new Bom[size];
        }
    };

    protected Bom(Parcel in) {
    	mFailed = in.readInt() != 0;
    	mErrorDescription = in.readString();
    	mErrorCode = in.readInt();
    }

}
