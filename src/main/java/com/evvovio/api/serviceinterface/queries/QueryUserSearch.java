/*
 * Parcelable query with a username and an email, both empty by default. writeToParcel writes them
 * in that order, and the constructor that CREATOR calls reads them back in the same order.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryUserSearch implements Query
{
    public String mUsername;

    public String mEmail;

    /**
     * Both fields are strings, so the read order here must match writeToParcel exactly. Otherwise
     * the username and email would swap without any error.
     */
    public QueryUserSearch(Parcel in)
    {
        mUsername = in.readString();
        mEmail = in.readString();
    }

    public QueryUserSearch()
    {
        this.mUsername = "";
        this.mEmail = "";
    }

    public static final Parcelable.Creator<QueryUserSearch> CREATOR = new Parcelable.Creator<QueryUserSearch>() {
        public QueryUserSearch createFromParcel(Parcel in) {
            return new QueryUserSearch(in);
        }

        public QueryUserSearch[] newArray(int size) {
            return new QueryUserSearch[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mUsername);
        out.writeString(mEmail);
    }
}
