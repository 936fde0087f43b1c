/*
 * Parcelable query with a level, a maximum and a language tag. writeToParcel writes two ints and
 * then a string, and the Parcel constructor reads them back in that order. The default constructor
 * sets level 0, max 1 and language "ES".
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryQuizFetchLevel implements Query
{
    public int mLevel;

    public int mMax;

    public String mLang;

    /**
     * mLevel and mMax are both ints, so reading them in the wrong order would not fail. Instead it
     * would swap them silently; for example, level 4 with max 1 would arrive as level 1 with max
     * 4.
     */
    public QueryQuizFetchLevel(Parcel in)
    {
        mLevel = in.readInt();
        mMax = in.readInt();
        mLang = in.readString();
    }

    public QueryQuizFetchLevel()
    {
        this.mLevel = 0;
        this.mMax = 1;
        this.mLang = "ES";
    }

    public static final Parcelable.Creator<QueryQuizFetchLevel> CREATOR = new Parcelable.Creator<QueryQuizFetchLevel>() {
        public QueryQuizFetchLevel createFromParcel(Parcel in) {
            return new QueryQuizFetchLevel(in);
        }

        public QueryQuizFetchLevel[] newArray(int size) {
            return new QueryQuizFetchLevel[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mLevel);
        out.writeInt(mMax);
        out.writeString(mLang);
    }
}
