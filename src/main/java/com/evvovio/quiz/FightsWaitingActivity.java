package com.evvovio.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.api.bom.QuizFight;

import java.util.ArrayList;

/**
 * All the fights waiting for the opponent's approval, of which the home screen shows two.
 * FightsFinishedActivity lists the finished ones the same way.
 */
public class FightsWaitingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());

		LinearLayout aList = (LinearLayout) findViewById(getListId());
		ArrayList<QuizFight> aFightList = StaticGame.getFightList();
		if (aFightList != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (QuizFight aFight : aFightList) {
				if (aFight != null && getStatus().equals(aFight.getFightStatus())) {
					View theInflatedView = inflater.inflate(R.layout.row_fight_finished, aList, false);
					drawRow(aFight, (TextView) theInflatedView.findViewById(R.id.tvName),
							(TextView) theInflatedView.findViewById(R.id.tvResult));
					aList.addView(theInflatedView);
				}
			}
		}
	}

	protected int getLayout() {
		return R.layout.activity_fights_waiting;
	}

	protected int getListId() {
		return R.id.lvFightsWaiting;
	}

	protected String getStatus() {
		return "WAITING_APPROVAL";
	}

	/**
	 * As the home screen draws a waiting fight: the opponent, or a placeholder while it has none.
	 */
	protected void drawRow(QuizFight aFight, TextView tvName, TextView tvResult) {
		if (aFight.getOpponent() != null) {
			tvName.setText(aFight.getOpponent());
		} else {
			tvName.setText(R.string.game_list_waiting);
		}
	}
}
