/*
 * Offers four multiplayer entries: search a user, fights waiting, fights finished and a random
 * fight. Each entry first runs StaticGame.WhenUserLogged and acts only inside its onLoginSucceed
 * callback. The first three start SearchUserActivity, FightsWaitingActivity or
 * FightsFinishedActivity. The random entry shows a loading indicator, asks
 * StaticApi.LevelFetcher.queryQuizNewFight for a fight with opponent 0 and the auth token, and
 * reports the BomBoolean outcome in a toast, moving to HomeActivity on success. The service
 * callbacks reach the UI through the shared AppEnvironment.context rather than this activity.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.AppEnvironment;
import com.evvovio.user.LoginActivity;

public class MultiplayerSelectorActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_multiplayer_new);

        //Check if services are initialized
        if(!StaticGame.isDBInitialized()) {
            // Unlike the level selector, this screen points the shared context at itself only when
            // initialization is needed. It does so before the database and services are set up
            // with the application context.
            AppEnvironment.context = this;
            StaticGame.initFromDBSynchronous(getApplicationContext());
            StaticApi.initializeServices(getBaseContext().getApplicationContext());
        }
        // The font is loaded from assets on each creation and applied only to the title view.
        Typeface aFont = Typeface.createFromAsset(getAssets(), "fonts/burbank/BurbankBigCondensed-Black.otf");
        TextView aTitle = (TextView) findViewById(R.id.tvNewFight);
        aTitle.setTypeface(aFont);

        TextView aSearch = (TextView) findViewById(R.id.tvSearch);
        aSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new WhenUserLogged is built per click, bound to this activity, and executed
                // with the callback to run once login succeeds. The auth token is not used by this
                // entry.
                StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(MultiplayerSelectorActivity.this);
                onLogged.execute(
                        new StaticGame.OnUserLogged() {
                            @Override
                            public void onLoginSucceed(String iAuthToken) {
                                // Started from the login callback, so the search screen opens only
                                // after a successful login.
                                Intent intent = new Intent(MultiplayerSelectorActivity.this, SearchUserActivity.class);
                                startActivity(intent);

                                //Finish login activity if is active
                                if(AppEnvironment.context instanceof LoginActivity) {
                                    ((LoginActivity) AppEnvironment.context).finish();
                                }
                            }
                        }
                );
            }
        });

        TextView aTvFightsWaiting = (TextView) findViewById(R.id.tvFightsWaiting);
        aTvFightsWaiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(MultiplayerSelectorActivity.this);
                onLogged.execute(
                        new StaticGame.OnUserLogged() {
                            @Override
                            public void onLoginSucceed(String iAuthToken) {
                                // As with search, the waiting-fights screen opens only from the
                                // login-success callback.
                                Intent intent = new Intent(MultiplayerSelectorActivity.this, FightsWaitingActivity.class);
                                startActivity(intent);

                                //Finish login activity if is active
                                if(AppEnvironment.context instanceof LoginActivity) {
                                    ((LoginActivity) AppEnvironment.context).finish();
                                }
                            }
                        }
                );
            }
        });

        TextView aTvFightsFinished = (TextView) findViewById(R.id.tvFightsFinished);
        aTvFightsFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(MultiplayerSelectorActivity.this);
                onLogged.execute(
                        new StaticGame.OnUserLogged() {
                            @Override
                            public void onLoginSucceed(String iAuthToken) {
                                // Unlike the search and waiting entries, this path does not finish
                                // a LoginActivity held in AppEnvironment.context.
                                Intent intent = new Intent(MultiplayerSelectorActivity.this, FightsFinishedActivity.class);
                                startActivity(intent);
                            }
                        }
                );
            }
        });

        TextView aRandom = (TextView) findViewById(R.id.tvRandom);

        aRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(MultiplayerSelectorActivity.this);
                onLogged.execute(new StaticGame.OnUserLogged() {
                    @Override
                    public void onLoginSucceed(String aAuthToken) {
                        // The loading indicator stays up until a service callback calls
                        // hideLoading; every branch below does so.
                        StaticGame.showLoading(MultiplayerSelectorActivity.this);
                        // Zero is sent as the opponent id for this random request.
                        int aOpponentGuid = 0;
                        // The token handed over by the login callback is passed through to the
                        // fight request, along with the result callback.
                        StaticApi.LevelFetcher.queryQuizNewFight(aOpponentGuid , aAuthToken, new EvvovioServiceInterface.ServiceInterfaceCallback() {
                            @Override
                            public void execute(Bom iBom) {
                                // The callback receives a generic Bom that is cast to BomBoolean.
                                // Any other Bom subtype would throw ClassCastException here.
                                BomBoolean aResult = (BomBoolean) iBom;
                                // A true value shows the success toast, hides loading and opens
                                // HomeActivity. A false value shows the failure toast and only
                                // hides loading.
                                if (aResult.getValue() == true) {
                                    Toast.makeText(AppEnvironment.context, AppEnvironment.context.getString(R.string.multiplayer_requested_ok), Toast.LENGTH_SHORT).show();
                                    StaticGame.hideLoading();

                                    // HomeActivity is started from AppEnvironment.context, so the
                                    // launch uses whichever activity the shared context points to
                                    // when the reply arrives.
                                    Intent intent = new Intent(AppEnvironment.context, HomeActivity.class);
                                    AppEnvironment.context.startActivity(intent);

                                    //Finish login activity if is active
                                    if(AppEnvironment.context instanceof LoginActivity) {
                                        ((LoginActivity) AppEnvironment.context).finish();
                                    }
                                } else{
                                    // A false result leaves the user on the current screen.
                                    Toast.makeText(AppEnvironment.context, AppEnvironment.context.getString(R.string.multiplayer_requested_failed), Toast.LENGTH_SHORT).show();
                                    StaticGame.hideLoading();
                                }
                            }

                            @Override
                            public void executeOnError(Bom iBom) {
                                // A service error shows the same failure text as a false result
                                // and also clears the loading indicator.
                                Toast.makeText(AppEnvironment.context, AppEnvironment.context.getString(R.string.multiplayer_requested_failed), Toast.LENGTH_SHORT).show();
                                StaticGame.hideLoading();
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen's visible span to the analytics tracker, paired with activityStop in
        // onStop.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
