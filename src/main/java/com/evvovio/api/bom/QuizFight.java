/*
 * Holds one fight's state as the server reports it, parsed by Gson from the keys named on each
 * field and moved to the application as a parcel. The parcel carries the Bom error fields first,
 * then the nine fight fields in declaration order, seven ints and two strings, which the private
 * constructor reads back in the same order.
 */
package com.evvovio.api.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One fight against another user, seen from the user's side. The status is one of NEW, MY_TURN,
 * OPPONENT_TURN, WAITING_APPROVAL and FINISHED.
 */
public class QuizFight extends Bom {

	@SerializedName("fight_id")
	private int mFightId;

	@SerializedName("opponent_id")
	private int mOpponentId;

	@SerializedName("opponent")
	private String mOpponent;

	@SerializedName("my_score")
	private int mMyScore;

	@SerializedName("opponent_score")
	private int mOpponentScore;

	/**
	 * mMyRound, mOpponentRound and mTargetRound are plain ints taken as sent; nothing here checks
	 * that a round stays at or below the target.
	 */
	@SerializedName("my_round")
	private int mMyRound;

	@SerializedName("opponent_round")
	private int mOpponentRound;

	@SerializedName("target_round")
	private int mTargetRound;

	/**
	 * A free string rather than an enum, so any status text the server sends parses without error
	 * and is kept as it came.
	 */
	@SerializedName("status")
	private String mFightStatus;

	public QuizFight() {	}

	public int getFightId() { return mFightId; }
	public void setFightId(int iFightId) { this.mFightId = iFightId; }

	public int getOpponentId() { return mOpponentId; }
	public void setOpponentId(int iOpponentId) { this.mOpponentId = iOpponentId; }

	public String getOpponent() { return mOpponent; }
	public void setOpponent(String iOpponent) { this.mOpponent = iOpponent; }

	public int getMyScore() { return mMyScore; }
	public void setMyScore(int iMyScore) { this.mMyScore = iMyScore; }

	public int getOpponentScore() { return mOpponentScore; }
	public void setOpponentScore(int iOpponentScore) { this.mOpponentScore = iOpponentScore; }

	public int getMyRound() { return mMyRound; }
	public void setMyRound(int iMyRound) { this.mMyRound = iMyRound; }

	public int getOpponentRound() { return mOpponentRound; }
	public void setOpponentRound(int iOpponentRound) { this.mOpponentRound = iOpponentRound; }

	public int getTargetRound() { return mTargetRound; }
	public void setTargetRound(int iTargetRound) { this.mTargetRound = iTargetRound; }

	public String getFightStatus() { return mFightStatus; }
	public void setFightStatus(String iFightStatus) { this.mFightStatus = iFightStatus; }

	/* Parcelable */

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeInt(mFightId);
    	out.writeInt(mOpponentId);
    	// writeString and readString carry null, so a missing opponent name or status comes back
    	// from the parcel as null.
    	out.writeString(mOpponent);
    	out.writeInt(mMyScore);
    	out.writeInt(mOpponentScore);
    	out.writeInt(mMyRound);
    	out.writeInt(mOpponentRound);
    	out.writeInt(mTargetRound);
    	out.writeString(mFightStatus);
    }

    public static final Parcelable.Creator<QuizFight> CREATOR = new Parcelable.Creator<QuizFight>() {
        public QuizFight createFromParcel(Parcel in) {
            return new QuizFight(in);
        }

        public QuizFight[] newArray(int size) {
            return new QuizFight[size];
        }
    };

    /**
     * Each read must match the type and position of its write in writeToParcel; swapping two int
     * reads would not fail but would silently mix up scores or rounds.
     */
    private QuizFight(Parcel in) {
    	super(in);
    	mFightId = in.readInt();
    	mOpponentId = in.readInt();
    	mOpponent = in.readString();
    	mMyScore = in.readInt();
    	mOpponentScore = in.readInt();
    	mMyRound = in.readInt();
    	mOpponentRound = in.readInt();
    	mTargetRound = in.readInt();
    	mFightStatus = in.readString();
    }

}
