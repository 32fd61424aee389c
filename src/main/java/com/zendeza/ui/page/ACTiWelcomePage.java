package com.zendeza.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Base of the maker's welcome pages: the subclass sets its own layout, and after a short pause
 * the page hands over once through intentToActivity().
 */
public abstract class ACTiWelcomePage extends Activity {
	protected static final long WELCOME_PAUSE_MILLIS = 1500;

	private final Handler mHandler = new Handler();
	private final Runnable mIntentRunnable = new Runnable() {
		public void run() {
			if (!isFinishing()) {
				intentToActivity();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler.postDelayed(mIntentRunnable, WELCOME_PAUSE_MILLIS);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mIntentRunnable);
		super.onDestroy();
	}

	protected abstract void intentToActivity();
}
