/*
 * Shows the leaderboard in a list. On creation it makes sure game data and LevelFetcher exist,
 * then asks the service for a ranking. When the ranking arrives, parallel name and victory-count
 * lists are handed to a RankingArrayAdapter. A null or failed ranking only reaches showNeworkError
 * and leaves the list empty. A transport error shows a dialog whose OK button closes the activity.
 */
package com.evvovio.user;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.bom.QuizScore;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.AppEnvironment;
import com.evvovio.quiz.R;
import com.evvovio.quiz.StaticApi;
import com.evvovio.quiz.StaticGame;

import java.util.ArrayList;

public class RankingListActivity extends ListActivity
{
	public RankingListActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
        setContentView(R.layout.activity_list_ranking_layout);	

		// The same setup as the search screen: it runs only when the game database is not loaded,
		// and it creates LevelFetcher, which the ranking query below calls.
		if(!StaticGame.isDBInitialized())
		{
			AppEnvironment.context = this;

			StaticGame.initFromDBSynchronous(getApplicationContext());
			StaticApi.initializeServices(this.getBaseContext().getApplicationContext());
		}

        StaticApi.LevelFetcher.queryQuizFetchRanking(1, 10, new EvvovioServiceInterface.ServiceInterfaceCallback() {

            @Override
        	public void execute(final Bom iBom) {

                final QuizRanking aRanking = (QuizRanking) iBom;

        		if(aRanking != null && !aRanking.failed())
                {
                	final ArrayList<String> aNameArray = new ArrayList<String>();
                    final ArrayList<Integer> aScoreArray = new ArrayList<Integer>();
                    
                    // Null scores are skipped in both lists at once, keeping each name at the same
                    // index as its victory count, as RankingArrayAdapter expects.
                    for(QuizScore aScore : aRanking.getList()) {
                        if (aScore != null) {
                        	aNameArray.add(aScore.getName());
                            aScoreArray.add(aScore.getVictories());
                        }
                    }
                        
                    setListAdapter(new RankingArrayAdapter(RankingListActivity.this,aNameArray, aScoreArray));
                    
	            }
	            else
	            	RankingListActivity.this.showNeworkError();
	            	
	        }

            @Override
        	public void executeOnError(final Bom iBom) {

        		StaticGame.hideLoading();
        		final AlertDialog.Builder builder = new AlertDialog.Builder(RankingListActivity.this);
        		builder.setTitle(R.string.connection_error).setMessage(R.string.Connection_error_msg)
        		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
        		{
        			@Override
        			public void onClick(DialogInterface dialog, int id)
        			{
        				dialog.dismiss();
	        			// Pressing OK closes the activity as well as the dialog, rather than
	        			// leaving an empty list open.
	        			RankingListActivity.this.finish();
        			}	
        		});
        		
        		final AlertDialog dialog = builder.create();
    			dialog.show();
        	}

        });

	}


	protected void showNeworkError()
	{
		// Only writes to the log: nothing is shown to the player, and the list stays empty.
		Log.e("RankingListActivity", "Network error, TODO show something");
	}

	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
