/*
 * Parcelable query holding a username, a token and a language tag. writeToParcel writes the three
 * strings in a fixed order, and the Parcel constructor that CREATOR calls reads them back in that
 * same order. The no-argument constructor leaves username and token null and sets the language to
 * "ES".
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 */
public class QueryGCMRegister implements Query
{
    public String mToken;
    public String mUsername;
    public String mLang;

    /**
     * Reads username, token, language, which is the order writeToParcel writes them, not the field
     * declaration order. Since all three are strings, swapping two reads would not fail but would
     * put values into the wrong fields.
     */
    public QueryGCMRegister(Parcel in)
    {
        mUsername = in.readString();
        mToken = in.readString();
        mLang = in.readString();
    }

    public QueryGCMRegister()
    {
        this.mUsername = null;
        this.mToken = null;
        this.mLang="ES";
    }

    public static final Parcelable.Creator<QueryGCMRegister> CREATOR = new Parcelable.Creator<QueryGCMRegister>() {
        public QueryGCMRegister createFromParcel(Parcel in) {
            return new QueryGCMRegister(in);
        }

        public QueryGCMRegister[] newArray(int size) {
            return new QueryGCMRegister[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mUsername);
        out.writeString(mToken);
        out.writeString(mLang);
    }
}
