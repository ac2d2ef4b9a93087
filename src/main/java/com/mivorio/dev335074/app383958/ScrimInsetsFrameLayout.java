/*
 * Paints a scrim drawable over the system window insets this frame layout receives, on top of its
 * children. fitSystemWindows stores the insets and enables drawing only when a drawable was set.
 * draw then fills four strips: full-width top and bottom bands, and left and right bands between
 * them.
 */
package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
	private Drawable scrimDrawable;
	
	private OnInsetsCallback insetsCallback;
	
	private Rect insets;
	private Rect scrimBounds = new Rect();

	public static interface OnInsetsCallback {
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAttributes(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
		if (a != null) {
			this.scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);

			a.recycle();

			// Drawing stays off until fitSystemWindows has insets to paint.
			this.setWillNotDraw(true);
		}
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();
		if ((this.insets != null) && (this.scrimDrawable != null)) {
			int restoreCount = canvas.save();
			// Offsets by the scroll position so the strips stay on the visible edges.
			canvas.translate(this.getScrollX(), this.getScrollY());

			// Top
			this.scrimBounds.set(0, 0, width, this.insets.top);
			this.scrimDrawable.setBounds(this.scrimBounds);
			this.scrimDrawable.draw(canvas);

			// Bottom
			this.scrimBounds.set(0, height - this.insets.bottom, width, height);
			this.scrimDrawable.setBounds(this.scrimBounds);
			this.scrimDrawable.draw(canvas);

			// Left
			this.scrimBounds.set(0, this.insets.top, this.insets.left, height - this.insets.bottom);
			this.scrimDrawable.setBounds(this.scrimBounds);
			this.scrimDrawable.draw(canvas);

			// Right
			this.scrimBounds.set(width - this.insets.right, this.insets.top, width, height - this.insets.bottom);
			this.scrimDrawable.setBounds(this.scrimBounds);
			this.scrimDrawable.draw(canvas);

			canvas.restoreToCount(restoreCount);
		}
	}

	protected boolean fitSystemWindows(Rect insets) {
		this.insets = new Rect(insets);
		this.setWillNotDraw(this.scrimDrawable == null);
		ViewCompat.postInvalidateOnAnimation(this);

		// Returning true marks the insets as consumed.
		return true;
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.scrimDrawable != null) {
			// Setting the callback lets the drawable request redraws of this view while it is
			// attached; detaching clears it again.
			this.scrimDrawable.setCallback(this);
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.scrimDrawable != null) {
			this.scrimDrawable.setCallback(null);
		}
	}
	
	public void setOnInsetsCallback(OnInsetsCallback callback) {
		this.insetsCallback = callback;
	}
}
