/*
 * Parcelable query with a fight id, a score and an auth token. writeToParcel writes int, int,
 * string, and the Parcel constructor that CREATOR calls reads the same sequence. A new instance
 * starts with both ints at 0 and an empty token.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryQuizSubmitFightRound implements Query
{
    public int mFightId;

    public int mScore;

    public String mAuthToken;

    /**
     * mFightId must be read first and mScore second. Because both are ints, swapping them would
     * still parse but would silently exchange the two values.
     */
    public QueryQuizSubmitFightRound(Parcel in)
    {
        mFightId = in.readInt();
        mScore = in.readInt();
            mAuthToken = in.readString();
    }

    public QueryQuizSubmitFightRound()
    {
        this.mFightId = 0;
        this.mScore = 0;
        this.mAuthToken = "";
    }

    public static final Parcelable.Creator<QueryQuizSubmitFightRound> CREATOR = new Parcelable.Creator<QueryQuizSubmitFightRound>() {
        public QueryQuizSubmitFightRound createFromParcel(Parcel in) {
            return new QueryQuizSubmitFightRound(in);
        }

        public QueryQuizSubmitFightRound[] newArray(int size) {
            return new QueryQuizSubmitFightRound[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mFightId);
        out.writeInt(mScore);
        out.writeString(mAuthToken);
    }
}
