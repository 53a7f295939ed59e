/*
 * Wraps an Android CountDownTimer for use from a TextView, forwarding each tick and the finish to
 * a CountDownListener; the view never sets its own text. Starting cancels any earlier timer, so at
 * most one of them keeps running, and running reports whether one is active.
 */
package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import lib.sdk.core.listener.CountDownListener;

/**
 * 通用 倒计时TextView 
 */
public class CountDownTextView extends TextView {
	public CountDownTimer countDownTimer;
	public boolean running;
	public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CountDownTextView(Context context) {
		super(context);
	}
	
	public void stop() {
		cancelTimer();
	}
	/**
	 * 倒计时类
	 * @param start  倒计时的开始  秒
	 * @param intervalMillis   每次回调的间隔  毫秒
	 */
	public void start (long start,long intervalMillis,final CountDownListener listener){
		// A non-positive start is ignored and leaves any running timer untouched.
		if(start<=0){
			return;
		}
		// The old timer is cancelled first so two timers don't both call their listeners.
		cancelTimer();
		countDownTimer =new CountDownTimer(start*1000, intervalMillis) {
			@Override
			public void onFinish() {
				running = false;
				listener.onFinish();
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Remaining milliseconds are truncated to whole seconds: 2999 ms reports 2.
				listener.onTick((int) (millisUntilFinished/1000));
			}
		};
		countDownTimer.start();
		running = true;
	}

	public void cancelTimer() {
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		running = false;
	}
}
