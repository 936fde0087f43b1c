/*
 * Parcelable query with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance passed through CREATOR carries only its type.
 */
package com.evvovio.api.serviceinterface.queries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queries sent to the APIService
 *
 *
 */
public class QueryQuizFetchConfig implements Query
{

    /**
     * Must read exactly what writeToParcel writes, which is nothing. Adding a field means adding a
     * matching read here and a write there, in the same order.
     */
    public QueryQuizFetchConfig(Parcel in)
    {

    }

    public QueryQuizFetchConfig()
    {

    }

    public static final Parcelable.Creator<QueryQuizFetchConfig> CREATOR = new Parcelable.Creator<QueryQuizFetchConfig>() {
        public QueryQuizFetchConfig createFromParcel(Parcel in) {
            return new QueryQuizFetchConfig(in);
        }

        public QueryQuizFetchConfig[] newArray(int size) {
            return new QueryQuizFetchConfig[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
