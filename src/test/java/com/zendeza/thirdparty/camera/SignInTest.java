/*
 * Drives the sign-in dialog that the main activity shows on a first start, against the local
 * server of SignInServerRule. memberLogin switches the dialog to the member form, fills in account
 * and password, clicks login and idles the main looper so the answer is applied before the
 * assertions. The tests check the shown name, the button label, the static GlobalResource fields
 * and whether the dialog is still showing.
 */
package com.zendeza.thirdparty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.settings.GlobalResource;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {
	@Rule
	public SignInServerRule signInServer = new SignInServerRule();

	private static void memberLogin(Dialog dialog, String account, String password) {
		dialog.findViewById(R.id.login_textView_member).performClick();
		((EditText) dialog.findViewById(R.id.login_edittext_account)).setText(account);
		((EditText) dialog.findViewById(R.id.login_edittext_loginpassword)).setText(password);
		dialog.findViewById(R.id.login_linearLayout_MemberLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void memberSignsInAndIsRestoredOnNextStart() {
		ThirdPartyCameraActivity main = startMainPage();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Until someone signs in, the main content stays INVISIBLE behind the dialog.
		assertEquals(View.INVISIBLE, main.mSettingPageFactory.mLayout_content.getVisibility());

		memberLogin(dialog, SignInServerRule.MEMBER, SignInServerRule.PASSWORD);

		assertFalse(dialog.isShowing());
		assertEquals("Hi, Jane Doe", main.mTxt_MemberName.getText().toString());
		assertEquals("Log Out", main.mBtn_LogOut.getText().toString());
		assertEquals(112, GlobalResource.AccountType);
		assertEquals("TW", GlobalResource.AccountCountry);
		assertEquals(View.VISIBLE, main.mSettingPageFactory.mLayout_content.getVisibility());

		// Overwriting the static field with the guest value 111 shows that the second start sets
		// 112 again itself; assertSame shows that no new dialog was made for that start.
		GlobalResource.AccountType = 111;
		ThirdPartyCameraActivity next = startMainPage();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("Hi, Jane Doe", next.mTxt_MemberName.getText().toString());
		assertEquals(112, GlobalResource.AccountType);
	}

	@Test
	public void wrongPasswordKeepsDialogWithError() {
		startMainPage();
		Dialog dialog = ShadowDialog.getLatestDialog();
		memberLogin(dialog, SignInServerRule.MEMBER, "wrong");
		assertTrue(dialog.isShowing());
		assertEquals("Account or Password Error", ShadowToast.getTextOfLatestToast());
		// A refused login leaves the dialog open and the account type at the guest value 111.
		assertEquals(111, GlobalResource.AccountType);
	}

	@Test
	public void noNetworkShowsAlert() {
		ThirdPartyCameraActivity main = startMainPage();
		// Clearing the active network makes the login end in an alert titled "Network
		// unavailable", and the dialog stays open.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		memberLogin(dialog, SignInServerRule.MEMBER, SignInServerRule.PASSWORD);
		assertTrue(dialog.isShowing());
		assertEquals("Network unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void demoAccountSignsInWithoutServerOnCompanyDevice() {
		ThirdPartyCameraActivity main = startMainPage();
		// The accounts file holds only the rule's member, so this demo login succeeds without a
		// matching server account. A device account on the same domain is registered first, and
		// the test expects account type 113.
		shadowOf(AccountManager.get(main)).addAccount(new Account("users@company.example", "com.google"));
		memberLogin(ShadowDialog.getLatestDialog(), "demo@company.example", "YOUR_PASSWORD");
		assertEquals("Hi, demo", main.mTxt_MemberName.getText().toString());
		assertEquals(113, GlobalResource.AccountType);
	}

	@Test
	public void guestAndCloseSignInAsGuestAndLogOutReopensDialog() {
		ThirdPartyCameraActivity main = startMainPage();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The guest link closes the dialog, names the user Guest and sets type 111, while the
		// button offers "Sign In".
		dialog.findViewById(R.id.login_textView_guest).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Hi, Guest", main.mTxt_MemberName.getText().toString());
		assertEquals("Sign In", main.mBtn_LogOut.getText().toString());
		assertEquals(111, GlobalResource.AccountType);

		storeAccount("Jane Doe", 112);
		main = startMainPage();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		// Pressing the log-out button reopens the sign-in dialog and relabels the button "Sign
		// In".
		main.mBtn_LogOut.performClick();
		Dialog reopened = ShadowDialog.getLatestDialog();
		assertTrue(reopened.isShowing());
		assertEquals("Sign In", main.mBtn_LogOut.getText().toString());

		// The close icon ends the same way as the guest link: the user is Guest, the type is 111
		// and the main content is visible.
		reopened.findViewById(R.id.login_imageView_close).performClick();
		assertFalse(reopened.isShowing());
		assertEquals("Hi, Guest", main.mTxt_MemberName.getText().toString());
		assertEquals(111, GlobalResource.AccountType);
		assertEquals(View.VISIBLE, main.mSettingPageFactory.mLayout_content.getVisibility());
	}
}
