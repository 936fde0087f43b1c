/*
 * Wraps the QuizScore entries found under the JSON key list and makes them Parcelable. The list
 * follows the superclass's data when written, and the private Parcel constructor, reached through
 * CREATOR, reads it back in that order.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuizRanking extends Bom {

	@SerializedName("list")
	private ArrayList<QuizScore> mList;
	
	public QuizRanking() {	}

	public ArrayList<QuizScore> getList() { return mList; }
	public void setList(ArrayList<QuizScore> iList) { this.mList = iList; }
	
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

    public static final Parcelable.Creator<QuizRanking> CREATOR = new Parcelable.Creator<QuizRanking>() {
        public QuizRanking createFromParcel(Parcel in) {
            return new QuizRanking(in);
        }

        public QuizRanking[] newArray(int size) {
            return new QuizRanking[size];
        }
    };

    private QuizRanking(Parcel in) {
    	super(in);
    	// readList fills an existing list rather than returning one, hence the empty list;
    	// QuizScore's class loader lets each element be rebuilt by its own CREATOR.
    	this.mList = new ArrayList<QuizScore>();
    	in.readList(this.mList, QuizScore.class.getClassLoader());
    }
	
}
