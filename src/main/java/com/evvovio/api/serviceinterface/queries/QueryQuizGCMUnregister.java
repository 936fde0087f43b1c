/*
 * Parcelable query carrying a single client id string, null by default. writeToParcel writes it,
 * and the Parcel constructor that CREATOR invokes reads it back.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 */
public class QueryQuizGCMUnregister implements Query
{
    public String mClientId;

    public QueryQuizGCMUnregister(Parcel in)
    {
        mClientId = in.readString();
    }

    public QueryQuizGCMUnregister()
    {
        this.mClientId = null;
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances. newArray
     * returns an array of the requested size with every element null.
     */
    public static final Parcelable.Creator<QueryQuizGCMUnregister> CREATOR = new Parcelable.Creator<QueryQuizGCMUnregister>() {
        public QueryQuizGCMUnregister createFromParcel(Parcel in) {
            return new QueryQuizGCMUnregister(in);
        }

        public QueryQuizGCMUnregister[] newArray(int size) {
            return new QueryQuizGCMUnregister[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mClientId);
    }
}
