/*
 * Checks the start path: the database file the application extracts, the welcome page's delayed
 * hand-over to the main page, and that page's first texts. It also checks when a later onCreate
 * keeps the database and when it replaces it.
 */
package com.zendeza.thirdparty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.activity.WelcomePageActivity;
import com.zendeza.thirdparty.camera.settings.GlobalResource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AppStartTest extends AppTestBase {

	@Test
	public void startExtractsDatabaseAndWelcomePageHandsOverToMainPage() {
		assertTrue(databaseFile().exists());
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		// Nothing starts before the pause has run.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ThirdPartyCameraActivity.class.getName(), next.getComponent().getClassName());
		// The welcome page finishes itself after handing over.
		assertTrue(welcome.isFinishing());

		ThirdPartyCameraActivity main = Robolectric.buildActivity(ThirdPartyCameraActivity.class, next).setup().get();
		assertEquals("Step 1: Search by", ((TextView) main.findViewById(R.id.textView_Title_Step1)).getText().toString());
		assertEquals("Step 2: Choose", ((TextView) main.findViewById(R.id.textView_Title_Step2)).getText().toString());
		Spinner searchType = (Spinner) main.findViewById(R.id.spinner_SearchType);
		// The prompt entry plus the two search types.
		assertEquals(3, searchType.getCount());
		assertEquals("-- Select --", searchType.getItemAtPosition(0));
		assertEquals("VMS Product", searchType.getItemAtPosition(1));
		assertEquals("Camera Manufacturer", searchType.getItemAtPosition(2));
	}

	@Test
	public void restartKeepsDatabaseWithSameTimeAndReplacesItWithNewTime() {
		GlobalResource app = (GlobalResource) RuntimeEnvironment.getApplication();
		// A row absent from the bundled database shows whether the file on disk was replaced.
		insert("ISVIntegration_SoftwareBrand", "Name", "Marker");

		// The files are present and the stored time equals getDatabaseTime(), so installDatabase
		// returns early and the row survives.
		app.onCreate();
		assertTrue(hasMarker());

		// Any stored time other than the current one forces extraction, which overwrites the file
		// with the bundled copy that lacks the row.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putString("DatabaseTime", "older").commit();
		app.onCreate();
		assertFalse(hasMarker());
	}

	private static boolean hasMarker() {
		// Flags 0 is OPEN_READWRITE.
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(databaseFile().getPath(), null, 0);
		android.database.Cursor cursor = db.rawQuery("SELECT Name FROM ISVIntegration_SoftwareBrand WHERE Name = ?", new String[] { "Marker" });
		boolean found = cursor.moveToFirst();
		cursor.close();
		db.close();
		return found;
	}
}
