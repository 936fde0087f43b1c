/*
 * Shows the user names found by a search and turns a tap on a name into a new-game request against
 * that user. The caller passes two parallel lists: the names back the ArrayAdapter and its row
 * count, and the ids are read at the same position. Each row's tag holds a ViewHolder with the
 * name view and the id currently shown. The tap handler, set once when a row is inflated, reads
 * that id at tap time after login.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.AppEnvironment;
import com.evvovio.user.LoginActivity;

import java.util.ArrayList;

public class UserArrayAdapter extends ArrayAdapter<String>
{
	private final Activity context;

	private final ArrayList<String> names;
	/**
	 * Read at the same index as names, so it must have at least as many entries as names; getView
	 * reads it for every row.
	 */
	private final ArrayList<Integer> guids;

	public UserArrayAdapter(Activity context,
                            ArrayList<String> aNameArray,ArrayList<Integer> aGuidArray)
	{
		super(context, R.layout.row_user, aNameArray);

		this.context = context;

		this.names = aNameArray;

        this.guids = aGuidArray;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView = convertView;
		if(rowView==null)
		{
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.row_user, null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.tvName);

            // The listener is added only when a new row is inflated, and recycled rows keep it. It
            // still targets the right user because getView rewrites viewHolder.guid each time the
            // row is bound to a position.
            viewHolder.text.setOnClickListener(new View.OnClickListener(){

                /**
                 * On click we need to send a request to do a new game
                 * @param iView
                 */
                @Override
                public void onClick(View iView) {
                    // The fight request is sent from onLoginSucceed, so it needs a successful
                    // login and uses the token handed to that callback.
                    StaticGame.WhenUserLogged onLogged = new StaticGame.WhenUserLogged(AppEnvironment.context);
                    onLogged.execute(new StaticGame.OnUserLogged() {
                        /**
                         * When login is succeeded we can request the fight
                         * @param aAuthToken
                         */
                        @Override
                        public void onLoginSucceed(String aAuthToken) {

                            StaticGame.showLoading(AppEnvironment.context);

                            StaticApi.LevelFetcher.queryQuizNewFight(viewHolder.guid, aAuthToken, new EvvovioServiceInterface.ServiceInterfaceCallback() {

                                @Override
                                public void execute(final Bom iBom) {

                                    final BomBoolean aResult = (BomBoolean) iBom;

                                    // A true result means the request was accepted. A confirmation
                                    // toast is shown and HomeActivity is started. If the current
                                    // context is a LoginActivity, it is also finished.
                                    if(aResult.getValue())
                                    {
                                        Toast.makeText(AppEnvironment.context,AppEnvironment.context.getString(R.string.multiplayer_requested_ok), Toast.LENGTH_SHORT).show();

                                        StaticGame.hideLoading();

                                        Intent intent = new Intent(AppEnvironment.context, HomeActivity.class);
                                        AppEnvironment.context.startActivity(intent);
                                        if(AppEnvironment.context instanceof LoginActivity)
                                            ((LoginActivity)AppEnvironment.context).finish();
                                    } else {

                                        Toast.makeText(AppEnvironment.context,AppEnvironment.context.getString(R.string.multiplayer_requested_failed), Toast.LENGTH_SHORT).show();
                                        StaticGame.hideLoading();
                                    }

                                }

                                @Override
                                public void executeOnError(final Bom iBom) {

                                    // Transport errors and a false result show the same failure
                                    // message, and every branch hides the loading indicator that
                                    // was shown before the request.
                                    Toast.makeText(AppEnvironment.context,AppEnvironment.context.getString(R.string.multiplayer_requested_failed), Toast.LENGTH_SHORT).show();
                                    StaticGame.hideLoading();
                                }

                            });
                        }
                    });
                }

            });

            // store holder with view
            rowView.setTag(viewHolder);

		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.text.setText(names.get(position));
        // Refreshed on every bind, not only on inflation, so the stored id always matches the name
        // set just above.
        holder.guid = guids.get(position);

		return rowView;
	}
    static class ViewHolder {
        public TextView text;
        public int guid;
    }
}
