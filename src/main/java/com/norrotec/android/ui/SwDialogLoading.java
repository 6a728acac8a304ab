/*
 * Shows a loading dialog whose content is one centered image built in code, with no layout file.
 * Both constructors store the context and then call the setup routine.
 */
package com.norrotec.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrevan.manage.R;

public class SwDialogLoading extends Dialog {
	Context context;

	public SwDialogLoading(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// ini must run after the context field is set, because it builds its views from that
		// field.
		this.ini();
	}

	public SwDialogLoading(Context context) {
		super(context);
		this.context = context;
		this.ini();
	}

	void ini() {
		LinearLayout line = new LinearLayout(context);
		line.setMinimumHeight(60);
		line.setGravity(Gravity.CENTER);
		line.setOrientation(LinearLayout.HORIZONTAL);
		ImageView image = new ImageView(context);
		// Width and height are raw pixels, not density-scaled, so the image looks smaller on
		// denser screens.
		image.setLayoutParams(new ViewGroup.LayoutParams(300, 460));
		image.setImageResource(R.drawable.jzzpic_324x172);
		line.addView(image);
		this.setContentView(line);
	}

	// Consumes every key event, so keys such as Back do not close the dialog
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
