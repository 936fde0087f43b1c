/*
 * Renders one leaderboard row per entry from parallel lists of names and scores. The first three
 * positions show a medal image with the plain name, and later positions hide the image and prefix
 * the rank number. The three medal bitmaps are static: each is decoded the first time an adapter
 * is built and reused by every later one.
 */
package com.evvovio.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.quiz.R;

import java.util.ArrayList;

public class RankingArrayAdapter extends ArrayAdapter<String>
{
	static private Bitmap mBitmapScore1st = null;
	static private Bitmap mBitmapScore2nd = null;
	static private Bitmap mBitmapScore3st = null;
	
	private final Activity mContext;
	
	private final ArrayList<String> mNames;
	/**
	 * Indexed with the same position as mNames, whose size sets the row count, so it needs at
	 * least as many entries.
	 */
	private final ArrayList<Integer> mScores;
	
	public RankingArrayAdapter(Activity context,
                               ArrayList<String> aNameArray, ArrayList<Integer> aScoreArray) 
	{
		super(context, R.layout.activity_list_ranking, aNameArray);
		
		mContext = context;
			
		mNames = aNameArray;
		mScores = aScoreArray;

		// Each bitmap is decoded only while its static field is null, so building the adapter
		// again does not decode it again.
		if (mBitmapScore1st == null)
			mBitmapScore1st = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.score_1st); 
		if (mBitmapScore2nd == null)
			mBitmapScore2nd = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.score_2nd);
		if (mBitmapScore3st == null)
			mBitmapScore3st = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.score_3st);
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView = convertView;
		if(rowView==null)
		{
            LayoutInflater inflater = mContext.getLayoutInflater();
            rowView = inflater.inflate(R.layout.activity_list_ranking, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mName =     (TextView) rowView.findViewById(R.id.label);
            viewHolder.mScore =      (TextView) rowView.findViewById(R.id.score);
            viewHolder.mScorePic = (ImageView) rowView.findViewById(R.id.score_position_pic);
            // store holder with view
            rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.mScore.setText(Integer.toString(mScores.get(position)));
		// Positions are 0-based but shown 1-based: position 3 becomes "4. " followed by the name,
		// while positions 0, 1 and 2 pick the first, second and third bitmaps.
		if (position > 2)
		{
			// Visibility is set on both branches because rows are recycled: a row that showed a
			// medal can be reused for position 5 and must hide it.
			holder.mScorePic.setVisibility(View.GONE);
			holder.mName.setText(Integer.toString(position+1) + ". " +mNames.get(position));
		}
		else
		{
			holder.mName.setText(mNames.get(position));
			holder.mScorePic.setVisibility(View.VISIBLE);
			switch (position)
			{
			case 0:
				holder.mScorePic.setImageBitmap(mBitmapScore1st);
				break;
			case 1:
				holder.mScorePic.setImageBitmap(mBitmapScore2nd);
				break;
			case 2:
				holder.mScorePic.setImageBitmap(mBitmapScore3st);
				break;			
			}
		}
		return rowView;
	}
    static class ViewHolder {
        public TextView mName;
        public TextView mScore;
        public ImageView mScorePic;
    }
}
