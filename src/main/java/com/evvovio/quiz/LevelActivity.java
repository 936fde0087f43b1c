/*
 * Runs one quiz screen: it asks StaticApi.LevelFetcher for a level, fills the picture and four
 * radio-button options from the returned QuizLevel, runs a 30-second countdown and scores the
 * answer. Control moves from showQuestion to LevelActivityOnLevelFetched.execute, then an option
 * click, a wildcard solve or the countdown reaching zero calls onAnswerSelected, which after 500
 * ms calls onAnswerSelectedDefferred, and the Next button calls advanceQuestion, which fetches
 * another level or ends the round. Game state lives in StaticGame, which calls back through
 * OnGameEvent and OnLevelFinishedListener for combos, wildcard unlocks, level pass or fail and
 * round end. The timer, countdown task, seconds counter and wildcard buttons are static, so they
 * are shared across activity instances and reset in onCreate. Timer tasks run on the Timer's own
 * thread and post their UI work to mActivityHandler.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.QuizLevel;
import com.evvovio.api.service.ImageDownloader;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.AppEnvironment;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LevelActivity extends Activity {
	/**
	 * Callback given to queryQuizFetchLevel: execute receives the fetched level, executeOnError a
	 * failed fetch, and onWaitingForNetwork arms a 30 s timeout that abandons the fetch if no
	 * answer arrives.
	 */
	class LevelActivityOnLevelFetched extends EvvovioServiceInterface.ServiceInterfaceCallback {
		@Override
		public void execute(com.evvovio.api.bom.Bom iBom) {			
			// A response has arrived, so the timeout armed in onWaitingForNetwork must not fire;
			// if it did, it would show the connection alert and cancel this callback after the
			// level is already on screen.
			if(mTimeoutTask != null) {
				mTimeoutTask.cancel();
				mTimeoutTask = null;
			}

			QuizLevel iLevel = (QuizLevel)iBom;

			// A null level is handled like a connection failure in the else branch: loading is
			// hidden and the alert sends the user off this screen.
			if(iLevel != null) {
				// Stored in StaticGame.CurrentQuestion because the wildcard handlers,
				// onAnswerSelected, onAnswerSelectedDefferred and trackEvent all read the current
				// question from there.
				StaticGame.CurrentQuestion = iLevel;
				// Each wildcard disables its own button when used, so all four are enabled again
				// for every new question.
				Button aBtSolve = (Button) findViewById(R.id.sl_bottombar_solve);
				aBtSolve.setEnabled(true);
				Button aBtFifty = (Button) findViewById(R.id.sl_bottombar_fifty);
				aBtFifty.setEnabled(true);
				Button aBtHint = (Button) findViewById(R.id.sl_bottombar_hint);
				aBtHint.setEnabled(true);
				Button aBtClock = (Button) findViewById(R.id.sl_bottombar_clock);
				aBtClock.setEnabled(true);
				
				TextView aTvPictureText = (TextView) findViewById(R.id.tvPictureText);
				ImageView aImage = (ImageView) findViewById(R.id.ivCity);
				// Flag levels show the caption and give the image weight 0, so it keeps its
				// content height and is drawn from the top; other levels hide the caption and let
				// the image take the spare height with weight 1, cropped to fill.
				boolean isFlag = StaticGame.isFlag(iLevel.getLevel());
				if(!isFlag) {
					aTvPictureText.setVisibility(View.GONE);
					aImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					aImage.setLayoutParams(params);
				} else {
					aTvPictureText.setVisibility(View.VISIBLE);
					aImage.setScaleType(ImageView.ScaleType.FIT_START);
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
					aImage.setLayoutParams(params);
				}
				
				// decodeFile returns null when the file is missing or cannot be decoded; the
				// picture is then downloaded in the background and set on the ImageView when done.
				Bitmap bitmapImage = BitmapFactory.decodeFile(iLevel.getPictureFile());			
				if (bitmapImage == null) {
					DownloadPicture download = new DownloadPicture(LevelActivity.this, aImage);
					download.execute(new QuizLevel[] {iLevel});
				} else {
					aImage.setImageBitmap(bitmapImage);
				}
				
				// Options
				ArrayList<String> mOptions = new ArrayList<String>(3); 
				mOptions.add(0, iLevel.getOption1Name());
				mOptions.add(1, iLevel.getOption2Name());
				mOptions.add(2, iLevel.getOption3Name());
				// nextInt(4) gives 0 to 3, the index of the button that gets the right answer.
				// mOptionIterator advances only on wrong buttons, so the three wrong options fill
				// the other buttons in order: with mRightButton 1, button 0 gets option 1, button
				// 1 the right answer, button 2 option 2 and button 3 option 3.
				mRightButton = new Random().nextInt(4);
				for(int mButtonIterator = 0, mOptionIterator = 0; mButtonIterator < 4; mButtonIterator++) {
					// Resets what the previous question changed: onAnswerSelected disabled every
					// button and the fifty or solve wildcards may have blanked some, and a button
					// may still be checked.
					mButtons.get(mButtonIterator).setEnabled(true);
					mButtons.get(mButtonIterator).setChecked(false);
					mButtons.get(mButtonIterator).setVisibility(View.VISIBLE);
					if(mButtonIterator != mRightButton) {						
						mButtons.get(mButtonIterator).setText(mOptions.get(mOptionIterator++));
						// Each wrong button gets its own listener, which reports that button's
						// text as the chosen answer.
						mButtons.get(mButtonIterator).setOnClickListener(new OnWrongQuestion(mButtons.get(mButtonIterator), mButtons.get(mRightButton)));
					} else {
						mButtons.get(mButtonIterator).setText(iLevel.getRightOptionName());		
						mButtons.get(mButtonIterator).setOnClickListener(new OnRightQuestion());						
					}
				}
				
				
				// Show them
				StaticGame.hideLoading();
    			// Swaps from the answer-info panel left by the previous question back to the
    			// options and bottom bar.
    			View aLayoutOptions = findViewById(R.id.layoutOptions);
    			View aLayoutBottom = findViewById(R.id.layoutBottomBar);
    			View aLayoutAnswerInfo = findViewById(R.id.layoutAnswerInfo);    			
    			TextView aTvScore = (TextView) findViewById(R.id.tvScore);    			
    			aTvScore.setVisibility(View.VISIBLE);
    			aLayoutOptions.setVisibility(View.VISIBLE);
    			aLayoutBottom.setVisibility(View.VISIBLE);
    			aLayoutAnswerInfo.setVisibility(View.GONE);
    			
    			// Hide buttos
    			ImageView aIsValidAnswer = (ImageView) findViewById(R.id.ivIsValidAnswer);
    			aIsValidAnswer.setVisibility(View.GONE);
    			TextView aAnswerSelected = (TextView) findViewById(R.id.selectedAnswer);
    			aAnswerSelected.setVisibility(View.GONE);
    			TextView aAdditionalTextOnResponse = (TextView) findViewById(R.id.additionalTextOnResponse);         			
    			aAdditionalTextOnResponse.setVisibility(View.GONE);
    			// Clears any fast, perfect or combo message shown after the previous answer.
    			LevelActivity.mGameEventMonitor.setVisibility(View.GONE);
    			
				
				// Start counting            
				setLevelTimer(iLevel);
    			
    			// Google Analytics
    			com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(LevelActivity.this);
			
    		} else {
				StaticGame.hideLoading();
				showNotConnectionAlert(LevelActivity.this);
				Log.e("Evvovio::LevelActivityOnLevelFetched::execute", "NULL bom recieved, error happened");
			}
		}

		/**
		 * Starts a countdown only in multiplayer mode or once the level reaches
		 * minLevelForCountDown. The TimerTask runs on the Timer's thread, so each tick posts its
		 * work through mActivityHandler to the UI thread.
		 */
		private void setLevelTimer(QuizLevel iLevel) {
			// In arcade mode, only show timer upon countDownStart
			if(StaticGame.isMultiplayerMode() || (StaticGame.getLevel() >= StaticGame.minLevelForCountDown())) {	
				final TextView aTvClock = (TextView) findViewById(R.id.tvClock);
				aTvClock.setVisibility(View.VISIBLE);
				aTvClock.setText("00:30");
				// mEllapsedSeconds holds the seconds still left, counting down from 30;
				// onAnswerSelected passes it to trackResponse and updateScoreSuccessLevel.
				mEllapsedSeconds = 30;
				mTimerTask = new TimerTask() {
					public void run() {				

						mActivityHandler.post(new Runnable() {
							public void run() {
								// While StaticGame reports the countdown stopped (the clock
								// wildcard), ticks keep arriving but change nothing, so the clock
								// freezes without the task being cancelled.
								if(!StaticGame.isCountDownStopped()) {
									mEllapsedSeconds--;
									// Reaching zero scores a wrong answer with no selected text;
									// onAnswerSelected cancels mTimerTask so no later tick is
									// scheduled, but the rest of this tick still runs.
									if(mEllapsedSeconds <= 0) {
										onAnswerSelected(false, null);							
										trackEvent("Time", "Finished", -1);
									} 									

									// Under 10 seconds the clock turns red with the warning
									// background; advanceQuestion restores white and the normal
									// background.
									if(mEllapsedSeconds < 10) {
										aTvClock.setTextColor(Color.RED);
										aTvClock.setBackgroundResource(R.drawable.level_clock_bg_last);
									}

									// At 21 seconds left, if a wildcard can be used and the hint
									// text is not already shown, the tvMsg prompt is faded in over
									// 2 s; the listener hides it when the animation starts and
									// shows it when it ends.
									if(mEllapsedSeconds == 21 && StaticGame.isAnyWildCardUsable()) {
										TextView tvHintText = (TextView)findViewById(R.id.tvHintText);
										if(tvHintText.getVisibility() != View.VISIBLE) {
											final TextView tvWildCardI = (TextView) findViewById(R.id.tvMsg);
											tvWildCardI.clearAnimation();
											Animation a = new AlphaAnimation(0, 1f);
											a.setInterpolator(new DecelerateInterpolator());
											a.setDuration(2000);
											a.setAnimationListener(new Animation.AnimationListener() {												
												@Override
												public void onAnimationStart(Animation animation) {
													tvWildCardI.setVisibility(View.GONE);
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) { }
												
												@Override
												public void onAnimationEnd(Animation animation) {
													tvWildCardI.setVisibility(View.VISIBLE);
												}
											});
											tvWildCardI.setAnimation(a);
										}
									}
									
									// Formats minutes and seconds with two digits each, for
									// example 9 seconds gives "00:09" and 30 gives "00:30".
									TextView aTvClock = (TextView) findViewById(R.id.tvClock);
									aTvClock.setText(String.format("%02d:%02d",
											mEllapsedSeconds / 60, mEllapsedSeconds % 60));
								}
							}
						});
					}
				};
				// First tick one second after scheduling, then one every second.
				mTimer.schedule(mTimerTask, 1000, 1000);
			}
		}

		@Override
		public void executeOnError(Bom iBom) {
			Log.e("LevelActivity", "Fetched bom with error: " + iBom.getErrorDescription());
			if(mTimeoutTask != null) {
				mTimeoutTask.cancel();
				mTimeoutTask = null;
			}
			StaticGame.hideLoading();
			showNotConnectionAlert(LevelActivity.this);	
		}

		@Override
		public void onWaitingForNetwork() {
			Log.i("LevelActivity", "Waiting for network");
			StaticGame.showLoading(LevelActivity.this);
			mTimeoutTask = new TimerTask() {
				public void run() {
					mActivityHandler.post(new Runnable() {
						public void run() {
							StaticGame.hideLoading();
							showNotConnectionAlert(LevelActivity.this);
							StaticApi.LevelFetcher.cancelCallback(LevelActivityOnLevelFetched.this);
						}
					});
				}
			};
			mTimer.schedule(mTimeoutTask, 30000);					
		}
	}
	
	/**
	 * Downloads a level picture off the UI thread while a non-cancelable progress dialog blocks
	 * the screen: doInBackground runs on a worker thread and stores the downloaded path on the
	 * level, onPostExecute runs on the UI thread to decode and show it.
	 */
	private class DownloadPicture extends AsyncTask<QuizLevel, Integer, QuizLevel> {
		private ImageView image;
		private ProgressDialog dialog;
		
		public DownloadPicture(Context context, ImageView image) {
			this.image = image;
			this.dialog = new ProgressDialog(context);
			dialog.setTitle(R.string.loading);
		    dialog.setMessage(getString(R.string.downloading_picture));
		    dialog.setCancelable(false);
		}
		
		@Override
        protected void onPreExecute() {
             super.onPreExecute();
             dialog.show();
        }
		
		@Override
		protected void onPostExecute(QuizLevel iLevel) {
			// When the download returned no path the picture file is left as it was, so the decode
			// normally fails again and the connection alert is shown; the dialog is dismissed in
			// both cases.
			Bitmap bitmapImage = BitmapFactory.decodeFile(iLevel.getPictureFile());
			if(bitmapImage != null)  {
				image.setImageBitmap(bitmapImage);
			} else {
				showNotConnectionAlert(LevelActivity.this);
			}
			dialog.dismiss();
		}

		@Override
		protected QuizLevel doInBackground(QuizLevel... iLevels) {
			// Only the first level passed to execute is used.
			QuizLevel iLevel = iLevels[0];
			String path = ImageDownloader.downloadPicture(iLevel);
			if(path != null) {
				iLevel.setPictureFile(path);
			}
			return iLevel;
		}
	}
	
	/**
	 * Registered with StaticGame in onCreate; each event writes to the static mGameEventMonitor
	 * label, which execute hides again when the next level is shown.
	 */
	private StaticGame.OnGameEvent onGameEvent = new StaticGame.OnGameEvent() {
		@Override
		public void onQuick() {
			LevelActivity.mGameEventMonitor.setText(R.string.fast);
			LevelActivity.mGameEventMonitor.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPerfect() {
			LevelActivity.mGameEventMonitor.setText(R.string.perfect);
			LevelActivity.mGameEventMonitor.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onCombo(int iCombo) {
			// Builds the combo string, a space, the count and "!", so a combo of 3 reads as that
			// string followed by " 3!".
			LevelActivity.mGameEventMonitor.setText(new StringBuilder(
					LevelActivity.this.getString(R.string.combo)).append(" ").
					append(Integer.toString(iCombo)).append("!").toString());
			LevelActivity.mGameEventMonitor.setVisibility(View.VISIBLE);
			Log.i("COMBO", Integer.toString(iCombo));
		}
	};

	/**
	 * Static so the fetch callback and onCreate share the pending network timeout.
	 */
	private static TimerTask mTimeoutTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: mButtons, mGameEventMonitor and the four wildcard buttons must be
		// assigned before showQuestion, because the fetch callback and updateScoreLabel use them.
		Log.d("LevelActivity::onCreate", "Level activity created");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_level);
		// These fields are static and outlive an activity instance, so any countdown task and
		// timer left by an earlier instance are cancelled here.
		if(mTimerTask != null)
			mTimerTask.cancel();
		mTimeoutTask = null;
		if(mTimer != null)
			mTimer.cancel();

		// The database is loaded synchronously when needed so score, level and question number in
		// StaticGame are ready before updateScoreLabel and getNextQuestionNum run below.
		if(!StaticGame.isDBInitialized()) {
			StaticGame.initFromDBSynchronous(getApplicationContext());
			StaticApi.initializeServices(getBaseContext().getApplicationContext());
		}
		
		// Created on the main thread, so Runnables posted from Timer tasks run on the UI thread.
		mActivityHandler = new Handler();

		Typeface aFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/AnnieUseYourTelescope.ttf");
		
		RadioButton aOptionBt1 = ((RadioButton)findViewById(R.id.rbOption1));
		aOptionBt1.setTypeface(aFont);
		aOptionBt1.setTextSize(15);
		RadioButton aOptionBt2 = ((RadioButton)findViewById(R.id.rbOption2));
		aOptionBt2.setTypeface(aFont);
		aOptionBt2.setTextSize(15);
		RadioButton aOptionBt3 = ((RadioButton)findViewById(R.id.rbOption3));
		aOptionBt3.setTypeface(aFont);
		aOptionBt3.setTextSize(15);
		RadioButton aOptionBt4 = ((RadioButton)findViewById(R.id.rbOption4));
		aOptionBt4.setTypeface(aFont);
		aOptionBt4.setTextSize(15);		
		// Setup timers
		mTimer = new Timer();
		// A new Timer is created above because the one from an earlier instance was cancelled, and
		// a cancelled Timer accepts no new tasks; the seconds counter starts at 0 until a
		// countdown sets it to 30.
		mEllapsedSeconds = 0;

		// Right button
		mButtons = new ArrayList<RadioButton>(4);
		// List index is the button position compared with mRightButton, 0 for the first option up
		// to 3 for the fourth.
		mButtons.add(0, (RadioButton) findViewById(R.id.rbOption1));
		mButtons.add(1, (RadioButton) findViewById(R.id.rbOption2));
		mButtons.add(2, (RadioButton) findViewById(R.id.rbOption3));
		mButtons.add(3, (RadioButton) findViewById(R.id.rbOption4));

		final View aLayoutOptions = findViewById(R.id.layoutOptions);
		final View aLayoutBottom = findViewById(R.id.layoutBottomBar);
		final View aLayoutAnswerInfo = findViewById(R.id.layoutAnswerInfo);
		final View aTvClock = findViewById(R.id.tvClock);
		final ImageView aIsValidAnswer = (ImageView) findViewById(R.id.ivIsValidAnswer);		
		final TextView aTvScore = (TextView) findViewById(R.id.tvScore);
		mGameEventMonitor = (TextView)findViewById(R.id.tvGameEvent);
		Typeface aFont2 = Typeface.createFromAsset(this.getAssets(),
				"fonts/burbank/BurbankBigCondensed-Black.otf");		
		mGameEventMonitor.setTypeface(aFont2);
		
		TextView aTvPictureText = (TextView) findViewById(R.id.tvPictureText);
		aTvPictureText.setTypeface(aFont2);
		

		// Everything question-related stays hidden until execute receives the level and shows it.
		aTvScore.setVisibility(View.GONE);
		aLayoutOptions.setVisibility(View.GONE);
		aLayoutBottom.setVisibility(View.GONE);
		aLayoutAnswerInfo.setVisibility(View.GONE);
		aIsValidAnswer.setVisibility(View.GONE);
		aTvClock.setVisibility(View.GONE);
		// Disabling Next after one click stops a second advance; onAnswerSelectedDefferred enables
		// it again for the next answer.
		final Button aBtNext = (Button) findViewById(R.id.btNext);
		aBtNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				advanceQuestion();
				aBtNext.setEnabled(false);
			}
		});

		// Buttons		
		aBtHint = (Button) findViewById(R.id.sl_bottombar_hint);
		// The wildcard buttons are kept in static fields so updateWildCardIcons and the unlock
		// callbacks can change their icons.
		aBtHint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonHintPressed();
			}
		});

		aBtClock = (Button) findViewById(R.id.sl_bottombar_clock);
		aBtClock.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClockPressed();
			}
		});

		aBtFifty = (Button) findViewById(R.id.sl_bottombar_fifty);
		aBtFifty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonFiftyPressed();
			}
		});

		aBtSolve = (Button) findViewById(R.id.sl_bottombar_solve);
		aBtSolve.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonSolvePressed();
			}
		});
		
		// updateScoreLabel also calls updateWildCardIcons, which needs the four wildcard buttons
		// assigned above.
		updateScoreLabel();
		
		StaticGame.setOnGameEventListener(onGameEvent);
		
		// StaticGame calls these as the game reaches milestones; each unlock shows its explanation
		// dialog and switches that wildcard's button to its "on" icon.
		StaticGame.setOnLevelFinishedListener(new StaticGame.OnLevelFinishedListener() {
			@Override
			public void onGooglePlayRateTriggered() {
				showRateAppAlert(LevelActivity.this);
			}
			
			@Override
			public void onGameSucceed() {
				Intent activityToStart = new Intent(LevelActivity.this, GameFinishActivity.class);
				activityToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(activityToStart);	
			}
			
			@Override
			public void onCountDownUnlocked() {
			}
			
			@Override
			public void onClockOptionUnlocked() {	
				new QuizDialog(LevelActivity.this, R.string.clock_dialog_title, R.layout.dialog_clock_unlocked, R.drawable.paratiempo_on, null);
				activateWildCard(R.drawable.paratiempo_on, aBtClock);
			}
			
			@Override
			public void onHintOptionUnlocked() {	
				new QuizDialog(LevelActivity.this, R.string.hint_dialog_title,  R.layout.dialog_hint_unlocked, R.drawable.pais_on, null);
				activateWildCard(R.drawable.pais_on, aBtHint);
			}
			
			@Override
			public void onFiftyOptionUnlocked() {
				new QuizDialog(LevelActivity.this, R.string.fifty_dialog_title, R.layout.dialog_fifty_unlocked, R.drawable.fifty_on, null);
				activateWildCard(R.drawable.fifty_on, aBtFifty);
			}
			
			@Override
			public void onSolveOptionUnlocked() {	
				new QuizDialog(LevelActivity.this, R.string.solve_dialog_title,  R.layout.dialog_solve_unlocked, R.drawable.solucion_on, null);
				activateWildCard(R.drawable.solucion_on, aBtSolve);
			}
			
			@Override
			public void onLevelFailed() {
				// On dismissing the failure dialog the user goes back to the level selector, with
				// activities above it cleared.
				new QuizDialog(LevelActivity.this, R.string.level_failed_dialog_title, R.layout.dialog_level_failed, 0, 
						new QuizDialog.OnQuizDialogDismissListener() {
							@Override
							public void onDismiss() {
								Intent activityToStart = new Intent(LevelActivity.this, LevelSelectorActivity.class);
								activityToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(activityToStart);	
							}
				});
			}
			
			@Override
			public void onLevelPassed() {
				// The score label is refreshed before the dialog, and the next level is requested
				// directly as the current level plus one.
				updateScoreLabel();
				new QuizDialog(LevelActivity.this, R.string.level_succeed_dialog_title, 
						R.layout.activity_level_finish, 0, null);
				showQuestion(StaticGame.CurrentQuestion.getLevel() + 1);					
			}
			
			@Override
			public void onRoundFinished() {				
				// Shows how many responses were right this round; on OK the user is logged in
				// through WhenUserLogged and the round result is submitted for the current fight.
				AlertDialog.Builder builder = new AlertDialog.Builder(LevelActivity.this);
    			builder.setTitle(R.string.round_finished).setMessage(
    					new StringBuilder(getString(R.string.round_correct_responses)).append(" ").
    					append(Integer.toString(StaticGame.getRoundResponsesSucceeded())).toString()	     
    			)
    			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						
						//Send results to server
						StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(LevelActivity.this);
	        			onLogged.execute(new StaticGame.OnUserLogged[] {new StaticGame.OnUserLogged() {								
							@Override
							public void onLoginSucceed(String iAuthToken) {
								Log.d("LevelActivity::onRoundFinished", "login completed");
		    					StaticGame.showLoading(LevelActivity.this);

		    					// Loading is shown for the submit; success and error both go
		    					// through afterCommitActions, so the round is committed locally
		    					// and the user returns home even when the submit fails, with a
		    					// toast on failure.
		    					StaticApi.LevelFetcher.queryQuizSubmitFightRound(StaticGame.getCurrentFightId(),
		    							StaticGame.getRoundResponsesSucceeded(), iAuthToken,
		    							new EvvovioServiceInterface.ServiceInterfaceCallback() {
		    								@Override
		    								public void executeOnError(Bom iBom) {
		    									Log.e("LevelActivity::onRoundFinished", "Unable to submit round: " + iBom.getErrorDescription());
		    									afterCommitActions();
		    									Toast.makeText(LevelActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
		    								}

		    								@Override
		    								public void execute(Bom iBom) {
		    									Log.i("LevelActivity::onRoundFinished", "commit end of round");
		    									afterCommitActions();
		    								}

		    								// Commits the round, saves multiplayer state and drops
		    								// the fight from the cached list before opening the
		    								// home screen with the stack cleared above it.
		    								public void afterCommitActions() {
		    									StaticGame.hideLoading();
		    									StaticGame.commitEndOfRound();
		    									StaticGame.saveMultiplayer(getApplicationContext());
		    									StaticGame.removeFightFromCachedList(StaticGame.getCurrentFightId());
		    									Intent activityToStart = new Intent(LevelActivity.this, HomeActivity.class);
		    									activityToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    									startActivity(activityToStart);	
		    								}
		    							});        				
							}
						}});
    				}
    			});
    			AlertDialog dialog = builder.create();
    			dialog.show();
			}
		});
		
		// The first question number comes from StaticGame, which is loaded from the database above
		// when needed.
		showQuestion(StaticGame.getNextQuestionNum());
	}

	/**
	 * The four option buttons in layout order; execute assigns texts and listeners by index
	 * against mRightButton.
	 */
	private ArrayList<RadioButton> mButtons;
	private static Timer mTimer;	
	private Handler mActivityHandler;
	/**
	 * Index 0 to 3 of the button holding the right answer, chosen at random per question and read
	 * by the solve and fifty wildcards.
	 */
	private int mRightButton;
	private static TimerTask mTimerTask;
	private static TextView mGameEventMonitor;
	/**
	 * Seconds left on the countdown; static, so without a countdown on the current question it
	 * keeps the value left from before (0 after onCreate).
	 */
	private static int mEllapsedSeconds;
	private static Button aBtClock, aBtFifty, aBtHint, aBtSolve;

	@Override
	public void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onResume() {		
		super.onResume();
		AppEnvironment.context = this;
		if(mTimerTask != null)
			mTimerTask.cancel();
		if (StaticApi.showAds()) {
			AdView adView = (AdView)this.findViewById(R.id.ad);
		    adView.loadAd(new AdRequest());			
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		StaticGame.hideLoading();
		StaticGame.saveToDBAsynchronous(getApplicationContext());
		if (StaticGame.isMultiplayerMode()) {
			StaticGame.saveMultiplayer(getApplicationContext());
		}
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		if(mTimerTask != null)
			mTimerTask.cancel();
	}

	/**
	 * Shows the current score and refreshes the wildcard icons, since score changes can make
	 * wildcards usable.
	 */
	private void updateScoreLabel() {
		TextView aTvScore = (TextView) findViewById(R.id.tvScore);
		aTvScore.setText(String.valueOf(StaticGame.getScore()));
		updateWildCardIcons();
	}
	
	/**
	 * Sets the drawable as the button's top compound drawable, above its text.
	 */
	private void activateWildCard(int icon, Button button) {
		Drawable drawable = getResources().getDrawable(icon);
		button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	
	/**
	 * Only switches icons to their "on" drawable for wildcards that are usable; it does not switch
	 * any back.
	 */
	private void updateWildCardIcons() {
		if(StaticGame.isSolveUsable())
			activateWildCard(R.drawable.solucion_on, aBtSolve);
		if(StaticGame.isFiftyUsable())
			activateWildCard(R.drawable.fifty_on, aBtFifty);
		if(StaticGame.isHintUsable())
			activateWildCard(R.drawable.pais_on, aBtHint);
		if(StaticGame.isClockUsable())
			activateWildCard(R.drawable.paratiempo_on, aBtClock);
	}

	/**
	 * Asynchronous: the level arrives later in a new LevelActivityOnLevelFetched, which fills the
	 * screen and starts the countdown.
	 */
	private void showQuestion(int iLevel) {
		Log.d("LevelActivity::showQuestion", "Requesting queryQuizFetchLevel for level " + iLevel);
		StaticApi.LevelFetcher.queryQuizFetchLevel(iLevel, StaticGame.getLanguage(), new LevelActivityOnLevelFetched());
	}

	/**
	 * Undoes the red warning style the countdown may have set, then either hands the round end to
	 * StaticGame or requests the next question.
	 */
	private void advanceQuestion() {
		TextView aTvClock = (TextView) findViewById(R.id.tvClock);
		aTvClock.setTextColor(Color.WHITE);
		aTvClock.setBackgroundResource(R.drawable.level_clock_bg);
		if(StaticGame.isLastQuestion()) {
			Log.i("LevelActivity::advanceQuestion", "Round finished");
			StaticGame.onRoundFinished();
		} else {
			showQuestion(StaticGame.getNextQuestionNum());
		}
    }

	/**
	 * Three cases: a usable wildcard is applied, an unlocked one without enough credit shows the
	 * credit dialog, and a locked one shows its explanation dialog. Solve blanks and disables the
	 * wrong buttons, checks the right one, charges the score and then scores the question as
	 * answered right.
	 */
	private void onButtonSolvePressed() {
		if (StaticGame.isSolveUsable()) {
			trackEvent("WildCardSolve", "Used", 0);
			for (int aButtonIterator = 0; aButtonIterator < 4; aButtonIterator++) {
				if (aButtonIterator != mRightButton) {
					mButtons.get(aButtonIterator).setText("");
					mButtons.get(aButtonIterator).setEnabled(false);
				} else {
					mButtons.get(aButtonIterator).setChecked(true);
				}
			}
			StaticGame.updateScoreUsedSolve();
			updateScoreLabel();
			onAnswerSelected(true, null);
			// This local hides the static field of the same name but finds the same view.
			Button aBtSolve = (Button) findViewById(R.id.sl_bottombar_solve);
			aBtSolve.setEnabled(false);
		} else if (StaticGame.isSolveUnlocked()) {
			showNotEnoughCreditDialog();
			trackEvent("WildCardSolve", "NotCredit", 0);
		} else  {
			new QuizDialog(LevelActivity.this, R.string.solve_dialog_title,  R.layout.dialog_solve_locked, R.drawable.solucion_on, null);
			trackEvent("WildCardSolve", "Locked", 0);
		}
	}

	/**
	 * The hint writes the right option's country into tvHintText and hides the tvMsg prompt; the
	 * wildcard is charged and its button disabled for this question.
	 */
	private void onButtonHintPressed() {
		if (StaticGame.isHintUsable()) {
			trackEvent("WildCardHint", "Used", 0);
			((TextView)findViewById(R.id.tvMsg)).setVisibility(View.GONE);
			TextView tvHintText = (TextView)findViewById(R.id.tvHintText);
			tvHintText.setText(StaticGame.CurrentQuestion.getRightOptionCountry());
			tvHintText.setVisibility(View.VISIBLE);
			StaticGame.updateScoreUsedHint();
			updateScoreLabel();
			Button aBtHint = (Button) findViewById(R.id.sl_bottombar_hint);
			aBtHint.setEnabled(false);
		} else if (StaticGame.isHintUnlocked()) {
			trackEvent("WildCardHint", "NotCredit", 0);
			showNotEnoughCreditDialog();
		} else {
			new QuizDialog(LevelActivity.this, R.string.hint_dialog_title,  R.layout.dialog_hint_locked, R.drawable.pais_on, null);
			trackEvent("WildCardHint", "Locked", 0);
		}
	}
	
	private void onButtonFiftyPressed() {
		if (StaticGame.isFiftyUsable()) {
			trackEvent("WildCardFifty", "Used", 0);
			// Removes the first two wrong buttons in index order and stops once two are gone,
			// leaving the right answer and one wrong option: with mRightButton 0, buttons 1 and 2
			// are blanked; with mRightButton 2, buttons 0 and 1.
			for (int aButtonIterator = 0, aRemoved = 0; aButtonIterator < 4 && aRemoved < 2; aButtonIterator++) {
				if (aButtonIterator != mRightButton) {
					mButtons.get(aButtonIterator).setText("");
					mButtons.get(aButtonIterator).setEnabled(false);
					aRemoved++;
				}
			}
			StaticGame.updateScoreUsedFifty();
			updateScoreLabel();
			Button aBtFifty = (Button) findViewById(R.id.sl_bottombar_fifty);
			aBtFifty.setEnabled(false);
		} else if (StaticGame.isFiftyUnlocked()) {
			showNotEnoughCreditDialog();
			trackEvent("WildCardFifty", "NotCredit", 0);
		} else {
			new QuizDialog(LevelActivity.this, R.string.fifty_dialog_title, R.layout.dialog_fifty_locked, R.drawable.fifty_on, null);
			trackEvent("WildCardFifty", "Locked", 0);
		}
	}
	
	private void onButtonClockPressed() {
		if (StaticGame.isClockUsable()) {
			trackEvent("WildCardClock", "Used", 0);
			// The countdown tick checks isCountDownStopped and does nothing while stopped;
			// onAnswerSelected calls startCountDownByJocker to undo this for the next question.
			StaticGame.stopCountDownByJocker();
			StaticGame.updateScoreUsedClock();
			updateScoreLabel();
			Button aBtClock = (Button) findViewById(R.id.sl_bottombar_clock);
			aBtClock.setEnabled(false);
		} else if (StaticGame.isClockUnlocked()) {
			showNotEnoughCreditDialog();
			trackEvent("WildCardClock", "NotCredit", 0);
		} else {
			new QuizDialog(LevelActivity.this, R.string.clock_dialog_title,  R.layout.dialog_clock_locked, R.drawable.paratiempo_on, null);
			trackEvent("WildCardClock", "Locked", 0);
		}
	}

	/**
	 * Plain dialog with one OK button that only dismisses it.
	 */
	private void showNotEnoughCreditDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.not_enough_credit_title).setMessage(R.string.not_enough_credit_msg)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();                    
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for request code 1983 advances, to the level after the current one.
		if(requestCode == 1983){
			showQuestion(StaticGame.CurrentQuestion.getLevel() + 1);
		}
	}
	
	/**
	 * iAnswerSelected is the wrong option's text, or null for a right answer, the solve wildcard
	 * or a timeout. Steps run in order: lock input, fade any message, stop the countdown, record
	 * and score the response with the seconds left, show the result, then switch panels after 500
	 * ms.
	 */
	private void onAnswerSelected(boolean iSuccess, String iAnswerSelected) {
		if (!StaticGame.isMultiplayerMode()) {
			// Only single-player mode records the last answered question number.
			StaticGame.setArcadeLastQuestion(StaticGame.CurrentQuestion.getLevel());
		}
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		// The question is answered: no other option or the solve wildcard can answer it again
		for (RadioButton aButton : mButtons)
			aButton.setEnabled(false);
		aBtSolve.setEnabled(false);
		// Fades out the hint text if it is shown, otherwise the tvMsg prompt, and hides it when
		// the fade ends.
		final TextView tvAnimationHide = (TextView)(((TextView)findViewById(R.id.tvHintText)).getVisibility() != View.VISIBLE ?
				findViewById(R.id.tvMsg) : findViewById(R.id.tvHintText));
		if(tvAnimationHide.getVisibility() == View.VISIBLE) {
			Animation a = new AlphaAnimation(1, 0);
			a.setInterpolator(new AccelerateInterpolator());
			a.setDuration(1000);
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) { }
				
				@Override
				public void onAnimationRepeat(Animation animation) { }
				
				@Override
				public void onAnimationEnd(Animation animation) {
					tvAnimationHide.setVisibility(View.GONE);
				}
			});
			tvAnimationHide.setAnimation(a);
		}
		// The countdown is cancelled before scoring so a later tick cannot call this method again
		// for the same question.
		if(mTimerTask != null)
			mTimerTask.cancel();
		// Clears any clock-wildcard stop so the next question's countdown runs.
		StaticGame.startCountDownByJocker();
		// With a countdown, more seconds left means the answer came faster; for example answering
		// at 25 passes 25.
		StaticGame.trackResponse(iSuccess, mEllapsedSeconds);
		
		if (iSuccess) {
			StaticGame.updateScoreSuccessLevel(mEllapsedSeconds);
		} else {
			StaticGame.updateScoreFailedLevel();
		}
		updateScoreLabel();
		
		ImageView aImage = (ImageView)findViewById(R.id.ivIsValidAnswer);
		if (iSuccess) {
			aImage.setImageResource(R.drawable.icon_right);
		} else {
			aImage.setImageResource(R.drawable.icon_wrong);
		}

		TextView aTextSelected = (TextView)findViewById(R.id.selectedAnswer);

		TextView aTextAdditional = (TextView)findViewById(R.id.additionalTextOnResponse); 
		if (iSuccess) {
			aTextSelected.setText(StaticGame.CurrentQuestion.getRightOptionName());
			// A right answer shows the right option without strike-through; a wrong one shows the
			// chosen text struck through, and a timeout passes null, which leaves the text empty.
			aTextSelected.setPaintFlags(aTextSelected.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
			aTextAdditional.setText(R.string.level_info_response_ok);			
		} else {
			aTextSelected.setText(iAnswerSelected);
			aTextSelected.setPaintFlags(aTextSelected.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
			aTextAdditional.setText(R.string.level_info_response_ko);
		}

		aImage.setVisibility(View.VISIBLE);
		aTextSelected.setVisibility(View.VISIBLE);
		aTextAdditional.setVisibility(View.VISIBLE);
		
		final boolean aSucces = iSuccess;
		// Tick interval equals the duration, so only onFinish matters: the result icon and text
		// stay on the options screen for 500 ms before the panel switch.
		new CountDownTimer(500, 500) {
		     public void onTick(long millisUntilFinished) { }
		     public void onFinish() {
		    	 onAnswerSelectedDefferred(aSucces);
		     }
		}.start();		
	}
	
	/**
	 * Switches from options to the answer-info panel, enables Next, and fills the caption as
	 * "right name, country" and the description from HTML.
	 */
	private void onAnswerSelectedDefferred(final boolean iSuccess) {
		final View aLayoutOptions = findViewById(R.id.layoutOptions);
		final View aLayoutBottom = findViewById(R.id.layoutBottomBar);
		final View aLayoutAnswerInfo = findViewById(R.id.layoutAnswerInfo);
		final View aTvClock = findViewById(R.id.tvClock);
		TextView aTvScore = (TextView) findViewById(R.id.tvScore);

		aTvScore.setVisibility(View.VISIBLE);
		aTvClock.setVisibility(View.GONE);
		aLayoutOptions.setVisibility(View.GONE);
		aLayoutBottom.setVisibility(View.GONE);
		aLayoutAnswerInfo.setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.btNext)).setEnabled(true);
		
		// Rellenamos los campos de información
		TextView aTextCaption = (TextView) findViewById(R.id.tvAnswerCaption);
		TextView aTextDesc = (TextView) findViewById(R.id.tvAnswerDesc);

		aTextCaption.setText(new StringBuilder(
				StaticGame.CurrentQuestion.getRightOptionName()).append(", ").
				append(StaticGame.CurrentQuestion.getRightOptionCountry()).toString());

		// A missing description is replaced by a default string before Html.fromHtml, which is
		// given text in either case.
		String desc = StaticGame.CurrentQuestion.getRightOptionDesc();
		if (desc == null) {
			desc = getString(R.string.tv_more_on_links);
		}
		aTextDesc.setText(new SpannableString(Html.fromHtml(desc)));

		Button aBtEvvovio = (Button) findViewById(R.id.btOpenEvvovio);
		// Listeners are set again for each answer and read CurrentQuestion when clicked, so each
		// button opens the link of the question just answered.
		aBtEvvovio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				trackEvent("AfterAnswer", "Evvovio", 0);

				Intent aBrowserIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(StaticGame.CurrentQuestion.getEvvovioUrl()));
				startActivity(aBrowserIntent);
			}
		});

		Button aBtWiki = (Button) findViewById(R.id.btOpenWiki);
		aBtWiki.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				trackEvent("AfterAnswer", "Wiki", 0);

				Intent aBrowserIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(StaticGame.getCurrentWikiUrl()));
				startActivity(aBrowserIntent);
			}
		});
    }

    /**
     * Every way of closing this alert leaves the screen: the dismiss listener opens home in
     * multiplayer mode and the level selector otherwise, with activities above it cleared. Back
     * cancels the dialog, which also dismisses it, and returning false lets the key keep its
     * default handling.
     */
    private void showNotConnectionAlert(Context context) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(R.string.connection_error).setMessage(R.string.Connection_error_msg)
    	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.dismiss();                    
    		}
    	}).setOnKeyListener(new DialogInterface.OnKeyListener() {
    		@Override  
    		public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {  
    			if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
    				dialog.cancel(); //must dismiss the dialog  
    			}
    			return false;  
    		}
    	});
    	AlertDialog dialog = builder.create();
    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    		public void onDismiss(DialogInterface dialog) {
    			Intent activityToStart;
    			if (StaticGame.isMultiplayerMode()) {
    				activityToStart = new Intent(LevelActivity.this, HomeActivity.class);
    			} else {
    				activityToStart = new Intent(LevelActivity.this, LevelSelectorActivity.class);
    			}
    			activityToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(activityToStart);
    		}
    	});
    	dialog.show();
    }
    
    /**
     * OK opens the app's store page; the rate reward and score refresh happen only when
     * startActivity does not throw because no activity can handle the link. Cancel records the
     * refusal.
     */
    private void showRateAppAlert(Context context) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(R.string.google_play_rate_dialog_title).setMessage(R.string.google_play_rate_dialog_text)
    	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {    			
    			Intent intent = new Intent(Intent.ACTION_VIEW);
    			intent.setData(Uri.parse("market://details?id=com.evvovio.quiz"));
				try {
					startActivity(intent);	
	    			trackEvent("Rate Google Play", "OK", 1);
					StaticGame.updateScoreRatePrize();
		    		updateScoreLabel();
				} catch(android.content.ActivityNotFoundException e) {					
					Log.w("LevelActivity::openGooglePlay", "Google Play is not installed");
	    			trackEvent("Rate Google Play", "ActivityNotFoundException", 0);				
				}
    			dialog.dismiss();                    
    		}
    	})
    	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			trackEvent("Rate Google Play", "Cancel", -1);
    			dialog.dismiss();
    		}
    	});
    	AlertDialog dialog = builder.create();    	
    	dialog.show();
    }
   
    /**
     * Click listener for the right button; scores the answer before tracking the event, both
     * reading the same current question.
     */
    public class OnRightQuestion implements View.OnClickListener {
        public void onClick(View v) {        	
        	onAnswerSelected(true, null);        	
			trackEvent("Answer", "Right", 1);
        }
    }
    
    /**
     * Keeps the wrong button so its text, read at click time, is shown struck through as the
     * chosen answer.
     */
    public class OnWrongQuestion implements View.OnClickListener {
    	
    	private RadioButton mWrongOption;
    	
    	public OnWrongQuestion(RadioButton iWrongOption, RadioButton iRightOption) {
    		mWrongOption = iWrongOption;
    	}
    	
    	public void onClick(View v) {
			onAnswerSelected(false, mWrongOption.getText().toString());
			trackEvent("Answer", "Wrong", -1);
        }
    }
    
    /**
     * The event label is the current level number, so StaticGame.CurrentQuestion must be set
     * before any event is tracked; nothing is sent when no tracker is available.
     */
    private void trackEvent(String category, String action, long value) {
		com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(this);
		com.google.analytics.tracking.android.Tracker myExistingTracker = com.google.analytics.tracking.android.EasyTracker.getTracker();
    	if (myExistingTracker != null) {
	    	myExistingTracker.trackEvent(
	    			category,
					action,
					Integer.toString(StaticGame.CurrentQuestion.getLevel()),
					value
			);
    	}
	}
    
    /**
     * Submits the current score and level once the user is logged in; the progress dialog flag is
     * turned off during the submit and turned back on whether the submit succeeds or fails.
     */
    class SendScoreIfUserLogged extends StaticGame.IfUserLogged {
    	public SendScoreIfUserLogged(Context context) {
    		super(context);
    	}
    	
    	public void send(){
    		StaticGame.showProgressDialog = false;
    		this.execute(new StaticGame.OnUserLogged[] {new StaticGame.OnUserLogged () {
    			@Override
    			public void onLoginSucceed(String aAuthToken) {
    				StaticApi.LevelFetcher.queryQuizSubmitScore(StaticGame.getScore(), StaticGame.getLevel(), aAuthToken,
        					new EvvovioServiceInterface.ServiceInterfaceCallback() {
        						@Override
        						public void execute(Bom iBom) {
        							StaticGame.showProgressDialog = true;
        						}

        						@Override
        						public void executeOnError(Bom iBom) {
        							StaticGame.showProgressDialog = true;
        						}
        					});
    			}
    		}});  	       
    	}
    }
}
