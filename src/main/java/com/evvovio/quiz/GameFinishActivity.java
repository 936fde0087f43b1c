/*
 * Ends the arcade with a message and two buttons. The message joins two strings with a blank line
 * between them. One button opens the game's market page through a view intent, and the other
 * offers a plain-text share through the system chooser.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown once the last arcade level is passed. The user can rate the game on its market page or
 * share it.
 */
public class GameFinishActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_finished);

		TextView aTvGameFinished = (TextView) findViewById(R.id.tvGameFinished);
		aTvGameFinished.setText(getString(R.string.game_succeed) + "\n\n" + getString(R.string.game_finished_write_us));

		Button aBtGooglePlay = (Button) findViewById(R.id.btGameFinishedGooglePlay);
		aBtGooglePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.evvovio.quiz"));
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// market scheme; catching it keeps the screen open and only logs a warning.
				try {
					startActivity(intent);
				} catch(ActivityNotFoundException e) {
					Log.w("GameFinishActivity::openGooglePlay", "Google Play is not installed");
				}
			}
		});

		Button aBtShare = (Button) findViewById(R.id.btGameFinishedFacebook);
		aBtShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent lShareIntent = new Intent(Intent.ACTION_SEND);
				// The plain-text type is what lets the chooser offer any app that accepts text.
				lShareIntent.setType("text/plain");
				lShareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.evvovio.quiz");
				startActivity(Intent.createChooser(lShareIntent, getString(R.string.share)));
			}
		});
	}
}
