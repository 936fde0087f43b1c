/*
 * Holds one quiz question as Gson parses it from the keys named on each field, and copies it
 * between processes as a parcel. The parcel carries the Bom error fields and then all eighteen
 * fields in declaration order, with writeInt for the level and ids, writeString for names,
 * addresses and texts, and writeDouble for the coordinates; the private constructor reads them
 * back in the same sequence. The right option and each of the three others pair an int id with a
 * display name.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One quiz question: a picture, the right place and three wrong options. The JSON names are the
 * quiz_level columns. The picture file is set on the device once the picture is downloaded; the
 * server does not send it.
 */
public class QuizLevel extends Bom {

	@SerializedName("level")
	private int mLevel;

	@SerializedName("picture_guid")
	private int mPictureGuid;

	@SerializedName("picture_src")
	private String mPictureSrc;

	/**
	 * The right option's id and name form the answer the user must pick; the three numbered
	 * options pair their ids and names the same way.
	 */
	@SerializedName("right_option_guid")
	private int mRightOptionGuid;

	@SerializedName("right_option_name")
	private String mRightOptionName;

	@SerializedName("option_1_guid")
	private int mOption1Guid;

	@SerializedName("option_1_name")
	private String mOption1Name;

	@SerializedName("option_2_guid")
	private int mOption2Guid;

	@SerializedName("option_2_name")
	private String mOption2Name;

	@SerializedName("option_3_guid")
	private int mOption3Guid;

	@SerializedName("option_3_name")
	private String mOption3Name;

	@SerializedName("evvovio_url")
	private String mEvvovioUrl;

	@SerializedName("wiki_url")
	private String mWikiUrl;

	@SerializedName("right_option_country")
	private String mRightOptionCountry;

	@SerializedName("right_option_desc")
	private String mRightOptionDesc;

	/**
	 * Kept as double, so the coordinate passes through both the JSON parse and the parcel with
	 * full precision, since writeDouble and readDouble copy all 64 bits.
	 */
	@SerializedName("right_option_lat")
	private double mRightOptionLat;

	@SerializedName("right_option_lon")
	private double mRightOptionLon;

	/**
	 * Null after a server parse; it is last in the parcel, so a level whose picture file has been
	 * set keeps that local name when passed on.
	 */
	@SerializedName("picture_file")
	private String mPictureFile;

	/**
	 * Gson uses this constructor, so every field absent from the reply keeps its default: 0 for
	 * ints and doubles, null for strings.
	 */
	public QuizLevel() {	}

	public int getLevel() { return mLevel; }
	public void setLevel(int iLevel) { this.mLevel = iLevel; }

	public int getPictureGuid() { return mPictureGuid; }
	public void setPictureGuid(int iPictureGuid) { this.mPictureGuid = iPictureGuid; }

	public String getPictureSrc() { return mPictureSrc; }
	public void setPictureSrc(String iPictureSrc) { this.mPictureSrc = iPictureSrc; }

	public int getRightOptionGuid() { return mRightOptionGuid; }
	public void setRightOptionGuid(int iRightOptionGuid) { this.mRightOptionGuid = iRightOptionGuid; }

	public String getRightOptionName() { return mRightOptionName; }
	public void setRightOptionName(String iRightOptionName) { this.mRightOptionName = iRightOptionName; }

	public int getOption1Guid() { return mOption1Guid; }
	public void setOption1Guid(int iOption1Guid) { this.mOption1Guid = iOption1Guid; }

	public String getOption1Name() { return mOption1Name; }
	public void setOption1Name(String iOption1Name) { this.mOption1Name = iOption1Name; }

	public int getOption2Guid() { return mOption2Guid; }
	public void setOption2Guid(int iOption2Guid) { this.mOption2Guid = iOption2Guid; }

	public String getOption2Name() { return mOption2Name; }
	public void setOption2Name(String iOption2Name) { this.mOption2Name = iOption2Name; }

	public int getOption3Guid() { return mOption3Guid; }
	public void setOption3Guid(int iOption3Guid) { this.mOption3Guid = iOption3Guid; }

	public String getOption3Name() { return mOption3Name; }
	public void setOption3Name(String iOption3Name) { this.mOption3Name = iOption3Name; }

	public String getEvvovioUrl() { return mEvvovioUrl; }
	public void setEvvovioUrl(String iEvvovioUrl) { this.mEvvovioUrl = iEvvovioUrl; }

	public String getWikiUrl() { return mWikiUrl; }
	public void setWikiUrl(String iWikiUrl) { this.mWikiUrl = iWikiUrl; }

	public String getRightOptionCountry() { return mRightOptionCountry; }
	public void setRightOptionCountry(String iRightOptionCountry) { this.mRightOptionCountry = iRightOptionCountry; }

	public String getRightOptionDesc() { return mRightOptionDesc; }
	public void setRightOptionDesc(String iRightOptionDesc) { this.mRightOptionDesc = iRightOptionDesc; }

	public double getRightOptionLat() { return mRightOptionLat; }
	public void setRightOptionLat(double iRightOptionLat) { this.mRightOptionLat = iRightOptionLat; }

	public double getRightOptionLon() { return mRightOptionLon; }
	public void setRightOptionLon(double iRightOptionLon) { this.mRightOptionLon = iRightOptionLon; }

	public String getPictureFile() { return mPictureFile; }
	public void setPictureFile(String iPictureFile) { this.mPictureFile = iPictureFile; }

	/* Parcelable */

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	// The base part must be written first because the constructor calls super(in) before
    	// reading any field; Bom owns the first three values of the parcel.
    	super.writeToParcel(out, flags);
    	out.writeInt(mLevel);
    	out.writeInt(mPictureGuid);
    	out.writeString(mPictureSrc);
    	out.writeInt(mRightOptionGuid);
    	out.writeString(mRightOptionName);
    	out.writeInt(mOption1Guid);
    	out.writeString(mOption1Name);
    	out.writeInt(mOption2Guid);
    	out.writeString(mOption2Name);
    	out.writeInt(mOption3Guid);
    	out.writeString(mOption3Name);
    	out.writeString(mEvvovioUrl);
    	out.writeString(mWikiUrl);
    	out.writeString(mRightOptionCountry);
    	out.writeString(mRightOptionDesc);
    	// Lat before lon here and in the constructor; changing only one side would swap the
    	// coordinates without any error.
    	out.writeDouble(mRightOptionLat);
    	out.writeDouble(mRightOptionLon);
    	// Last value of the layout, so a field added later must be written and read after this one
    	// in both methods.
    	out.writeString(mPictureFile);
    }

    public static final Parcelable.Creator<QuizLevel> CREATOR = new Parcelable.Creator<QuizLevel>() {
        public QuizLevel createFromParcel(Parcel in) {
            return new QuizLevel(in);
        }

        public QuizLevel[] newArray(int size) {
            return new QuizLevel[size];
        }
    };

    /**
     * Only CREATOR calls this; every read must match the type of its write, since reading a string
     * where an int was written shifts all later fields.
     */
    private QuizLevel(Parcel in) {
    	super(in);
    	mLevel = in.readInt();
    	mPictureGuid = in.readInt();
    	mPictureSrc = in.readString();
    	mRightOptionGuid = in.readInt();
    	mRightOptionName = in.readString();
    	mOption1Guid = in.readInt();
    	mOption1Name = in.readString();
    	mOption2Guid = in.readInt();
    	mOption2Name = in.readString();
    	mOption3Guid = in.readInt();
    	mOption3Name = in.readString();
    	mEvvovioUrl = in.readString();
    	mWikiUrl = in.readString();
    	mRightOptionCountry = in.readString();
    	mRightOptionDesc = in.readString();
    	mRightOptionLat = in.readDouble();
    	mRightOptionLon = in.readDouble();
    	mPictureFile = in.readString();
    }

}
