/*
 * Parcelable query with five strings: email, username, password, name and language. writeToParcel
 * writes them in that order and the Parcel constructor reads them back in the same order. The
 * default constructor sets all five to empty strings.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryUserRegister implements Query
{
    public String mEmail;

    public String mUsername;

    public String mPassword;

    public String mName;

    public String mLanguage;

    /**
     * All five values are strings, so a mismatch between this read order and writeToParcel would
     * not throw. It would, for example, put the username into mEmail, so keep the two sequences
     * identical.
     */
    public QueryUserRegister(Parcel in)
    {
        mEmail = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
        mName = in.readString();
        mLanguage = in.readString();
    }

    public QueryUserRegister()
    {
        this.mEmail = "";
        this.mUsername = "";
        this.mPassword = "";
        this.mName = "";
        this.mLanguage = "";
    }

    public static final Parcelable.Creator<QueryUserRegister> CREATOR = new Parcelable.Creator<QueryUserRegister>() {
        public QueryUserRegister createFromParcel(Parcel in) {
            return new QueryUserRegister(in);
        }

        public QueryUserRegister[] newArray(int size) {
            return new QueryUserRegister[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mEmail);
        out.writeString(mUsername);
        out.writeString(mPassword);
        out.writeString(mName);
        out.writeString(mLanguage);
    }
}
