/*
 * Wraps a Dialog built from the contactusdialog layout, with a call button and a cancel button
 * whose click handlers are supplied by the caller; show() displays it.
 */
package com.alrevan.manage;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactUsDialog {

	Context ctx;
	LinearLayout area_data;
	TextView btn_call,btn_cancel;
	public Dialog mDialog;
	View.OnClickListener okListener;
	View.OnClickListener cancelListener;
	/**
	 * The window is centered, full width and content height, and closes on a touch outside it. A
	 * null listener leaves its button without a handler. The buttons do not close the dialog
	 * themselves; a listener can close it through the public mDialog.
	 */
	public ContactUsDialog(Context context,View.OnClickListener okListener,View.OnClickListener cancelListener)
	{
		mDialog = new Dialog(context, R.style.dialog);
		Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(R.layout.contactusdialog);
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        mDialog.setCanceledOnTouchOutside(true);
        
        btn_call=(TextView) mDialog.findViewById(R.id.btn_call);
		btn_cancel=(TextView) mDialog.findViewById(R.id.btn_cancel);
		if(okListener!=null)
		{
			btn_call.setOnClickListener(okListener);
		}
		if(cancelListener!=null)
		{
			btn_cancel.setOnClickListener(cancelListener);
		}
	}
	
	public void show()
	{
		mDialog.show();
	}

}
