/*
 * Shows a full-screen, translucent, non-cancelable dialog with a running frame animation as soon
 * as it is constructed, so it must be built on the UI thread; callers later call dismiss and may
 * call setMessage.
 */
package app.quotes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.picturequotes.R;

public class LoadingDialog {

	private Activity activity;
	private Dialog dialog;
        AnimationDrawable animation;

	public LoadingDialog(Activity activity) {
        this.activity = activity;
		show();
    }

	private void show() {
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = activity.getLayoutInflater().inflate(R.layout.process_dialog, null);
		dialog.setContentView(view);

		dialog.setCancelable(false);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imageViewProcess);
                //to start the animation immediately
       animation = (AnimationDrawable) imageView.getDrawable();
        animation.setCallback(imageView);
        // Passing true for restart makes the animation begin again from its first frame.
        animation.setVisible(true, true);
        animation.start();

		dialog.show();
	}

	/**
	 * The animation is stopped before the dialog is closed so it does not keep running for a view
	 * that is gone.
	 */
	public void dismiss() {
                if(animation!=null){
                animation.stop();
                }

		dialog.dismiss();
	}

	/**
	 * The message view is made visible here, whatever visibility the layout gives it.
	 */
	public void setMessage(String message) {
		final TextView textViewMsg = (TextView) dialog.findViewById(R.id.textViewMsg);
		textViewMsg.setVisibility(View.VISIBLE);
		textViewMsg.setText(message);
		
	}

}
