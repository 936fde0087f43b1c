/*
 * Holds one user read by Gson from the JSON keys user_id, user_name and user_username, and carries
 * it between Android components as a Parcelable. writeToParcel writes the superclass's data, then
 * id, name and username; CREATOR rebuilds the object through the private Parcel constructor, which
 * reads them back in that order.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvvovioUser extends Bom {

	@SerializedName("user_id")
	private int mUserId;
	
	@SerializedName("user_name")
	private String mName;

	@SerializedName("user_username")
	private String mUsername;
	
	public EvvovioUser() {	}

	public int getUserId() { return mUserId; }
	public void setUserId(int iUserId) { this.mUserId = iUserId; }
	
	public String getName() { return mName; }
	public void setName(String iName) { this.mName = iName; }
	
	public String getUsername() { return mUsername; }
	public void setUsername(String iUsername) { this.mUsername = iUsername; }
	
	/* Parcelable */
	
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeInt(mUserId);
    	out.writeString(mName);
    	out.writeString(mUsername);
    }

    public static final Parcelable.Creator<EvvovioUser> CREATOR = new Parcelable.Creator<EvvovioUser>() {
        public EvvovioUser createFromParcel(Parcel in) {
            return new EvvovioUser(in);
        }

        public EvvovioUser[] newArray(int size) {
            return new EvvovioUser[size];
        }
    };

    /**
     * Reads must match writeToParcel in order and type, superclass first; a new field must be
     * added at the same position in both, or every later value is read shifted.
     */
    private EvvovioUser(Parcel in) {
    	super(in);
    	mUserId = in.readInt();
    	mName = in.readString();
    	mUsername = in.readString();
    }
	
}
