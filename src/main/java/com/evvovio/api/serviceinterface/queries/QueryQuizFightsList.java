/*
 * Parcelable query carrying only an auth token string. writeToParcel writes it, and the Parcel
 * constructor that CREATOR calls reads it back.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryQuizFightsList implements Query
{
    public String mAuthToken;

    public QueryQuizFightsList(Parcel in)
    {
        mAuthToken = in.readString();
    }

    public QueryQuizFightsList()
    {
        // Defaults to an empty string rather than null, unlike the token in the GCM queries.
        // Either value survives the parcel round trip unchanged.
        this.mAuthToken = "";
    }

    public static final Parcelable.Creator<QueryQuizFightsList> CREATOR = new Parcelable.Creator<QueryQuizFightsList>() {
        public QueryQuizFightsList createFromParcel(Parcel in) {
            return new QueryQuizFightsList(in);
        }

        public QueryQuizFightsList[] newArray(int size) {
            return new QueryQuizFightsList[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mAuthToken);
    }
}
