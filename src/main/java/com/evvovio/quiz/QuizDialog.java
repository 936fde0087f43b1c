/*
 * Shows one themed alert dialog at a time and queues the rest: the constructor either draws its
 * request at once or adds it to a static first-in, first-out queue. Drawing pauses the game
 * countdown. Dismissing a dialog clears the visible flag, draws the next queued request, restarts
 * the countdown and then calls the closed dialog's listener. The flag, queue and listener are
 * static, so every instance shares them.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;

import java.util.LinkedList;
import java.util.Queue;

public class QuizDialog {
	/**
	 * True while a dialog drawn here is showing; while it is set, the constructor queues instead
	 * of drawing.
	 */
	private static boolean visibleDialog =  false;
	/**
	 * Waiting requests in arrival order, drawn one per dismissal.
	 */
	private static Queue<DialogData> queue = new LinkedList<DialogData>();
	/**
	 * Listener of the most recently drawn dialog; each drawDialog call overwrites it.
	 */
	private static OnQuizDialogDismissListener onDismissListener = null;
	
	public class DialogData{
		/**
		 * Default layout, kept when the constructor is given layout 0.
		 */
		public int layout = R.layout.dialog_fifty;
		public int title;
		public int icon;
		public Activity context = null;
		public OnQuizDialogDismissListener dismissListener = null;
	}
	
	public interface OnQuizDialogDismissListener {
		void onDismiss();
	}
	
	public QuizDialog(Activity context, int title, int layout, int drawable_icon, OnQuizDialogDismissListener listener){
		
		// DialogData is an inner, non-static class, so it needs an enclosing QuizDialog instance.
		DialogData data = this.new DialogData();
		data.title = title;
		if(layout!=0)
			data.layout = layout;
		data.context = context;
		data.icon = drawable_icon;
		data.dismissListener  = listener;
		
		if(!visibleDialog){
			visibleDialog = true;
			drawDialog(data);
		}
		else{			
			queue.add(data);
		}
	}
	
	private static void unqueDialog(){
		if(queue!=null){
			// poll returns null on an empty queue, which ends the chain and leaves visibleDialog
			// false.
			DialogData data=queue.poll();
			if(data!=null) {
				visibleDialog = true;
				drawDialog(data);
			}
		}
	}
	
	
	private static void drawDialog(DialogData data) {
		// Cambia el theme
		StaticGame.stopCountDownByUI(); 
		ContextThemeWrapper ctw = new ContextThemeWrapper(data.context, R.style.Theme_Transparent );
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		LayoutInflater inflater = data.context.getLayoutInflater();
				
		builder.setView(inflater.inflate(data.layout, null))		
		.setTitle(data.title)
	    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()  {
	           public void onClick(DialogInterface dialog, int id) {	
	               dialog.dismiss();	       
	           }
	       }).setOnKeyListener(new DialogInterface.OnKeyListener(){
	        	
	    	    @Override
	    	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	               if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	                    dialog.cancel();	                  
	               }        
	               // Returning false leaves the key event unconsumed even after cancel.
	               return false;
	    	    }
	        });
		// Icon 0 means no icon is set.
		if(data.icon != 0)
			builder.setIcon(data.icon);
		AlertDialog dialog = builder.create();				       
		onDismissListener = data.dismissListener;
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The next queued dialog replaces the static listener, so keep this dialog's one
				OnQuizDialogDismissListener listener = onDismissListener;
				visibleDialog = false;
				unqueDialog();
				StaticGame.startCountDownByUI();
				if(listener!=null)
					listener.onDismiss();
			}
		});
					       		
		dialog.show();
		
		// getButton only returns the button once show has built the dialog's views, so the styling
		// must come after show.
		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if(b != null)
			b.setBackgroundDrawable(data.context.getResources().getDrawable(R.drawable.default_button_bg));
	}
	
}
