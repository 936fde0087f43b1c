/*
 * Parcelable query with a username and a client id, both null by default. The parcel order is
 * username then client id, which is the reverse of the field declaration order.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 */
public class QueryQuizGCMRegister implements Query
{
    public String mClientId;
    public String mUsername;

    /**
     * Reads username before client id to mirror writeToParcel. Keep both methods in step when
     * adding or reordering fields, since both values are strings and a mismatch would swap them
     * without an error.
     */
    public QueryQuizGCMRegister(Parcel in)
    {
        mUsername = in.readString();
        mClientId = in.readString();
    }

    public QueryQuizGCMRegister()
    {
        this.mUsername = null;
        this.mClientId = null;
    }

    public static final Parcelable.Creator<QueryQuizGCMRegister> CREATOR = new Parcelable.Creator<QueryQuizGCMRegister>() {
        public QueryQuizGCMRegister createFromParcel(Parcel in) {
            return new QueryQuizGCMRegister(in);
        }

        public QueryQuizGCMRegister[] newArray(int size) {
            return new QueryQuizGCMRegister[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mUsername);
        out.writeString(mClientId);
    }
}
