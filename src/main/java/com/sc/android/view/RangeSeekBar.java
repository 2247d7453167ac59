package com.sc.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysalor.elivetv.RangeSeekBarAttrs;

/**
 * A track with one or more draggable thumbs on a scale from scaleMin to scaleMax, the range
 * between the first and the last thumb, and a marker at the current progress. Each move of a
 * thumb is told to the SeekBarListener with the thumb's index and value.
 */
public class RangeSeekBar extends View {
	private static final int HORIZONTAL = 0;
	private int orientation;
	private boolean limitThumbRange;
	private float scaleMin, scaleMax, scaleStep;
	private Drawable thumb, track, range;
	private int thumbWidth, thumbHeight;
	private int[] values;
	private int progress = 0;
	private int activeThumb = -1;
	private SeekBarListener listener = null;
	private final Paint paint = new Paint();

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, RangeSeekBarAttrs.RangeSeekBar);
		orientation = attributes.getInt(RangeSeekBarAttrs.RangeSeekBar_orientation, HORIZONTAL);
		limitThumbRange = attributes.getBoolean(RangeSeekBarAttrs.RangeSeekBar_limitThumbRange, true);
		scaleMin = attributes.getFloat(RangeSeekBarAttrs.RangeSeekBar_scaleMin, 0);
		scaleMax = attributes.getFloat(RangeSeekBarAttrs.RangeSeekBar_scaleMax, 100);
		scaleStep = attributes.getFloat(RangeSeekBarAttrs.RangeSeekBar_scaleStep, 1);
		thumb = attributes.getDrawable(RangeSeekBarAttrs.RangeSeekBar_thumb);
		track = attributes.getDrawable(RangeSeekBarAttrs.RangeSeekBar_track);
		range = attributes.getDrawable(RangeSeekBarAttrs.RangeSeekBar_range);
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		thumbWidth = attributes.getDimensionPixelSize(RangeSeekBarAttrs.RangeSeekBar_thumbWidth,
				thumb != null && thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() : size);
		thumbHeight = attributes.getDimensionPixelSize(RangeSeekBarAttrs.RangeSeekBar_thumbHeight,
				thumb != null && thumb.getIntrinsicHeight() > 0 ? thumb.getIntrinsicHeight() : size);
		int count = attributes.getInt(RangeSeekBarAttrs.RangeSeekBar_thumbs, 2);
		attributes.recycle();
		resetThumb(count);
	}

	public void setListener(SeekBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Moves the progress marker; the thumbs stay where they are.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * Sets the top of the scale and spreads the thumbs again, the first at scaleMin and the last
	 * at the new max.
	 */
	public void setMax(int max) {
		scaleMax = max;
		resetThumb(values.length);
	}

	/**
	 * Sets the number of thumbs and spreads them evenly from scaleMin to scaleMax; a single thumb
	 * sits at scaleMin.
	 */
	public void resetThumb(int count) {
		values = new int[Math.max(count, 1)];
		for (int i = 1; i < values.length; i++) {
			values[i] = Math.round(scaleMin + (scaleMax - scaleMin) * i / (values.length - 1));
		}
		values[0] = Math.round(scaleMin);
		invalidate();
	}

	private int length() {
		return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
				: getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private float start() {
		return (orientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop()) + thumbWidth / 2f;
	}

	private float span() {
		return Math.max(length() - thumbWidth, 1);
	}

	private float valueToPos(int value) {
		if (scaleMax <= scaleMin) {
			return start();
		}
		float clamped = Math.max(scaleMin, Math.min(scaleMax, value));
		return start() + (clamped - scaleMin) / (scaleMax - scaleMin) * span();
	}

	private int posToValue(float pos) {
		float fraction = Math.max(0, Math.min(1, (pos - start()) / span()));
		float value = scaleMin + fraction * (scaleMax - scaleMin);
		if (scaleStep > 0) {
			value = scaleMin + Math.round((value - scaleMin) / scaleStep) * scaleStep;
		}
		return Math.round(Math.min(value, scaleMax));
	}

	/** Bounds from alongFrom to alongTo along the bar and across it centred, with the given thickness. */
	private Rect bounds(float alongFrom, float alongTo, int thickness) {
		int centre = orientation == HORIZONTAL ? getHeight() / 2 : getWidth() / 2;
		int acrossFrom = centre - thickness / 2, acrossTo = acrossFrom + thickness;
		return orientation == HORIZONTAL ? new Rect((int) alongFrom, acrossFrom, (int) alongTo, acrossTo)
				: new Rect(acrossFrom, (int) alongFrom, acrossTo, (int) alongTo);
	}

	private void draw(Canvas canvas, Drawable drawable, Rect rect, int color) {
		if (drawable != null) {
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			paint.setColor(color);
			canvas.drawRect(rect, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int thickness = Math.max(thumbHeight / 4, 2);
		draw(canvas, track, bounds(start(), start() + span(), thickness), Color.GRAY);
		if (values.length > 1) {
			draw(canvas, range, bounds(valueToPos(values[0]), valueToPos(values[values.length - 1]), thickness), Color.CYAN);
		}
		float progressPos = valueToPos(progress);
		draw(canvas, null, bounds(progressPos - 1, progressPos + 1, thumbHeight), Color.WHITE);
		for (int value : values) {
			float pos = valueToPos(value);
			draw(canvas, thumb, bounds(pos - thumbWidth / 2f, pos + thumbWidth / 2f, thumbHeight), Color.LTGRAY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = orientation == HORIZONTAL ? 0 : thumbHeight + getPaddingLeft() + getPaddingRight();
		int height = orientation == HORIZONTAL ? thumbHeight + getPaddingTop() + getPaddingBottom() : 0;
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	/**
	 * A press takes the nearest thumb, which then follows the finger until it is lifted. With
	 * limitThumbRange a thumb cannot pass its neighbours.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float pos = orientation == HORIZONTAL ? event.getX() : event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activeThumb = 0;
				for (int i = 1; i < values.length; i++) {
					if (Math.abs(valueToPos(values[i]) - pos) < Math.abs(valueToPos(values[activeThumb]) - pos)) {
						activeThumb = i;
					}
				}
				moveThumb(pos);
				return true;
			case MotionEvent.ACTION_MOVE:
				moveThumb(pos);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				moveThumb(pos);
				activeThumb = -1;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void moveThumb(float pos) {
		if (activeThumb < 0) {
			return;
		}
		int value = posToValue(pos);
		if (limitThumbRange) {
			if (activeThumb > 0) {
				value = Math.max(value, values[activeThumb - 1]);
			}
			if (activeThumb < values.length - 1) {
				value = Math.min(value, values[activeThumb + 1]);
			}
		}
		if (value != values[activeThumb]) {
			values[activeThumb] = value;
			invalidate();
			if (listener != null) {
				listener.onSeek(activeThumb, value);
			}
		}
	}
}
