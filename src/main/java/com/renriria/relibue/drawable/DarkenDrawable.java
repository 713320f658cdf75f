/*
 * Draws a wrapped drawable and then covers the current clip area with half-transparent black,
 * giving a darkened look for pressed buttons.
 */
package com.renriria.relibue.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DarkenDrawable extends Drawable {
	private Drawable source;
	private Paint paint;
	private Rect bounds = new Rect();
	
	public DarkenDrawable(Drawable source) {
		this.source = source;
		
		paint = new Paint();
		paint.setColor(Color.BLACK);
		// Alpha 127 out of 255 is roughly half opacity.
		paint.setAlpha(127);
	}
	
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void draw(Canvas canvas) {
		// The clip bounds are read before the source draws, so the overlay covers exactly the
		// visible area.
		canvas.getClipBounds(bounds);
		source.draw(canvas);
		
		// half-transparent black overlay on top of the source
		canvas.drawRect(bounds, paint);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
