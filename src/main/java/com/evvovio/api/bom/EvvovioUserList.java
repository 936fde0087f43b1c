/*
 * Wraps the users found under the JSON key list and makes them Parcelable. The list is written
 * after the superclass's data and read back in that same order by the private Parcel constructor,
 * which CREATOR calls.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvvovioUserList extends Bom {

	@SerializedName("list")
	private ArrayList<EvvovioUser> mList;
	
	public EvvovioUserList() {	}

	public ArrayList<EvvovioUser> getList() { return mList; }
	public void setList(ArrayList<EvvovioUser> iList) { this.mList = iList; }
	
	/* Parcelable */
	
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeList(mList);
    }

    public static final Parcelable.Creator<EvvovioUserList> CREATOR = new Parcelable.Creator<EvvovioUserList>() {
        public EvvovioUserList createFromParcel(Parcel in) {
            return new EvvovioUserList(in);
        }

        public EvvovioUserList[] newArray(int size) {
            return new EvvovioUserList[size];
        }
    };

    private EvvovioUserList(Parcel in) {
    	super(in);
    	// readList fills an existing list, so one is created first; the EvvovioUser class loader
    	// lets the parcel rebuild each element through that class's CREATOR.
    	this.mList = new ArrayList<EvvovioUser>();
    	in.readList(this.mList, EvvovioUser.class.getClassLoader());
    }
	
}
