package com.evvovio.api.bom;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Groups two QuizScore lists that Gson reads from the JSON keys top and around_score; unlike the
 * other types it is not Parcelable, and its accessors are package-private.
 */
public class QuizScoreComposite {

	@SerializedName("top")
	private ArrayList<QuizScore> mTop;
	
	@SerializedName("around_score")
	private ArrayList<QuizScore> mAround;
	
	ArrayList<QuizScore> getTop() { return mTop; }
	void setTop(ArrayList<QuizScore> Top) {this.mTop = Top;	}
	
	ArrayList<QuizScore> getAround() { return mAround; }
	void setAround(ArrayList<QuizScore> Around) {this.mAround = Around;	}

}
