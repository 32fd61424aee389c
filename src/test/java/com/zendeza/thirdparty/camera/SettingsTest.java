/*
 * Drives the settings panel of the main camera activity under Robolectric: the language choice,
 * the feedback form, back-key navigation and the warning on the settings button. openSettings
 * clicks the settings button and returns the frame whose first child is the settings list.
 * openFeedback clicks list position 1 so that the feedback view takes that place. submitFeedback
 * fills in the form, submits it and returns any warning still showing. Feedback goes to the server
 * of SignInServerRule, and the test reads its feedback file back.
 */
package com.zendeza.thirdparty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.activity.WelcomePageActivity;
import com.zendeza.thirdparty.camera.settings.FeedbackItem;
import com.zendeza.thirdparty.camera.settings.GlobalResource;
import com.zendeza.thirdparty.camera.settings.LocalUtils;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Locale;

public class SettingsTest extends AppTestBase {
	@Rule
	public SignInServerRule signInServer = new SignInServerRule();

	private static FrameLayout openSettings(ThirdPartyCameraActivity main) {
		main.findViewById(R.id.button_Setting).performClick();
		return (FrameLayout) main.findViewById(R.id.frameLayout_Setting);
	}

	private static FeedbackItem openFeedback(ThirdPartyCameraActivity main) {
		FrameLayout setting = openSettings(main);
		((ListView) setting.getChildAt(0)).performItemClick(null, 1, 1);
		// After position 1 is clicked, the feedback view replaces the list as the frame's first
		// child; if it does not, this cast throws ClassCastException.
		return (FeedbackItem) setting.getChildAt(0);
	}

	private static String submitFeedback(FeedbackItem feedback, String email, String text) {
		((EditText) feedback.findViewById(R.id.editText_FeedbackFrom)).setText(email);
		((EditText) feedback.findViewById(R.id.editText_Feedback)).setText(text);
		feedback.findViewById(R.id.button_SubmitFeedback).performClick();
		// Runs the tasks queued on the main looper so that the outcome of the click, a dialog or a
		// toast, exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// Null means no warning is showing. Only the latest dialog is checked, so a caller must
		// dismiss one warning before the next submit, or its message comes back again.
		return warning == null || !warning.isShowing() ? null : shadowOf(warning).getMessage().toString();
	}

	@Test
	public void languageChoiceRestartsAppInThatLanguage() {
		storeAccount("Jane Doe", 112);
		ThirdPartyCameraActivity main = startMainPage();
		((ListView) openSettings(main).getChildAt(0)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

		Context app = RuntimeEnvironment.getApplication();
		assertEquals("es_ES", app.getSharedPreferences(app.getPackageName(), 0).getString("UserLanguage", null));
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomePageActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(main.isFinishing());

		// A fresh start must pick up the saved language, both in GlobalResource.lang and in the
		// activity's locale; loadLocale then applies it to the application's resources as well.
		ThirdPartyCameraActivity restarted = startMainPage();
		assertEquals("es", GlobalResource.lang);
		assertEquals(new Locale("es", "ES"), restarted.getResources().getConfiguration().locale);
		LocalUtils.loadLocale(app);
		assertEquals(new Locale("es", "ES"), app.getResources().getConfiguration().locale);
	}

	@Test
	public void feedbackIsCheckedThenSent() throws Exception {
		storeAccount("Jane Doe", 112);
		FeedbackItem feedback = openFeedback(startMainPage());

		// An address without a dotted domain is rejected, and then empty text with a valid address
		// is rejected.
		assertEquals("Please enter a valid email address.", submitFeedback(feedback, "jane@example", "Hello"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertEquals("Please enter your feedback.", submitFeedback(feedback, "jane@example.com", ""));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		assertEquals(null, submitFeedback(feedback, "jane@example.com", "Please add Bosch."));
		assertEquals("Feedback sent", ShadowToast.getTextOfLatestToast());
		// The server appends one tab-separated line per SendFeedback call (system id, email,
		// text), so a file holding exactly this line shows that the two rejected attempts sent
		// nothing.
		assertEquals("A0000000123\tjane@example.com\tPlease add Bosch.\n", new String(Files.readAllBytes(signInServer.feedbackFile), "UTF-8"));
	}

	@Test
	public void backKeyWalksFeedbackSettingsMainThenLeaves() {
		storeAccount("Jane Doe", 112);
		ThirdPartyCameraActivity main = startMainPage();
		FrameLayout setting = (FrameLayout) main.findViewById(R.id.frameLayout_Setting);
		View content = main.mSettingPageFactory.mLayout_content;
		openFeedback(main);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Each back press climbs one level: first from feedback to the settings list, then to
		// hidden settings with the main content shown again; only the third press finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(setting.getChildAt(0) instanceof ListView);
		assertEquals(View.GONE, content.getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, setting.getVisibility());
		assertEquals(View.VISIBLE, content.getVisibility());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void warningOnSettingsButtonShowsForGuestOnly() {
		// No account is stored before this start, so the warning shows; after an account is
		// stored, a new start hides it.
		ThirdPartyCameraActivity main = startMainPage();
		View warning = main.findViewById(R.id.imageView_SettingWarning);
		assertEquals(View.VISIBLE, warning.getVisibility());
		storeAccount("Jane Doe", 112);
		assertEquals(View.GONE, startMainPage().findViewById(R.id.imageView_SettingWarning).getVisibility());
	}
}
