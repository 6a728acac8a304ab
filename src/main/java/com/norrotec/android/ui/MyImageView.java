package com.norrotec.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Image tile that reports a click as itself.
 */
public class MyImageView extends ImageView {

	public interface OnViewClickListener {
		void onViewClick(MyImageView view);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickIntent(final OnViewClickListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onViewClick(MyImageView.this);
			}
		});
	}
}
