/*
 * Holds one score entry (user GUID, name, score, level, victories, defeats and position), each
 * filled by Gson from the JSON key of the same name, and parcels it for passing between Android
 * components. writeToParcel writes the superclass's data and then these seven fields in fixed
 * order. CREATOR calls the private Parcel constructor, which reads them back in that same order.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuizScore extends Bom {

	@SerializedName("user_guid")
	// user_guid
	private int mUserGuid;
	
	@SerializedName("name")
	// name
	private String mName;

	@SerializedName("score")
	// score
	private int mScore;

	@SerializedName("level")
	// level
	private int mLevel;

	@SerializedName("victories")
	// victories
	private int mVictories;
	
	@SerializedName("defeats")
	// defeats
	private int mDefeats;

	@SerializedName("position")
	// position
	private int mPosition;

	public QuizScore() {	}

	public int getUserGuid() { return mUserGuid; }
	public void setUserGuid(int iUserGuid) { this.mUserGuid = iUserGuid; }
	
	public String getName() { return mName; }
	public void setName(String iName) { this.mName = iName; }
	
	public int getScore() { return mScore; }
	public void setScore(int iScore) { this.mScore = iScore; }

	public int getLevel() { return mLevel; }
	public void setLevel(int iLevel) { this.mLevel = iLevel; }

	public int getVictories() { return mVictories; }
	public void setVictories(int iVictories) { this.mVictories = iVictories; }

	public int getDefeats() { return mDefeats; }
	public void setDefeats(int iDefeats) { this.mDefeats = iDefeats; }

	public int getPosition() { return mPosition; }
	public void setPosition(int iPosition) { this.mPosition = iPosition; }
	
	/* Parcelable */
	
	@Override
    public int describeContents() {
        // Zero declares that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeInt(mUserGuid);
    	out.writeString(mName);
    	out.writeInt(mScore);
    	out.writeInt(mLevel);
    	out.writeInt(mVictories);
    	out.writeInt(mDefeats);
    	out.writeInt(mPosition);
    }

    public static final Parcelable.Creator<QuizScore> CREATOR = new Parcelable.Creator<QuizScore>() {
        public QuizScore createFromParcel(Parcel in) {
            return new QuizScore(in);
        }

        public QuizScore[] newArray(int size) {
            return new QuizScore[size];
        }
    };

    private QuizScore(Parcel in) {
    	// After the superclass's data come six ints and one string, in the exact order of
    	// writeToParcel; swapping two int reads such as mScore and mLevel raises no error but
    	// silently gives each the other's value.
    	super(in);
    	mUserGuid = in.readInt();
    	mName = in.readString();
    	mScore = in.readInt();
    	mLevel = in.readInt();
    	mVictories= in.readInt();
    	mDefeats = in.readInt();
    	mPosition= in.readInt();
    }
	
}
