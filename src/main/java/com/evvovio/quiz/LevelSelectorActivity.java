/*
 * Shows thirty level buttons. A tap stores the chosen level number and arcade mode in StaticGame
 * and opens LevelActivity. onCreate wires every button once, so a tap launches a fresh GoToLevel
 * task carrying that button's number. Each onResume makes sure StaticGame's database and
 * StaticApi's services are set up, then enables or disables buttons 2 to 30 against
 * StaticGame.getMaxLevel(). GoToLevel shows a progress dialog on the UI thread, does the
 * StaticGame updates and startActivity in its background step, and dismisses the dialog when that
 * step returns. AppEnvironment.context is pointed at this activity on every resume.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvovio.lib.AppEnvironment;

/**
 * Buttons btLevel1 to btLevel30 in activity_level_selector map one to one onto level numbers 1 to
 * 30. A number reaches StaticGame only through GoToLevel.
 */
public class LevelSelectorActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, as Android requires, before any view work.
        super.onCreate(savedInstanceState);
        // The content view must be set before startButtons runs, because findViewById only finds
        // views inside the layout set here.
        setContentView(R.layout.activity_level_selector);
        // Listeners are attached once per creation. The enabled state of the buttons is refreshed
        // separately in onResume, because it can change while this screen is paused, for example
        // after playing a level.
        startButtons();
    }

    @Override
    public void onResume() {
        // The superclass call is required before the activity does its own resume work.
        super.onResume();

        // The shared static context is re-pointed at this activity on every resume. Code that
        // reads AppEnvironment.context, as MultiplayerSelectorActivity's callbacks do, therefore
        // gets whichever of these screens resumed last.
        AppEnvironment.context = this;

        //Check if services are initialized
        if(!StaticGame.isDBInitialized()) {
            // Initialization runs only when StaticGame reports its database as not initialized,
            // and both steps receive the application context rather than the activity.
            StaticGame.initFromDBSynchronous(getApplicationContext());
            // Services are set up after the database step, and only within the same
            // not-initialized branch.
            StaticApi.initializeServices(getBaseContext().getApplicationContext());
        }

        // The buttons are refreshed after the init block, so getMaxLevel is only asked once the
        // database check has had its chance to run.
        resumeButtons();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the analytics tracker this screen has become visible. It pairs with activityStop
        // in onStop, so each visible stretch of the screen is bracketed by one start and one stop.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the tracking span opened in onStart; the superclass call still comes first.
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_level_selector, menu);
        // Returning true is what makes Android display the menu inflated from
        // activity_level_selector.
        return true;
    }

    /**
     * Binds each of the thirty buttons to a click handler that starts a new GoToLevel with that
     * button's own number; for example, btLevel7 executes with 7. Adding a level means a new
     * button id in the layout plus a matching block here and in resumeButtons.
     */
    private void startButtons() {
        //LEVEL1
        //==========================================================
        Button aBtLevel1 = (Button) findViewById(R.id.btLevel1);
        // Level 1 is the only button that resumeButtons never touches, so its enabled state comes
        // solely from the layout.
        aBtLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task is created on every click because an AsyncTask instance may be
                // executed only once. Reusing one would throw IllegalStateException on the second
                // tap.
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                // The number passed here arrives in doInBackground as iLevels[0].
                startLevel.execute(1);
            }
        });

        //LEVEL2
        //==========================================================
        Button aBtLevel2 = (Button) findViewById(R.id.btLevel2);
        aBtLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(2);
            }
        });

        //LEVEL3
        //==========================================================
        Button aBtLevel3 = (Button) findViewById(R.id.btLevel3);
        aBtLevel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(3);
            }
        });

        //LEVEL4
        //==========================================================
        Button aBtLevel4 = (Button) findViewById(R.id.btLevel4);
        aBtLevel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(4);
            }
        });

        //LEVEL5
        //==========================================================
        Button aBtLevel5 = (Button) findViewById(R.id.btLevel5);
        aBtLevel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(5);
            }
        });

        //LEVEL6
        //==========================================================
        Button aBtLevel6 = (Button) findViewById(R.id.btLevel6);
        aBtLevel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(6);
            }
        });

        //LEVEL7
        //==========================================================
        Button aBtLevel7 = (Button) findViewById(R.id.btLevel7);
        aBtLevel7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(7);
            }
        });

        //LEVEL8
        //==========================================================
        Button aBtLevel8 = (Button) findViewById(R.id.btLevel8);
        aBtLevel8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(8);
            }
        });

        //LEVEL9
        //==========================================================
        Button aBtLevel9 = (Button) findViewById(R.id.btLevel9);
        aBtLevel9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                // Every block follows the same shape: the button id's suffix equals the number
                // passed to execute.
                startLevel.execute(9);
            }
        });

        //LEVEL10
        //==========================================================
        Button aBtLevel10 = (Button) findViewById(R.id.btLevel10);
        aBtLevel10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(10);
            }
        });

        //LEVEL11
        //==========================================================
        Button aBtLevel11 = (Button) findViewById(R.id.btLevel11);
        aBtLevel11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(11);
            }
        });

        //LEVEL12
        //==========================================================
        Button aBtLevel12 = (Button) findViewById(R.id.btLevel12);
        aBtLevel12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(12);
            }
        });

        //LEVEL13
        //==========================================================
        Button aBtLevel13 = (Button) findViewById(R.id.btLevel13);
        aBtLevel13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(13);
            }
        });

        //LEVEL14
        //==========================================================
        Button aBtLevel14 = (Button) findViewById(R.id.btLevel14);
        aBtLevel14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(14);
            }
        });

        //LEVEL15
        //==========================================================
        Button aBtLevel15 = (Button) findViewById(R.id.btLevel15);
        aBtLevel15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(15);
            }
        });

        //LEVEL16
        //==========================================================
        Button aBtLevel16 = (Button) findViewById(R.id.btLevel16);
        aBtLevel16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(16);
            }
        });

        //LEVEL17
        //==========================================================
        Button aBtLevel17 = (Button) findViewById(R.id.btLevel17);
        aBtLevel17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(17);
            }
        });

        //LEVEL18
        //==========================================================
        Button aBtLevel18 = (Button) findViewById(R.id.btLevel18);
        aBtLevel18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(18);
            }
        });

        //LEVEL19
        //==========================================================
        Button aBtLevel19 = (Button) findViewById(R.id.btLevel19);
        aBtLevel19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(19);
            }
        });

        //LEVEL20
        //==========================================================
        Button aBtLevel20 = (Button) findViewById(R.id.btLevel20);
        aBtLevel20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelSelectorActivity.GoToLevel startLevel = new LevelSelectorActivity.GoToLevel();
                startLevel.execute(20);
            }
        });

        //LEVEL21
        //==========================================================
        Button aBtLevel21 = (Button) findViewById(R.id.btLevel21);
        aBtLevel21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From here on the inner class is named without the outer prefix. Both forms refer
                // to the same LevelSelectorActivity.GoToLevel.
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(21);
            }
        });

        //LEVEL22
        //==========================================================
        Button aBtLevel22 = (Button) findViewById(R.id.btLevel22);
        aBtLevel22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(22);
            }
        });

        //LEVEL23
        //==========================================================
        Button aBtLevel23 = (Button) findViewById(R.id.btLevel23);
        aBtLevel23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(23);
            }
        });

        //LEVEL24
        //==========================================================
        Button aBtLevel24 = (Button) findViewById(R.id.btLevel24);
        aBtLevel24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(24);
            }
        });

        //LEVEL25
        //==========================================================
        Button aBtLevel25 = (Button) findViewById(R.id.btLevel25);
        aBtLevel25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(25);
            }
        });

        //LEVEL26
        //==========================================================
        Button aBtLevel26 = (Button) findViewById(R.id.btLevel26);
        aBtLevel26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(26);
            }
        });

        //LEVEL27
        //==========================================================
        Button aBtLevel27 = (Button) findViewById(R.id.btLevel27);
        aBtLevel27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(27);
            }
        });

        //LEVEL28
        //==========================================================
        Button aBtLevel28 = (Button) findViewById(R.id.btLevel28);
        aBtLevel28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(28);
            }
        });

        //LEVEL29
        //==========================================================
        Button aBtLevel29 = (Button) findViewById(R.id.btLevel29);
        aBtLevel29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                startLevel.execute(29);
            }
        });

        //LEVEL30
        //==========================================================
        Button aBtLevel30 = (Button) findViewById(R.id.btLevel30);
        aBtLevel30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToLevel startLevel = new GoToLevel();
                // Thirty is the highest level any button can start.
                startLevel.execute(30);
            }
        });
    }

    /**
     * Carries one level number into StaticGame and starts the level screen. The first type
     * argument is the level number passed to execute. The result type is Integer, but
     * doInBackground always returns null.
     */
    private class GoToLevel extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Set in onPreExecute and dismissed in onPostExecute. Each task owns its own dialog,
         * because a new GoToLevel is built per click.
         */
        Dialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the modal dialog showing the loading
            // and loading_level strings is up before any work starts. It is attached to the outer
            // activity through LevelSelectorActivity.this.
            progress = ProgressDialog.show(LevelSelectorActivity.this, LevelSelectorActivity.this.getString(R.string.loading), LevelSelectorActivity.this.getString(R.string.loading_level));
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the UI thread once doInBackground has returned. The null result is ignored;
            // this step only takes the dialog down.
            progress.dismiss();
        }

        @Override
        protected Integer doInBackground(Integer... iLevels) {
            // Only the first varargs value is read; every execute call in this class passes
            // exactly one number. The level is stored first, then arcade mode, and both come
            // before the activity start, so StaticGame already holds them when LevelActivity is
            // requested.
            StaticGame.setLevel(iLevels[0]);
            StaticGame.setArcadeMode();
            // The intent targets LevelActivity with this outer activity as its source. It is sent
            // from the background step, and Android builds the new screen on the main thread.
            Intent aLevelActivityIntent = new Intent(LevelSelectorActivity.this, LevelActivity.class);
            startActivity(aLevelActivityIntent);
            // Nothing is produced, so onPostExecute always receives null.
            return null;
        }
    }

    /**
     * Enables button N, for N from 2 to 30, exactly when StaticGame.getMaxLevel() is at least N,
     * and disables it otherwise. Unlocked buttons therefore form one run starting at level 1. For
     * example, a max level of 5 enables buttons 2 to 5 and disables 6 to 30. A max level of 0 or 1
     * disables 2 to 30, and 30 or more enables all of them.
     */
    private void resumeButtons() {
        // Read once per resume, so every button below is compared against the same value.
        int max_level = StaticGame.getMaxLevel();
        //LEVEL2
        //==========================================================
        Button aBtLevel2 = (Button) findViewById(R.id.btLevel2);
        // Both branches are needed. A button disabled on an earlier resume is re-enabled here once
        // the max level has grown, and an enabled one is disabled again if the value has dropped.
        if (max_level >= 2) {
            aBtLevel2.setEnabled(true);
        } else {
            aBtLevel2.setEnabled(false);
        }

        //LEVEL3
        //==========================================================
        Button aBtLevel3 = (Button) findViewById(R.id.btLevel3);
        if (max_level >= 3) {
            aBtLevel3.setEnabled(true);
        } else {
            aBtLevel3.setEnabled(false);
        }

        //LEVEL4
        //==========================================================
        Button aBtLevel4 = (Button) findViewById(R.id.btLevel4);
        if (max_level >= 4) {
            aBtLevel4.setEnabled(true);
        } else {
            aBtLevel4.setEnabled(false);
        }

        //LEVEL5
        //==========================================================
        Button aBtLevel5 = (Button) findViewById(R.id.btLevel5);
        if (max_level >= 5) {
            aBtLevel5.setEnabled(true);
        } else {
            aBtLevel5.setEnabled(false);
        }

        //LEVEL6
        //==========================================================
        Button aBtLevel6 = (Button) findViewById(R.id.btLevel6);
        if (max_level >= 6) {
            aBtLevel6.setEnabled(true);
        } else {
            aBtLevel6.setEnabled(false);
        }

        //LEVEL7
        //==========================================================
        Button aBtLevel7 = (Button) findViewById(R.id.btLevel7);
        if (max_level >= 7) {
            aBtLevel7.setEnabled(true);
        } else {
            aBtLevel7.setEnabled(false);
        }

        //LEVEL8
        //==========================================================
        Button aBtLevel8 = (Button) findViewById(R.id.btLevel8);
        if (max_level >= 8) {
            aBtLevel8.setEnabled(true);
        } else {
            aBtLevel8.setEnabled(false);
        }

        //LEVEL9
        //==========================================================
        Button aBtLevel9 = (Button) findViewById(R.id.btLevel9);
        if (max_level >= 9) {
            aBtLevel9.setEnabled(true);
        } else {
            aBtLevel9.setEnabled(false);
        }

        //LEVEL10
        //==========================================================
        Button aBtLevel10 = (Button) findViewById(R.id.btLevel10);
        // With max_level at 9, this is the first button in the run to be disabled.
        if (max_level >= 10) {
            aBtLevel10.setEnabled(true);
        } else {
            aBtLevel10.setEnabled(false);
        }

        //LEVEL11
        //==========================================================
        Button aBtLevel11 = (Button) findViewById(R.id.btLevel11);
        if (max_level >= 11) {
            aBtLevel11.setEnabled(true);
        } else {
            aBtLevel11.setEnabled(false);
        }

        //LEVEL12
        //==========================================================
        Button aBtLevel12 = (Button) findViewById(R.id.btLevel12);
        if (max_level >= 12) {
            aBtLevel12.setEnabled(true);
        } else {
            aBtLevel12.setEnabled(false);
        }

        //LEVEL13
        //==========================================================
        Button aBtLevel13 = (Button) findViewById(R.id.btLevel13);
        if (max_level >= 13) {
            aBtLevel13.setEnabled(true);
        } else {
            aBtLevel13.setEnabled(false);
        }

        //LEVEL14
        //==========================================================
        Button aBtLevel14 = (Button) findViewById(R.id.btLevel14);
        if (max_level >= 14) {
            aBtLevel14.setEnabled(true);
        } else {
            aBtLevel14.setEnabled(false);
        }

        //LEVEL15
        //==========================================================
        Button aBtLevel15 = (Button) findViewById(R.id.btLevel15);
        if (max_level >= 15) {
            aBtLevel15.setEnabled(true);
        } else {
            aBtLevel15.setEnabled(false);
        }

        //LEVEL16
        //==========================================================
        Button aBtLevel16 = (Button) findViewById(R.id.btLevel16);
        if (max_level >= 16) {
            aBtLevel16.setEnabled(true);
        } else {
            aBtLevel16.setEnabled(false);
        }

        //LEVEL17
        //==========================================================
        Button aBtLevel17 = (Button) findViewById(R.id.btLevel17);
        if (max_level >= 17) {
            aBtLevel17.setEnabled(true);
        } else {
            aBtLevel17.setEnabled(false);
        }

        //LEVEL18
        //==========================================================
        Button aBtLevel18 = (Button) findViewById(R.id.btLevel18);
        if (max_level >= 18) {
            aBtLevel18.setEnabled(true);
        } else {
            aBtLevel18.setEnabled(false);
        }

        //LEVEL19
        //==========================================================
        Button aBtLevel19 = (Button) findViewById(R.id.btLevel19);
        if (max_level >= 19) {
            aBtLevel19.setEnabled(true);
        } else {
            aBtLevel19.setEnabled(false);
        }

        //LEVEL20
        //==========================================================
        Button aBtLevel20 = (Button) findViewById(R.id.btLevel20);
        if (max_level >= 20) {
            aBtLevel20.setEnabled(true);
        } else {
            aBtLevel20.setEnabled(false);
        }

        //LEVEL21
        //==========================================================
        Button aBtLevel21 = (Button) findViewById(R.id.btLevel21);
        // From level 21 upward the same comparison continues unchanged.
        if (max_level >= 21) {
            aBtLevel21.setEnabled(true);
        } else {
            aBtLevel21.setEnabled(false);
        }

        //LEVEL22
        //==========================================================
        Button aBtLevel22 = (Button) findViewById(R.id.btLevel22);
        if (max_level >= 22) {
            aBtLevel22.setEnabled(true);
        } else {
            aBtLevel22.setEnabled(false);
        }


        //LEVEL23
        //==========================================================
        Button aBtLevel23 = (Button) findViewById(R.id.btLevel23);
        if (max_level >= 23) {
            aBtLevel23.setEnabled(true);
        } else {
            aBtLevel23.setEnabled(false);
        }

        //LEVEL24
        //==========================================================
        Button aBtLevel24 = (Button) findViewById(R.id.btLevel24);
        if (max_level >= 24) {
            aBtLevel24.setEnabled(true);
        } else {
            aBtLevel24.setEnabled(false);
        }

        //LEVEL25
        //==========================================================
        Button aBtLevel25 = (Button) findViewById(R.id.btLevel25);
        if (max_level >= 25) {
            aBtLevel25.setEnabled(true);
        } else {
            aBtLevel25.setEnabled(false);
        }

        //LEVEL26
        //==========================================================
        Button aBtLevel26 = (Button) findViewById(R.id.btLevel26);
        if (max_level >= 26) {
            aBtLevel26.setEnabled(true);
        } else {
            aBtLevel26.setEnabled(false);
        }

        //LEVEL27
        //==========================================================
        Button aBtLevel27 = (Button) findViewById(R.id.btLevel27);
        if (max_level >= 27) {
            aBtLevel27.setEnabled(true);
        } else {
            aBtLevel27.setEnabled(false);
        }

        //LEVEL28
        //==========================================================
        Button aBtLevel28 = (Button) findViewById(R.id.btLevel28);
        if (max_level >= 28) {
            aBtLevel28.setEnabled(true);
        } else {
            aBtLevel28.setEnabled(false);
        }

        //LEVEL29
        //==========================================================
        Button aBtLevel29 = (Button) findViewById(R.id.btLevel29);
        if (max_level >= 29) {
            aBtLevel29.setEnabled(true);
        } else {
            aBtLevel29.setEnabled(false);
        }

        //LEVEL30
        //==========================================================
        Button aBtLevel30 = (Button) findViewById(R.id.btLevel30);
        // This is the last comparison. A max level above 30 changes nothing further, since no
        // button exists beyond level 30.
        if (max_level >= 30) {
            aBtLevel30.setEnabled(true);
        } else {
            aBtLevel30.setEnabled(false);
        }
    }

}
