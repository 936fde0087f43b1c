/*
 * Builds the quiz home screen: buttons for single-player levels, multiplayer, ranking, sharing and
 * contact, plus a list of the player's multiplayer fights. onCreate wires the buttons, starts
 * database and service setup when the database is not yet initialized, and registers the device
 * for push messages. onResume draws the fight list cached in StaticGame, asks the server for a
 * fresh one and starts a timer that repeats the request every minute; onStop cancels it.
 * fightListReload stores each server list in StaticGame before drawFightsOnScreen rebuilds the
 * fight sections, and any fight status change raised through StaticGame also triggers a reload.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.QuizFight;
import com.evvovio.api.bom.QuizFightList;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.AppEnvironment;
import com.evvovio.lib.StatusBarNotification;
import com.evvovio.user.LoginActivity;
import com.evvovio.user.RankingListActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends Activity {
	
	/**
	 * Request code passed with the share chooser in startActivityForResult.
	 */
	private static final int FacebookRequestCode = 100;
	
	/**
	 * Timer and task are rebuilt on every onResume and cancelled in onStop, so at most the latest
	 * pair is meant to be running.
	 */
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	/**
	 * Created in onResume on the main thread, so runnables posted to it from the timer thread run
	 * on the main thread, where views may be touched.
	 */
	private Handler mActivityHandler;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Database loading and service setup run only when StaticGame reports no initialized
		// database, so returning to this screen does not repeat them.
		if (!StaticGame.isDBInitialized()){
			StaticGame.initFromDBAsynchronous(getApplicationContext());
			StaticApi.initializeServices(getBaseContext().getApplicationContext());
		}
		
		// Requests level 1 for the current language; both callbacks are empty, so the response and
		// any error are ignored here.
		StaticApi.LevelFetcher.queryQuizFetchLevel(1, StaticGame.getLanguage(), //first level
				new EvvovioServiceInterface.ServiceInterfaceCallback() {
			@Override
			public void execute(Bom aServiceResponse) {
			}

			@Override
			public void executeOnError(Bom aServiceResponse) {
			}
		});
		
		//android cloud registration
		try {
            // Both checks can throw when the device or manifest cannot use the messaging service;
            // the catch below logs that and lets the screen finish loading.
            GCMRegistrar.checkDevice(HomeActivity.this);
            GCMRegistrar.checkManifest(HomeActivity.this);
            final String regId = GCMRegistrar.getRegistrationId(HomeActivity.this);
            // An empty registration id means the device is not registered yet, so registration is
            // requested; otherwise the existing id is kept.
            if (regId.equals("")) {
            	//Automatically generates a registration id after successful registration
                GCMRegistrar.register(HomeActivity.this, "YOUR_GCM_SENDER_ID");
            } else {
                Log.v("GCM", "Already registered");
            }
        } catch (Exception e) {
            Log.e("GCM", "Failed to register: "+e.getMessage()+" "+e.getCause());
        }
		
		// Hide status bar notification
		StatusBarNotification.hide(getApplicationContext());
		
		Button aBtShare = (Button) findViewById(R.id.facebook_share_button);
		aBtShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares a plain-text store link through a system chooser so the user can pick any
				// app that accepts text.
				Intent lShareIntent=new Intent(Intent.ACTION_SEND);
				lShareIntent.setType("text/plain");
				lShareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.evvovio.quiz");
				
				startActivityForResult(Intent.createChooser(lShareIntent,HomeActivity.this.getString(R.string.share)),FacebookRequestCode);
		}});
		
		// Jugar botón
		Button aBtPlay = (Button)findViewById(R.id.btArcade);
		aBtPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Sets the shared progress flag to true before opening the level selector.
				StaticGame.showProgressDialog = true;
				
				// Creamos el intent para la activity que trata los niveles
				Intent aLevelActivityIntent = new Intent(HomeActivity.this,LevelSelectorActivity.class);
				
				HomeActivity.this.startActivity(aLevelActivityIntent);
			}
		});
		// End jugar botón
		
		// multiplayer botón
		Button aBtMPlay = (Button)findViewById(R.id.btMultiplayer);
		// The multiplayer button and the empty-turn area both open the same multiplayer selector.
		aBtMPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creamos el intent para la activity de selección multijugador
				Intent aMultiplayerSelectorIntent = new Intent(HomeActivity.this,MultiplayerSelectorActivity.class);
				
				HomeActivity.this.startActivity(aMultiplayerSelectorIntent);
			}
		});
		// End multiplayer botón
		
		// Empty turn
		LinearLayout aLlEmptyTurn = (LinearLayout)findViewById(R.id.llEmptyTurn);
		aLlEmptyTurn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creamos el intent para la activity de selección multijugador
				Intent aMultiplayerSelectorIntent = new Intent(HomeActivity.this,MultiplayerSelectorActivity.class);
				
				HomeActivity.this.startActivity(aMultiplayerSelectorIntent);
			}
		});
		// End empty turn
		
		// Ranking botón
		Button aBtRanking = (Button)findViewById(R.id.btRanking);
		aBtRanking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The ranking path first goes through the login helper, and only the token it
				// hands back lets the score be submitted.
				StaticGame.WhenUserLogged onLogged;
				onLogged = new StaticGame.WhenUserLogged(HomeActivity.this);
				onLogged.execute(new StaticGame.OnUserLogged(){

					@Override
					public void onLoginSucceed(String aAuthToken) {

						// submit user score
						StaticGame.showLoading(HomeActivity.this);
						
						// Sends the locally stored score and level with the auth token; the
						// ranking screen opens only after the server accepts the submission.
						StaticApi.LevelFetcher.queryQuizSubmitScore
							(StaticGame.getScore(), StaticGame.getLevel(), aAuthToken
								,new EvvovioServiceInterface.ServiceInterfaceCallback(){
						   // On success the ranking list opens, and a LoginActivity held in the
						   // shared AppEnvironment.context is finished; this activity puts itself
						   // there in onResume, so the finish happens only when a login screen has
						   // replaced it since.
						   @Override
						   public void execute(Bom aServiceResponse) {

							   //dismiss loading
							   StaticGame.hideLoading();
						
							
							// once user registered or logged, we go to ranking list
							HomeActivity.this.startActivity(new Intent(HomeActivity.this, RankingListActivity.class));
							
							// finish parent activities
								if (AppEnvironment.context instanceof LoginActivity) {
									((LoginActivity)AppEnvironment.context).finish();
								}

						}

						// On failure the loading indicator is hidden and an OK-only dialog reports
						// the connection error; the ranking screen is not opened.
						@Override
						public void executeOnError(Bom aBom)
						{
							//dismiss loading
							StaticGame.hideLoading();
							
							// let the user know
							AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
							builder.setTitle(R.string.connection_error)
							.setMessage(R.string.Connection_error_msg)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
							// Create the AlertDialog
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					});
					}
				});
			}
		});
		// End ranking botón
		
		// Contact botón
		Button aBtContact = (Button)findViewById(R.id.btContact);
		aBtContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Contexto del tracker para este botón
				Context mCtx = HomeActivity.this;
				
				// The tracker gets this activity as context before the Contact event is sent.
				EasyTracker.getInstance().setContext(mCtx);
				
				// Send event analytics "Contact"
				EasyTracker.getInstance().getTracker().trackEvent(
						"Button",
						"Contact",
						"Email", null);	
				
				//Construimos  el intent que en este caso será el envío de un email
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser to apps that handle email, with the
				// subject and body filled from string resources.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@mail.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, HomeActivity.this.getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT   , HomeActivity.this.getString(R.string.email_default_text));
				
				// When no app can take the intent, the ActivityNotFoundException is caught and a
				// toast is shown instead of a crash.
				try {
				    startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				    Toast.makeText(HomeActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// End Contact botón
		
		// setting on fight status changed listener
		StaticGame.setOnFightStatusChangedListener(new StaticGame.OnFightStatusChanged() {
			// Fires whenever StaticGame reports a fight status change, for example after a new
			// fight request succeeds below; it sets the progress flag to true, unlike the silent
			// timer refresh.
			@Override
			public void onFightStatusChanged() {
				StaticGame.showProgressDialog = true;
				fightListReload();
			}
		});
		
	}
	
	/**
	 * Reloads the fight list only if the login helper supplies an auth token; without one no
	 * request is made and the screen keeps its current rows.
	 */
	public void fightListReload(){
		StaticGame.IfUserLogged ifLogged = new StaticGame.IfUserLogged(HomeActivity.this);
		ifLogged.execute(new StaticGame.OnUserLogged(){

			@Override
			public void onLoginSucceed(String aAuthToken) {

				StaticApi.LevelFetcher.queryQuizFightsList(aAuthToken, new EvvovioServiceInterface.ServiceInterfaceCallback() {
					@Override
					public void execute(Bom aServiceResponse) {
						
						// The response is cast straight to a fight list; it is stored in
						// StaticGame first so that onResume can redraw it later without waiting
						// for the network.
						QuizFightList aFightList = (QuizFightList)aServiceResponse;
						
						// store list
						StaticGame.setFightList(aFightList.getList());
						// Draw fights
						drawFightsOnScreen(aFightList.getList());	
					}

					// Errors are ignored, so a failed refresh leaves the last drawn list on screen
					// and the timer tries again on its next tick.
					@Override
					public void executeOnError(Bom aServiceResponse) {
						
					}
				});
			}

		}); // end on logged
	}
	
	/**
	 * Starts analytics tracking for this screen; onStop makes the matching activityStop call.
	 */
	@Override public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance().activityStart(this);
	}
	
	/**
	 * Opens one fight: a progress dialog is shown on the main thread, the background step switches
	 * StaticGame into multiplayer mode and starts the level screen, and the dialog is dismissed
	 * when that step returns.
	 */
	private class GoToFight extends AsyncTask<QuizFight, Integer, Integer> 
	{
		/**
		 * Dialog created in onPreExecute and dismissed in onPostExecute.
		 */
		Dialog progress;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(HomeActivity.this,
					HomeActivity.this.getString(R.string.game_list_my_turn),
					HomeActivity.this.getString(R.string.loading) );
		}
		
		@Override
		protected void onPostExecute(Integer i){
			
			progress.dismiss();
			
		}
		
		@Override
		protected Integer doInBackground(QuizFight... iFights) {
			
			// Only the first fight passed to execute is used; the callers pass exactly one.
			QuizFight aFight = iFights[0];
			
			// Multiplayer mode must be set with the fight id before LevelActivity starts, so the
			// level screen can load that fight.
			StaticGame.setMultiplayerMode(HomeActivity.this.getApplicationContext(), aFight.getFightId());
			
			Intent aLevelActivityIntent = new Intent(HomeActivity.this,LevelActivity.class);
			HomeActivity.this.startActivity(aLevelActivityIntent);
			
			return null;
		}
		
	}

	@Override
	public void onResume(){
		super.onResume();
		
		// Publishes this activity as the shared current context so other code, such as the ranking
		// success path, can tell which screen is in front.
		AppEnvironment.context = this;
		
		// Show local fight list
		ArrayList<QuizFight> aFightList = StaticGame.getFightList();
		// The cached list is null until a first server reload has stored one; when present it is
		// drawn at once so the fight sections are not empty while the request runs.
		if (aFightList != null){
			drawFightsOnScreen(aFightList);
		}
		
		// Always asks the server for a fresh list on resume, in addition to the periodic refresh
		// below.
		fightListReload();
		
		int refreshPeriodMs = 1000 *60; // milliseconds
		
		
		// A new Handler bound to the main thread is made on each resume, and the new task posts to
		// it.
		mActivityHandler = new Handler();
		mTimerTask = new TimerTask()
        {
                 @Override
                 public void run()
                 {

                         // The timer thread only posts work to the handler; the flag is cleared
                         // and the reload runs on the main thread.
                         mActivityHandler.post(new Runnable()
                         {
              @Override
              public void run()
              {
            	// Update fights
            	  StaticGame.showProgressDialog = false;
            	  fightListReload();
              }
                         });
                 }
        };
        mTimer = new Timer();
        // The first refresh fires 30 s after the screen resumes and then every 60 s (1000*30 and
        // 1000*60 ms). A new Timer and task are built on every resume, and onStop cancels
        // both.
        mTimer.schedule(mTimerTask, 1000*30, refreshPeriodMs);
		
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		// Resets the shared progress flag to true, so the next reload after returning is not the
		// silent kind set by the timer.
		StaticGame.showProgressDialog = true;
		// Cancelling the task stops further periodic reloads while the activity is not visible,
		// and cancelling the timer ends its thread. onResume schedules a fresh one.
		if (mTimerTask != null){
			mTimerTask.cancel();
		}
		if (mTimer != null){
			mTimer.cancel();
		}
		
		// Hide status bar notification
		StatusBarNotification.hide(getApplicationContext());
		
		// Ends the analytics session begun in onStart.
		EasyTracker.getInstance().activityStop(this);
	}
	
    /**
     * Clears all five fight sections and rebuilds them from the list in order, so which fights
     * appear in capped sections depends on list order. Caps: two FINISHED, five OPPONENT_TURN, two
     * WAITING_APPROVAL, while MY_TURN and NEW are unlimited. Example: four FINISHED fights in the
     * list give rows for the first two only. Null entries and unknown status strings are skipped.
     */
    private void drawFightsOnScreen(ArrayList<QuizFight> aFightList) {
    	
    	// START puting the fights on the screen
		LinearLayout lvMyTurn = (LinearLayout)findViewById(R.id.lvFightsMyTurn);
		LinearLayout lvOpponent = (LinearLayout)findViewById(R.id.lvFightsOpponentTurn);
		LinearLayout lvNew = (LinearLayout)findViewById(R.id.lvFightsNew);
		LinearLayout lvFightsRecentlyFinished = (LinearLayout)findViewById(R.id.lvFightsRecentlyFinished);
		LinearLayout lvFightsWaiting = (LinearLayout)findViewById(R.id.lvFightsWaiting);

		// Removing old rows first makes every call a full redraw, so repeated reloads never
		// duplicate entries.
		lvMyTurn.removeAllViews();
		lvOpponent.removeAllViews();
		lvNew.removeAllViews();
		lvFightsRecentlyFinished.removeAllViews();
		lvFightsWaiting.removeAllViews();
		
		// Booleans record whether any row was added to the uncapped sections; counters track the
		// capped ones and also drive the header visibility at the end.
		boolean aThereIsNew = false;
		boolean aThereIsMyTurn = false;
		int aThereIsTheirTurn = 0;
		int aThereIsWaiting = 0;
		int aThereIsRecentlyFinished = 0;
		
		for (final QuizFight aFight : aFightList){
			// Each fight goes to at most one section; the status string picks it, compared
			// case-sensitively.
			if (aFight != null){
		
			
			// IF FINISHED
				if (aFight.getFightStatus().equals("FINISHED")){
					// IF FINISHED and less than 2
					if (aThereIsRecentlyFinished < 2){
						
						// Example: with the counter at 1 a second finished row is drawn and the
						// counter becomes 2, so any later finished fights fail the check and are
						// dropped.
						aThereIsRecentlyFinished++;
						
						// Inflate from template (row of finished)
						LayoutInflater inflater = LayoutInflater.from(this);
						
			            View theInflatedView = inflater.inflate(R.layout.row_fight_finished, null);
			            TextView tvName = (TextView)theInflatedView.findViewById(R.id.tvName);
			            tvName.setText(aFight.getOpponent());
			            
			            TextView tvResult = (TextView)theInflatedView.findViewById(R.id.tvResult);
			            
			            // Result is decided by comparing scores: my 7 against their 5 shows a win,
			            // 5 against 7 a loss, and equal scores a draw, each with its own colour.
			            if (aFight.getMyScore() > aFight.getOpponentScore()){
			            	tvResult.setText(R.string.win);
			            	tvResult.setTextColor(this.getResources().getColor(R.color.user_game));
			            }else if (aFight.getMyScore() < aFight.getOpponentScore()){
			            	tvResult.setText(R.string.lost);
			            	tvResult.setTextColor(this.getResources().getColor(R.color.opponent_game));
			            }else{
			            	tvResult.setText(R.string.draw);
			            	tvResult.setTextColor(this.getResources().getColor(R.color.draw));
			            }
			            
			            // On click row
			            theInflatedView.setOnClickListener(new View.OnClickListener() {
			            	
			                public void onClick(final View v) {
			                	
			                	// Tapping a finished row asks whether to play again; only OK goes
			                	// on to the login helper and a new fight request against the same
			                	// opponent id.
			                	AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
			            		builder.setTitle(R.string.play_again)
			            		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			            			public void onClick(DialogInterface dialog, int id) {
			            				dialog.dismiss();
			            				
			            				final StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(HomeActivity.this);
			            				onLogged.execute(new StaticGame.OnUserLogged(){

			            					@Override
			            					public void onLoginSucceed(String iAuthToken) {
			            					
			            						// A true value in the boolean response means the
			            						// request was accepted; a false value and a service
			            						// error both show the same failure toast.
			            						StaticApi.LevelFetcher.queryQuizNewFight(aFight.getOpponentId(), iAuthToken, new EvvovioServiceInterface.ServiceInterfaceCallback(){

			            							@Override
			            							public void execute(Bom aBom) {
			            								BomBoolean aResult = (BomBoolean)aBom;
			            								if (aResult.getValue()){
			            									// show success
			            									Toast.makeText(HomeActivity.this, 
			            											getString(R.string.multiplayer_requested_ok), 
			            											Toast.LENGTH_SHORT).show();
			            									
			            									// Raising the status change runs the listener set in
			            									// onCreate, which reloads and redraws this list.
			            									StaticGame.triggerFightStatusChanged();

			            								}else{
			            									// show failed
			            									Toast.makeText(HomeActivity.this, 
			            											getString(R.string.multiplayer_requested_failed), 
			            											Toast.LENGTH_SHORT).show();
			            								}
			            								
			            							}

			            							@Override
			            							public void executeOnError(
			            									Bom aBom) {
			            								// show failed
			            								Toast.makeText(HomeActivity.this, 
		            											getString(R.string.multiplayer_requested_failed), 
		            											Toast.LENGTH_SHORT).show();
			            								
			            							}}); // end service interface callback
			            					}

			            				}); // end on logged
			            			}
			            		})
			            		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			            			public void onClick(DialogInterface dialog, int id) {
			            				dialog.dismiss();
			            			}
			            		});
			            		// Create the AlertDialog
			            		AlertDialog dialog = builder.create();
			            		dialog.show();
			                }
			            });
			            
			        	lvFightsRecentlyFinished.addView(theInflatedView);
					}
				}
				// IF MY_TURN
	            else if (aFight.getFightStatus().equals("MY_TURN")){
	            	// Marks that at least one MY_TURN row exists, so the empty placeholder at the
	            	// end is not added to this section.
	            	aThereIsMyTurn = true;
	            	
	            	// Inflate from template (row of my turn)
					LayoutInflater inflater = LayoutInflater.from(this);
					
		            View theInflatedView = inflater.inflate(R.layout.row_fight, null);
		            TextView tvName = (TextView)theInflatedView.findViewById(R.id.tvName);
		            tvName.setText(aFight.getOpponent());
		            
		            // On click row
		            theInflatedView.setOnClickListener(new View.OnClickListener() {
		            	
		                public void onClick(View v) {
		                	
		                	// Each tap builds a new task, since an AsyncTask instance can be
		                	// executed only once.
		                	GoToFight startFight = new GoToFight();
		                	startFight.execute(aFight);

		                }
		            });
		            
		            // Scores
		            TextView tvScoreMine	= (TextView)theInflatedView.findViewById(R.id.tvScoreMine);
		            tvScoreMine.setText(Integer.toString(aFight.getMyScore()));
		            
		            TextView tvScoreHim	= (TextView)theInflatedView.findViewById(R.id.tvScoreHim);
		            tvScoreHim.setText(Integer.toString(aFight.getOpponentScore()));
		            
		            // Rounds
		            TextView tvRoundMine	= (TextView)theInflatedView.findViewById(R.id.tvRoundMine);
		            // Shows the round about to be played as myRound + 1 next to the target round;
		            // for example myRound 2 and target 5 show 3 and 5.
		            tvRoundMine.setText(Integer.toString(aFight.getMyRound()+1));
		            
		            TextView tvRoundHim	= (TextView)theInflatedView.findViewById(R.id.tvRoundHim);
		            tvRoundHim.setText(Integer.toString(aFight.getTargetRound()));
		            
		        	lvMyTurn.addView(theInflatedView);
		        	
	            }// end if my turn
	            else if (aFight.getFightStatus().equals("OPPONENT_TURN")){
	            	
	            	// IF less than 5
	   				if (aThereIsTheirTurn < 5){
	   					
	   					// Opponent-turn rows have no click handler; they only display scores and
	   					// rounds, up to five of them.
	   					aThereIsTheirTurn++;
	   					
	   					// Inflate from template (row of opponent turn)
	   					LayoutInflater inflater = LayoutInflater.from(this);
	   					
	   		            View theInflatedView = inflater.inflate(R.layout.row_fight, null);
	   		            TextView tvName = (TextView)theInflatedView.findViewById(R.id.tvName);
	   		            tvName.setText(aFight.getOpponent());
	   		            
	   		            
	   		            // Scores
	   		            TextView tvScoreMine	= (TextView)theInflatedView.findViewById(R.id.tvScoreMine);
	   		            tvScoreMine.setText(Integer.toString(aFight.getMyScore()));
	   		            
	   		            TextView tvScoreHim	= (TextView)theInflatedView.findViewById(R.id.tvScoreHim);
	   		            tvScoreHim.setText(Integer.toString(aFight.getOpponentScore()));
	   		            
	   		            // Rounds
	   		            TextView tvRoundMine	= (TextView)theInflatedView.findViewById(R.id.tvRoundMine);
	   		            // This section uses the opponent's round plus one in the round field, so
	   		            // opponent round 0 shows 1.
	   		            tvRoundMine.setText(Integer.toString(aFight.getOpponentRound()+1));
	   		            
	   		            TextView tvRoundHim	= (TextView)theInflatedView.findViewById(R.id.tvRoundHim);
	   		            tvRoundHim.setText(Integer.toString(aFight.getTargetRound()));
	   		            
	   		        	lvOpponent.addView(theInflatedView);
	   		        	
	   				}// end if less than 5
	            }
				// If WAITING APPROVAL
				else if (aFight.getFightStatus().equals("WAITING_APPROVAL")){
					
					// IF less than 2
	   				if (aThereIsWaiting < 2){
	   					
	   					// Waiting rows reuse the finished-row layout but set only the name, and
	   					// they get no click handler.
	   					aThereIsWaiting++;
	   					
	   					// Inflate from template (row of finished)
	   					LayoutInflater inflater = LayoutInflater.from(this);
	   					
	   		            View theInflatedView = inflater.inflate(R.layout.row_fight_finished, null);
	   		            TextView tvName = (TextView)theInflatedView.findViewById(R.id.tvName);
	   		            // A fight waiting for approval may have no opponent yet, so a placeholder
	   		            // string is shown instead of a null name.
	   		            if (aFight.getOpponent() != null){
	   		            	tvName.setText(aFight.getOpponent());
	   		            }else{
	   		            	tvName.setText(R.string.game_list_waiting);
	   		            }
	   		            
	   		        	lvFightsWaiting.addView(theInflatedView);
	   		        	
	   				}// end if less than 2
	            }
				// If NEW
	            else if (aFight.getFightStatus().equals("NEW")){
	            	// Marks that the New header should be shown; NEW rows are not capped.
	            	aThereIsNew = true;
		        	
		        	// Inflate from template (row of new)
    				LayoutInflater inflater = LayoutInflater.from(this);
    				
    	            View theInflatedView = inflater.inflate(R.layout.row_fight_new, null);
    	            TextView tvName = (TextView)theInflatedView.findViewById(R.id.tvName);
    	            tvName.setText(aFight.getOpponent());
    	            
    	            // On click row new
    	            theInflatedView.setOnClickListener(new View.OnClickListener() {
    	            	
    	                public void onClick(View v) {
    	                	
    	                	final StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(HomeActivity.this);
    	                	onLogged.execute(new StaticGame.OnUserLogged(){

    	                		@Override
    	                		public void onLoginSucceed(String iAuthToken) {
    	                			// Tapping a new row sends the same new-fight request as the
    	                			// play-again dialog, but without asking for confirmation
    	                			// first.
    	                			StaticApi.LevelFetcher.queryQuizNewFight(aFight.getOpponentId(), iAuthToken, new EvvovioServiceInterface.ServiceInterfaceCallback(){

    	                				@Override
    	                				public void execute(Bom aBom) {
    	                					BomBoolean aResult = (BomBoolean)aBom;
    	                					if (aResult.getValue()){
    	                						// show success
    	                						Toast.makeText(HomeActivity.this, 
    	                								getString(R.string.multiplayer_requested_ok), 
    	                								Toast.LENGTH_SHORT).show();
    	                						
    	                						StaticGame.triggerFightStatusChanged();

    	                					}else{
    	                						// show failed
    	                						Toast.makeText(HomeActivity.this, 
    	                								getString(R.string.multiplayer_requested_failed), 
    	                								Toast.LENGTH_SHORT).show();
    	                					}

    	                				}

    	                				@Override
    	                				public void executeOnError(
    	                						Bom aBom) {
    	                					// show failed
    	                					Toast.makeText(HomeActivity.this, 
    	                							getString(R.string.multiplayer_requested_failed), 
    	                							Toast.LENGTH_SHORT).show();

    	                				}}); // end service interface callback
    	                		}

    	                	});
    	                }
    				});
    	            
    	        	lvNew.addView(theInflatedView);
    		        	
    	        }// end if new
			} // end if not null
		}	// end for
				
		// Show textview to user if arrivals
		TextView tvFightsOpponentTurn = (TextView)findViewById(R.id.tvFightsOpponentTurn);
		// Each section header is visible only when at least one row of its kind was drawn in this
		// pass and hidden otherwise, so headers match the rows just rebuilt.
		if (aThereIsTheirTurn > 0){
			tvFightsOpponentTurn.setVisibility(View.VISIBLE);
		}else{
			tvFightsOpponentTurn.setVisibility(View.GONE);
		}
		
		// Show textview to user if arrivals
		TextView tvFightsNew = (TextView)findViewById(R.id.tvFightsNew);
		if (aThereIsNew){
			tvFightsNew.setVisibility(View.VISIBLE);
		}else{
			tvFightsNew.setVisibility(View.GONE);
		}
		
		// Show textview to user if arrivals
		TextView tvFightsWaiting = (TextView)findViewById(R.id.tvFightsWaiting);
		if (aThereIsWaiting > 0){
			tvFightsWaiting.setVisibility(View.VISIBLE);
		}else{
			tvFightsWaiting.setVisibility(View.GONE);
		}
		
		
		// With no MY_TURN fights the section gets one clickable placeholder row that opens the
		// multiplayer selector, so the section is never left blank.
		if (!aThereIsMyTurn){
        	// Inflate from template (empty row)
    		LayoutInflater inflater = LayoutInflater.from(this);
    		
            View theInflatedView = inflater.inflate(R.layout.row_fight_empty, null);
            
            // On click row
            theInflatedView.setOnClickListener(new View.OnClickListener() {
            	
                public void onClick(View v) {
                	// Creamos el intent para la activity de selección multijugador
    				Intent aMultiplayerSelectorIntent = new Intent(HomeActivity.this,MultiplayerSelectorActivity.class);
    				
    				HomeActivity.this.startActivity(aMultiplayerSelectorIntent);

                }
            });
            
        	lvMyTurn.addView(theInflatedView);
        }
		
		
		// Show textview to user if recently finished
		TextView tvFightsRecentlyFinished = (TextView)findViewById(R.id.tvFightsRecentlyFinished);
		// Uses the count of drawn finished rows, at most two, so extra finished fights beyond the
		// cap do not affect the header.
		if (aThereIsRecentlyFinished > 0){
			tvFightsRecentlyFinished.setVisibility(View.VISIBLE);
		}else{
			tvFightsRecentlyFinished.setVisibility(View.GONE);
		}
		
		// END puting fights on the screen		
	}

}//end HomeActivity
