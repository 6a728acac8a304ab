package com.alrevan.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A menu tile: an ImageButton shown in the menu grids.
 */
public class MenuImageButton extends ImageButton {

	public MenuImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
