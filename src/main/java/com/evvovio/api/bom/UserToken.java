/*
 * Wraps the token string in a Bom so it can return across the parcel with any error set on it; the
 * token follows the base error fields.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The authentication token a login or a registration gives.
 */
public class UserToken extends Bom {

	@SerializedName("token")
	private String mToken;

	public UserToken() {	}

	public String getToken() { return mToken; }
	public void setToken(String iToken) { this.mToken = iToken; }

	/* Parcelable */

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeString(mToken);
    }

    public static final Parcelable.Creator<UserToken> CREATOR = new Parcelable.Creator<UserToken>() {
        public UserToken createFromParcel(Parcel in) {
            return new UserToken(in);
        }

        public UserToken[] newArray(int size) {
            return new UserToken[size];
        }
    };

    private UserToken(Parcel in) {
    	super(in);
    	// readString gives null back when null was written, so an unset token comes back as null
    	// rather than as an empty string.
    	mToken = in.readString();
    }

}
