/*
 * Measures its children with unlimited height to learn the full content height, then reports only
 * the height its parent allows. Touch moves scroll the content within the difference between the
 * two. Intercepting only once a drag has begun lets the buttons still receive taps.
 */
package com.mivorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Dashboard layout whose buttons are its direct children. It keeps the height it is given and
 * scrolls with a drag when the buttons are taller than that.
 */
public class ScrollableDashboardLayout extends LinearLayout {
	private int contentHeight;
	private float lastY;
	private boolean dragging;

	public ScrollableDashboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED height spec lets the children take all the height they need, which is
		// then recorded as contentHeight.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		contentHeight = getMeasuredHeight();
		// resolveSize caps the content height by an AT_MOST or EXACTLY parent spec, so the view
		// fits its space while contentHeight keeps the full size.
		setMeasuredDimension(getMeasuredWidth(), resolveSize(contentHeight, heightMeasureSpec));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return drag(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		drag(event);
		// Always true, so the rest of the gesture keeps coming here.
		return true;
	}

	/** Follows a vertical drag past the touch slop; true while dragging. */
	private boolean drag(MotionEvent event) {
		// Taken before ACTION_DOWN resets lastY; until a drag starts, lastY is not moved, so the
		// slop check measures from the down point.
		float dy = lastY - event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && (dragging
				|| Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
			dragging = true;
			lastY = event.getY();
			int range = Math.max(0, contentHeight - getHeight());
			// Clamped to 0..range, e.g. content 900 and height 600 give range 300, so a scroll of
			// 280 plus dy 40 stops at 300.
			scrollTo(0, Math.max(0, Math.min(range, getScrollY() + (int) dy)));
		}
		return dragging;
	}
}
