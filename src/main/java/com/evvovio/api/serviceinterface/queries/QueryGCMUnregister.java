/*
 * Parcelable query carrying one token string. writeToParcel writes it, and the Parcel constructor
 * that CREATOR calls reads it back. The default constructor leaves the token null.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 */
public class QueryGCMUnregister implements Query
{
    public String mToken;

    public QueryGCMUnregister(Parcel in)
    {
        // A null token written with Parcel.writeString reads back as null here, so a default
        // instance survives the round trip unchanged.
        mToken = in.readString();
    }

    public QueryGCMUnregister()
    {
        this.mToken = null;
    }

    public static final Parcelable.Creator<QueryGCMUnregister> CREATOR = new Parcelable.Creator<QueryGCMUnregister>() {
        public QueryGCMUnregister createFromParcel(Parcel in) {
            return new QueryGCMUnregister(in);
        }

        public QueryGCMUnregister[] newArray(int size) {
            return new QueryGCMUnregister[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mToken);
    }
}
