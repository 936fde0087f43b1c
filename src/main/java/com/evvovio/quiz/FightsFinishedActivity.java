package com.evvovio.quiz;

import android.widget.TextView;

import com.evvovio.api.bom.QuizFight;

/**
 * All the finished fights, of which the home screen shows two, each won, lost or drawn by the
 * scores.
 */
public class FightsFinishedActivity extends FightsWaitingActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_fights_finished;
	}

	@Override
	protected int getListId() {
		return R.id.lvFightsFinished;
	}

	@Override
	protected String getStatus() {
		return "FINISHED";
	}

	/**
	 * As the home screen draws a finished fight: the opponent, and the outcome in its colour.
	 */
	@Override
	protected void drawRow(QuizFight aFight, TextView tvName, TextView tvResult) {
		tvName.setText(aFight.getOpponent());
		if (aFight.getMyScore() > aFight.getOpponentScore()) {
			tvResult.setText(R.string.win);
			tvResult.setTextColor(getResources().getColor(R.color.user_game));
		} else if (aFight.getMyScore() < aFight.getOpponentScore()) {
			tvResult.setText(R.string.lost);
			tvResult.setTextColor(getResources().getColor(R.color.opponent_game));
		} else {
			tvResult.setText(R.string.draw);
			tvResult.setTextColor(getResources().getColor(R.color.draw));
		}
	}
}
