/*
 * Gives every test subclass the same starting state, plus helpers that write into the extracted
 * database and the app's preferences.
 */
package com.zendeza.thirdparty.camera;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.settings.GlobalResource;
import com.zendeza.thirdparty.camera.sqlite.DBHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** Runs each test on a freshly started app: its database extracted, no one signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetAppState() {
		DBHelper.closeDB();
		// AsyncTask background work then runs at once on the calling thread, but onPostExecute
		// still waits until the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Static fields outlive each test, so sign-in and search flags are set back to their start
		// values here.
		GlobalResource.AccountType = 111;
		GlobalResource.AccountDisplayName = "";
		GlobalResource.isType1ACTiVMSProducts = GlobalResource.isType1Version = GlobalResource.isType1CameraManufacturer = false;
		GlobalResource.isType2CameraManufacturer = GlobalResource.isType2Product = GlobalResource.isAll = false;
		GlobalResource.isIntentToGooglePlay = false;
	}

	protected static File databaseFile() {
		return new File(GlobalResource.SQLitePath + "ISVIntegration.db");
	}

	/** Inserts a row into the bundled database; values are column, value pairs. */
	protected static void insert(String table, Object... values) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		// values must alternate column name and value; an odd count throws, and each value is
		// stored as its String.valueOf text.
		for (int i = 0; i < values.length; i += 2) {
			row.put((String) values[i], String.valueOf(values[i + 1]));
		}
		// A constraint violation throws instead of returning -1, which fails the calling test.
		db.insertOrThrow(table, null, row);
		db.close();
	}

	/** Stores a signed-in member, as an earlier sign-in does. */
	protected static void storeAccount(String name, int accountType) {
		// The file name and keys must match what the app reads at start; mode 0 is MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.zendeza.thirdparty.camera", 0).edit()
			.putString("LastAccount", name).putInt("AccountType", accountType).commit();
	}

	protected static ThirdPartyCameraActivity startMainPage() {
		return Robolectric.buildActivity(ThirdPartyCameraActivity.class).setup().get();
	}
}
