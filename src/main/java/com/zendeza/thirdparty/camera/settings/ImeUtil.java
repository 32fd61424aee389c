/*
 * Two static helpers over InputMethodManager: one reports whether an editor is taking text input,
 * and the other hides an activity's soft keyboard.
 */
package com.zendeza.thirdparty.camera.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard helpers. */
public class ImeUtil {

	public static boolean isImeShow(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isAcceptingText();
	}

	public static void hideIme(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context must be an Activity, or this cast throws; when no view has focus, the decor
		// view supplies the window token.
		Activity activity = (Activity) context;
		View focus = activity.getCurrentFocus();
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
