/*
 * Parcelable query holding two ints, mFrom and mTo. writeToParcel writes them in that order, and
 * the Parcel constructor that CREATOR calls reads them back in the same order.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryQuizFetchRanking implements Query
{
    public int mFrom;

    public int mTo;

    public QueryQuizFetchRanking(Parcel in)
    {
        mFrom = in.readInt();
        mTo = in.readInt();
    }

    /**
     * The defaults give the range 1 to 10. Nothing in this class checks that mFrom is not greater
     * than mTo.
     */
    public QueryQuizFetchRanking()
    {
        this.mFrom = 1;
        this.mTo = 10;
    }

    public static final Parcelable.Creator<QueryQuizFetchRanking> CREATOR = new Parcelable.Creator<QueryQuizFetchRanking>() {
        public QueryQuizFetchRanking createFromParcel(Parcel in) {
            return new QueryQuizFetchRanking(in);
        }

        public QueryQuizFetchRanking[] newArray(int size) {
            return new QueryQuizFetchRanking[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mFrom);
        out.writeInt(mTo);
    }
}
