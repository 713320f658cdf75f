/*
 * Lays out drum pads in a three-column grid and reports a tap on any pad to one listener as that
 * pad's index. Pads are added one call at a time, and the grid gains rows as higher indexes
 * arrive. Calling setButtonDrawable again with an index already used adds a second pad to the same
 * cell rather than replacing the first.
 */
package com.renriria.relibue.drum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class DrumView extends GridLayout {
	private static final int COLUMNS = 3;

	private OnButtonClickListener listener;

	public DrumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColumnCount(COLUMNS);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	// one pad at the cell of its index, row by row, named by its sound; its drawable follows the pressed state
	public void setButtonDrawable(Drawable drawable, final int index, CharSequence sound) {
		TextView pad = new TextView(getContext());
		pad.setBackgroundDrawable(drawable);
		pad.setText(sound);
		pad.setTextColor(Color.WHITE);
		pad.setGravity(Gravity.CENTER);
		pad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before a listener is set are dropped.
				if(listener != null) {
					listener.onButtonClicked(DrumView.this, index);
				}
			}
		});
		// Index 4, for example, lands at row 1, column 1. A weight of 1 on each spec, together
		// with the zero width and height set below, shares the grid's space equally among rows and
		// among columns instead of sizing each cell to its text.
		LayoutParams params = new LayoutParams(spec(index / COLUMNS, 1f), spec(index % COLUMNS, 1f));
		params.width = 0;
		params.height = 0;
		addView(pad, params);
	}

	public interface OnButtonClickListener {
		void onButtonClicked(DrumView view, int index);
	}
}
