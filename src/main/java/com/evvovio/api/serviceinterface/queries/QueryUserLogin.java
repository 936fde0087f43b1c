/*
 * Parcelable query carrying a username and a password as strings, written and read in that order.
 * Both default to empty strings.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryUserLogin implements Query
{
    public String mUsername;

    public String mPassword;

    /**
     * Reads username then password, matching writeToParcel. Both strings pass through unchanged,
     * since neither method transforms them.
     */
    public QueryUserLogin(Parcel in)
    {
        mUsername = in.readString();
        mPassword = in.readString();
    }

    public QueryUserLogin()
    {
        this.mUsername = "";
        this.mPassword = "";
    }

    public static final Parcelable.Creator<QueryUserLogin> CREATOR = new Parcelable.Creator<QueryUserLogin>() {
        public QueryUserLogin createFromParcel(Parcel in) {
            return new QueryUserLogin(in);
        }

        public QueryUserLogin[] newArray(int size) {
            return new QueryUserLogin[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mUsername);
        out.writeString(mPassword);
    }
}
