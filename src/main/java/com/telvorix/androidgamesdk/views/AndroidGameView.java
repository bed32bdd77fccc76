/*
 * SurfaceView that passes its touch events and surface lifecycle to two optional listeners. Holder
 * callbacks set the ready flag and call the listener's ready and unavailable methods, and size
 * changes are forwarded height first. A listener set after the surface exists gets the ready and
 * size calls replayed, so it is not left waiting for a callback that already happened.
 */
package com.telvorix.androidgamesdk.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telvorix.androidgamesdk.TouchEventListener;
import com.telvorix.androidgamesdk.ViewStateListener;

public class AndroidGameView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * True between surfaceCreated and surfaceDestroyed; setViewStateListener checks it to decide
	 * whether to replay the ready call.
	 */
	private boolean ready;
	private TouchEventListener touchEventListener;
	private ViewStateListener viewStateListener;

	public AndroidGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers this view for the holder's create, change and destroy callbacks, then asks for
		// a 32-bit RGBA surface.
		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// Without a listener the result stays false, so the event is not consumed.
		if (touchEventListener != null)
			result = touchEventListener.onTouchEvent(event);
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.d("Diagnostics", "onSizeChanged " + w + "X" + h);
		if (viewStateListener != null)
			viewStateListener.onViewChanged(h, w, oldh, oldw);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("Diagnostics", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("Diagnostics", "surfaceCreated");
		if (viewStateListener != null) {
			viewStateListener.onViewReady();
		}
		ready = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("Diagnostics", "surfaceDestroyed");
		if (viewStateListener != null) {
			viewStateListener.onViewUnavailable();
		}
		ready = false;
	}

	public void setFormat(int format) {
		SurfaceHolder holder = getHolder();
		synchronized (holder) {
			holder.setFormat(format);
		}
	}

	public ViewStateListener getViewStateListener() {
		return viewStateListener;
	}

	public void setViewStateListener(ViewStateListener viewStateListener) {
		this.viewStateListener = viewStateListener;
		if (ready && viewStateListener != null) {
			viewStateListener.onViewReady();
			// Old sizes are passed as 0, 0 because this listener has seen no earlier size.
			viewStateListener.onViewChanged(getHeight(), getWidth(), 0, 0);
		}
	}

	public TouchEventListener getTouchEventListener() {
		return touchEventListener;
	}

	public void setTouchEventListener(TouchEventListener touchEventListener) {
		this.touchEventListener = touchEventListener;
	}
}
