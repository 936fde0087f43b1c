/*
 * The parcel layout is the Bom error fields, then the ads flag as an int of 1 or 0, then the
 * version; writeToParcel and the private constructor must keep exactly this order.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The game's configuration as the server sends it: whether ads are shown, and its version.
 */
public class QuizConfig extends Bom {

	@SerializedName("ads")
	private boolean mAdsEnabled;

	/**
	 * When the JSON has no "version" key, Gson leaves this at 0 from the no-argument constructor,
	 * and a missing "ads" likewise stays false.
	 */
	@SerializedName("version")
	private int mVersion;

	public QuizConfig() {	}

	public boolean getAdsEnabled() { return mAdsEnabled; }
	public void setAdsEnabled(boolean iAdsEnabled) { this.mAdsEnabled = iAdsEnabled; }

	public int getVersion() { return mVersion; }
	public void setVersion(int iVersion) { this.mVersion = iVersion; }

	/* Parcelable */

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeInt(mAdsEnabled ? 1 : 0);
    	out.writeInt(mVersion);
    }

    public static final Parcelable.Creator<QuizConfig> CREATOR = new Parcelable.Creator<QuizConfig>() {
        public QuizConfig createFromParcel(Parcel in) {
            return new QuizConfig(in);
        }

        public QuizConfig[] newArray(int size) {
            return new QuizConfig[size];
        }
    };

    private QuizConfig(Parcel in) {
    	super(in);
    	// Any non-zero int reads as true, matching the 1 written for enabled ads.
    	mAdsEnabled = in.readInt() != 0;
    	mVersion = in.readInt();
    }

}
