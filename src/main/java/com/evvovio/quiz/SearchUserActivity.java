/*
 * Lets the player look up other users by a single search term and lists the matches so that a row
 * can be tapped. onCreate makes sure game data and the shared StaticApi.LevelFetcher exist, then
 * wires the search button. Each tap sends the term either as an email or as a username. When the
 * answer arrives, the list is filled with a UserArrayAdapter built from the matched names and user
 * ids. AppEnvironment.context is pointed at this activity on create and on resume, so callbacks
 * show toasts from it.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.EvvovioUser;
import com.evvovio.api.bom.EvvovioUserList;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.AppEnvironment;

import java.util.ArrayList;

public class SearchUserActivity extends Activity {

    public SearchUserActivity() {
        super();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        AppEnvironment.context = this;

        // Setup runs only when the game database is not loaded yet. It also creates LevelFetcher,
        // which the search below calls.
        if(!StaticGame.isDBInitialized()) {
            AppEnvironment.context = this;

            StaticGame.initFromDBSynchronous(getApplicationContext());
            StaticApi.initializeServices(this.getBaseContext().getApplicationContext());
        }

        final ListView listView = (ListView) findViewById(R.id.lvUserList);
        final TextView etSearch=     (TextView) findViewById(R.id.etSearch);
        ImageButton aSearchUser = (ImageButton) findViewById(R.id.btSearchUser);

        View.OnClickListener userSearch = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String inputText = etSearch.getText().toString();
                String aUsername = null,aEmail = null;

                // An empty field sends no request and shows no loading indicator.
                if(!inputText.equals("")){
                    if(inputText.indexOf("@") != -1){
                        aEmail = inputText;
                    } else
                        aUsername = inputText;

                    StaticGame.showLoading(SearchUserActivity.this);

                    StaticApi.LevelFetcher.queryUserSearch(aUsername ,aEmail , new EvvovioServiceInterface.ServiceInterfaceCallback() {

                        @Override
                        public void execute(final Bom iBom) {
                            final EvvovioUserList aUserList = (EvvovioUserList) iBom;
                            final ArrayList<String> aNameArray = new ArrayList<String>();
                            final ArrayList<Integer> aGuidArray = new ArrayList<Integer>();
                            // Null entries are skipped in both lists together, so the name and the
                            // id at the same index always belong to the same user, which the
                            // adapter relies on.
                            for(EvvovioUser aUser : aUserList.getList()){
                                if (aUser != null) {
                                    aNameArray.add(aUser.getName());
                                    aGuidArray.add(aUser.getUserId());
                                }
                            }
                            listView.setAdapter
                                    (new UserArrayAdapter(SearchUserActivity.this,aNameArray, aGuidArray));

                            StaticGame.hideLoading();


                        }

                        @Override
                        public void executeOnError(final Bom iBom) {
                            // The message appears on whichever activity last set
                            // AppEnvironment.context; the loading indicator is hidden on both
                            // paths.
                            Toast.makeText(AppEnvironment.context,AppEnvironment.context.getString(R.string.multiplayer_search_failed), Toast.LENGTH_SHORT).show();
                            StaticGame.hideLoading();
                        }

                    });
                }
            }

        };

        aSearchUser.setOnClickListener(userSearch);

    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEnvironment.context = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }



}
