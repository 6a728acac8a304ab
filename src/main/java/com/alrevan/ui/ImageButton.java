package com.alrevan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image above a label, taken from android:src and android:text in the layout.
 */
public class ImageButton extends LinearLayout {

	private final TextView label;

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		// attribute ids in ascending order, as obtainStyledAttributes needs them
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.src, android.R.attr.text });
		ImageView image = new ImageView(context);
		image.setImageDrawable(a.getDrawable(0));
		addView(image);
		label = new TextView(context);
		label.setText(a.getText(1));
		label.setGravity(Gravity.CENTER);
		addView(label);
		a.recycle();
	}

	public String getLabel() {
		return label.getText().toString();
	}

	public void setLabel(String text) {
		label.setText(text);
	}
}
