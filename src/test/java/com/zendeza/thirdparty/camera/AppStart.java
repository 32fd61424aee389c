/*
 * Drives a full launch under Robolectric with native graphics on a 960 by 600 landscape screen.
 * The welcome page runs to its hand-over, the main page starts from the intent it sent, and the
 * page is drawn into a bitmap. Texts of visible views are printed; the latest dialog, if still
 * showing, is drawn centred over the page with its texts printed too, and the picture is saved as
 * a PNG.
 */
package com.zendeza.thirdparty.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.activity.WelcomePageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README, "Start"): launches the app as the launcher would, with the sign-in
 * stand-in running, and saves the main page's screen as target/start-screen.png. Not a test: the
 * test command leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
public class AppStart {
	@Rule
	public SignInServerRule signInServer = new SignInServerRule();

	@Test
	public void start() throws Exception {
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		// Long enough for the welcome page's delayed hand-over to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		ThirdPartyCameraActivity main = Robolectric.buildActivity(ThirdPartyCameraActivity.class, next).setup().get();
		// Runs what the main page posted to the main looper during start, before anything is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		printTexts(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			// The dialog has its own window outside the page's decor view, so it is drawn
			// separately, shifted by half the size difference to sit centred.
			canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
			System.out.println("-- login dialog --");
			printTexts(dialogView);
		}
		// The target folder must already exist, or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/start-screen.png");
	}

	private static void printTexts(View view) {
		// Invisible and gone subtrees are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
