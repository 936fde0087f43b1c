/*
 * Parcelable query holding an int opponent id and an auth token string. writeToParcel writes the
 * int and then the string, and the Parcel constructor reads them in that order. The defaults are 0
 * and an empty string.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryQuizNewFight implements Query
{
    public int mOpponentGuid;

    public String mAuthToken;

    public QueryQuizNewFight(Parcel in)
    {
        mOpponentGuid = in.readInt();
        mAuthToken = in.readString();
    }

    public QueryQuizNewFight()
    {
        this.mOpponentGuid = 0;
        this.mAuthToken = "";
    }

    public static final Parcelable.Creator<QueryQuizNewFight> CREATOR = new Parcelable.Creator<QueryQuizNewFight>() {
        public QueryQuizNewFight createFromParcel(Parcel in) {
            return new QueryQuizNewFight(in);
        }

        public QueryQuizNewFight[] newArray(int size) {
            return new QueryQuizNewFight[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int before the string; the Parcel constructor above depends on exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mOpponentGuid);
        out.writeString(mAuthToken);
    }
}
