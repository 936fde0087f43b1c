/*
 * Wraps the fights in one Bom so they travel together: the base error fields go first, then the
 * list, whose QuizFight items are each written as Parcelables.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's fights. The Bom base class writes and reads its own part of the parcel first.
 */
public class QuizFightList extends Bom {

	/**
	 * Gson fills it from the JSON key "list"; it stays null if the key is absent.
	 */
	@SerializedName("list")
	private ArrayList<QuizFight> mList;

	public QuizFightList() {	}

	public ArrayList<QuizFight> getList() { return mList; }
	public void setList(ArrayList<QuizFight> iList) { this.mList = iList; }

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

    public static final Parcelable.Creator<QuizFightList> CREATOR = new Parcelable.Creator<QuizFightList>() {
        public QuizFightList createFromParcel(Parcel in) {
            return new QuizFightList(in);
        }

        public QuizFightList[] newArray(int size) {
            return new QuizFightList[size];
        }
    };

    private QuizFightList(Parcel in) {
    	super(in);
    	// Starting from a new empty list keeps mList non-null after unparceling; the QuizFight
    	// class loader is what readList uses to load each item's class.
    	this.mList = new ArrayList<QuizFight>();
    	in.readList(this.mList, QuizFight.class.getClassLoader());
    }

}
