/*
 * Parcelable query holding a score, a level and an auth token. They are written as int, int,
 * string and read back in the same order by the Parcel constructor that CREATOR calls. The
 * defaults are 0, 0 and an empty string.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryQuizSubmitScore implements Query
{
    public int mScore;

    public int mLevel;

    public String mAuthToken;

    /**
     * Score comes before level in both the read and the write. Since both are ints, a mismatch
     * would not fail but would swap the values; for example, score 500 at level 3 would arrive as
     * score 3 at level 500.
     */
    public QueryQuizSubmitScore(Parcel in)
    {
        mScore = in.readInt();
        mLevel = in.readInt();
        mAuthToken = in.readString();
    }

    public QueryQuizSubmitScore()
    {
        this.mScore = 0;
        this.mLevel = 0;
        this.mAuthToken = "";
    }

    public static final Parcelable.Creator<QueryQuizSubmitScore> CREATOR = new Parcelable.Creator<QueryQuizSubmitScore>() {
        public QueryQuizSubmitScore createFromParcel(Parcel in) {
            return new QueryQuizSubmitScore(in);
        }

        public QueryQuizSubmitScore[] newArray(int size) {
            return new QueryQuizSubmitScore[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mScore);
        out.writeInt(mLevel);
        out.writeString(mAuthToken);
    }
}
