/*
 * Registers a new account from a form that adapts to the device. When UserEmailFetcher returns
 * addresses, the email is picked from a spinner and a button toggles extra username and password
 * fields; when it returns none, every typed field is shown. Sending fills in a missing password
 * and email, calls queryUserRegister, and on a returned token stores the email and password and
 * raises the logged-in event. A missing token or a request error opens a dialog with the server's
 * message or a generic one.
 */
package com.evvovio.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.UserToken;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.email.UserEmailFetcher;
import com.evvovio.quiz.R;
import com.evvovio.quiz.StaticApi;
import com.evvovio.quiz.StaticGame;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Register activity
 */
public class RegisterActivity extends Activity {

	private EditText aInputUsername;
	private EditText aInputUserReadableName;
	private EditText aInputEmail;
	private EditText aInputPassword;
	private Spinner aSpinnerEmail;
	private Button aBtMoreData;
	private Button aBtSend;
	private String[] array_spinner;

	/**
	 * Static, so one value is shared by every instance of the activity. onCreate resets it through
	 * onConfiguredEmails or onNoConfiguredEmails before the toggle can be used.
	 */
	private static boolean show_all_data=false;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		aInputUsername =         (EditText)    findViewById(R.id.inputUsername);
        aInputUserReadableName = (EditText)    findViewById(R.id.inputUserReadableName);
		aInputEmail =            (EditText)    findViewById(R.id.inputEmail);
		aInputPassword =         (EditText)    findViewById(R.id.inputPassword);
		aSpinnerEmail =          (Spinner)     findViewById(R.id.spinner_email);
		aBtMoreData =            (Button)      findViewById(R.id.btMoreData);
		aBtSend =                (Button)      findViewById(R.id.btSend);

        final String[] emails = UserEmailFetcher.getEmails(this.getApplicationContext());

        // A null result selects the full typed form; a non-null array selects the spinner form.
        if(emails != null) {
            array_spinner=new String[emails.length];
            for (int i=0;i<emails.length;i++)
            {
                array_spinner[i]=emails[i];
            }
            onConfiguredEmails();
        } else {
            array_spinner=new String[1];
            // The spinner gets one placeholder entry. It is hidden in this case and never read,
            // because the send handler reads the spinner only when emails is non-null.
            array_spinner[0] = "NO HAY EMAIL";
            onNoConfiguredEmails();
        }

		ArrayAdapter<String>adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array_spinner);
		adapter.setDropDownViewResource
		(android.R.layout.simple_spinner_dropdown_item);
		aSpinnerEmail.setAdapter(adapter);


		aBtMoreData.setOnClickListener(new View.OnClickListener(){

            static final boolean all_data=false;

			@Override
			public void onClick(View v) {
				// Flips between the basic fields and the extra username and password fields, and
				// relabels the button for the next tap.
				if(!show_all_data){
					showMoreData();
                    show_all_data=true;
                    aBtMoreData.setText(R.string.less_data);
                }else{
					showBasicFields();
                    aBtMoreData.setText(R.string.more_data);
                    show_all_data=false;
                }
			}
		});

		aBtSend.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String aUsername = aInputUsername.getText().toString();
				String aPassword = aInputPassword.getText().toString();
				// If empty we generate random password
				if (aPassword.equals("")) {
					// A random 40-bit number written in base 32 gives at most 8 characters, since
					// 32^8 equals 2^40; values below 32^7 give fewer. The result is later saved by
					// writeUserData along with the email.
					SecureRandom random = new SecureRandom();
					aPassword = new BigInteger(40, random).toString(32);
				}
				final String password = aPassword;
				String readableName = aInputUserReadableName.getText().toString();
				String email =aInputEmail.getText().toString();
				// If empty we use the email selected in the spinner
				if (email.equals("") && emails != null) {
					// With no typed email and a device list, the spinner's current choice is used.
					// With no device list, the email stays as typed and may be empty.
					email = aSpinnerEmail.getSelectedItem().toString();
				}
				final String aEmail = email;

				Log.i("PAAA", aEmail);
				StaticGame.showLoading(RegisterActivity.this);

				StaticApi.LevelFetcher.queryUserRegister(aEmail,aUsername,
						password,readableName, StaticGame.getLanguage(), new EvvovioServiceInterface.ServiceInterfaceCallback() {

                    @Override
                    public void execute(final Bom iBom) {
                        final UserToken aAuthToken = (UserToken) iBom;

                        // On a token, the email and the typed or generated password are stored
                        // first, and then triggerUserLoggedEvent is called with the token.
                        if(aAuthToken != null && aAuthToken.getToken() != null) {
							Log.i("CORRECT LOGIN", "Auth token received");
							StaticGame.writeUserData(RegisterActivity.this, aEmail, password);
							StaticGame.triggerUserLoggedEvent(aAuthToken.getToken());
                        } else {
							showWrongRegister(aAuthToken);
							Log.i("ERROR",String.valueOf(aAuthToken.getErrorDescription()));
							Log.i("ERROR",Integer.toString(aAuthToken.getErrorCode()));

                        }
						// The loading indicator is hidden after either outcome has been handled.
						StaticGame.hideLoading();

                    }

                    @Override
                    public void executeOnError(final Bom iBom) {

						StaticGame.hideLoading();
						showWrongRegister(iBom);
                    }

                });
			}
		});

	}
    /**
     * show_all_data false matches the basic fields shown here, so the first tap of the toggle
     * expands the form.
     */
    private void onConfiguredEmails(){
		showBasicFields();
		show_all_data=false;
    }
    /**
     * Every field is shown and the toggle button is hidden, so show_all_data stays true while this
     * screen is open.
     */
    private void onNoConfiguredEmails(){
    	showAllFields();
    	show_all_data=true;
    }
	private void showBasicFields(){
        aInputUsername.setVisibility(View.GONE);
        aInputUserReadableName.setVisibility(View.VISIBLE);
		aInputEmail.setVisibility(View.GONE);
		aInputPassword.setVisibility(View.GONE);
		aSpinnerEmail.setVisibility(View.VISIBLE);
		aBtMoreData.setVisibility(View.VISIBLE);
	}
	/**
	 * Adds the username and password fields but keeps the typed email field hidden; only
	 * showAllFields shows that field.
	 */
	private void showMoreData(){
        aInputUsername.setVisibility(View.VISIBLE);
        aInputUserReadableName.setVisibility(View.VISIBLE);
		aInputEmail.setVisibility(View.GONE);
		aInputPassword.setVisibility(View.VISIBLE);
		aSpinnerEmail.setVisibility(View.VISIBLE);
		aBtMoreData.setVisibility(View.VISIBLE);
	}
	private void showAllFields(){
        aInputUsername.setVisibility(View.VISIBLE);
        aInputUserReadableName.setVisibility(View.VISIBLE);
		aInputEmail.setVisibility(View.VISIBLE);
		aInputPassword.setVisibility(View.VISIBLE);
		aSpinnerEmail.setVisibility(View.GONE);
		aBtMoreData.setVisibility(View.GONE);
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

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showWrongRegister(final Bom iBom) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String message;
		// A negative error code or a missing description falls back to the generic register
		// message. Otherwise the description is parsed as HTML and shown as plain text, so server
		// markup does not appear as tags.
		if (iBom.getErrorCode() < 0 || iBom.getErrorDescription() == null) {
			message = getString(R.string.register_problem);
		} else {
			message = Html.fromHtml(iBom.getErrorDescription()).toString();
		}

        
        builder.setTitle(R.string.register)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        dialog.cancel();
                    }
                    // Returning false leaves the key unconsumed, so the dialog's own Back handling
                    // still runs after the cancel.
                    return false;
                }

                });


        final AlertDialog dialog = builder.create();
        dialog.show();

    }

}
