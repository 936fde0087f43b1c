/*
 * Signs a user in or sends them to registration. On creation it points the shared AppEnvironment
 * context at itself, and reads the game database and starts the services if this process has not
 * yet done so. Then it wires the buttons: the login button either warns about an empty field or
 * hands both values to StaticGame.loginUser.
 */
package com.evvovio.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvovio.lib.AppEnvironment;
import com.evvovio.quiz.R;
import com.evvovio.quiz.StaticApi;
import com.evvovio.quiz.StaticGame;

/**
 * Shown whenever an action needs a login and no user is stored. A successful login carries the
 * pending action on; the screens that action opens finish this one through AppEnvironment.
 */
public class LoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppEnvironment.context = this;

		// Only a screen that finds the database unread sets it up, and the services start only
		// after the database has been read, all before any button can trigger a login.
		if (!StaticGame.isDBInitialized()) {
			StaticGame.initFromDBSynchronous(getApplicationContext());
			StaticApi.initializeServices(getBaseContext().getApplicationContext());
		}

		final EditText aInputEmail = (EditText) findViewById(R.id.inputEmail);
		final EditText aInputPassword = (EditText) findViewById(R.id.inputPassword);

		Button aBtLogin = (Button) findViewById(R.id.btLogin);
		aBtLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String aEmail = aInputEmail.getText().toString();
				String aPassword = aInputPassword.getText().toString();
				// Only a truly empty field is refused; a field holding just spaces goes on to the
				// login.
				if (aEmail.equals("") || aPassword.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
					builder.setTitle(R.string.login_error)
					.setMessage(R.string.login_error_msg)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					StaticGame.loginUser(LoginActivity.this, aEmail, aPassword, true);
				}
			}
		});

		Button aBtRegister = (Button) findViewById(R.id.btRegister);
		aBtRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on each resume, so the shared context names this screen whenever it returns to
		// the front, whichever screen set it in between.
		AppEnvironment.context = this;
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
