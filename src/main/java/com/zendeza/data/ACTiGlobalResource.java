/*
 * Prepares shared state at process start. onCreate copies version data and the database folder
 * from the subclass's hooks into public static fields, which pages read without a reference to the
 * application, and then runs installDatabase. installDatabase checks the files on disk and the
 * stored database time against the hooks and, when needed, unpacks the listed entries of a zipped
 * asset into that folder. The order in onCreate matters, because every path installDatabase builds
 * starts from SQLitePath.
 */
package com.zendeza.data;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Base application of the maker's apps: the state that every page shares, and the install of the
 * bundled database. At start it extracts the files of getDatabaseList() from the asset
 * getSQLiteFile() into getSQLitePath() when one is missing or the stored database time differs
 * from getDatabaseTime().
 */
public abstract class ACTiGlobalResource extends Application {
	private static final String KEY_DATABASE_TIME = "DatabaseTime";

	/**
	 * File names are appended to this path directly, so getSQLitePath() must end with a separator.
	 */
	public static String SQLitePath;
	public static String lang = "en";
	/**
	 * Starts at 111, the value SettingPageFactory.setWarningImage checks to show the settings
	 * warning.
	 */
	public static int AccountType = 111;
	public static String AccountDisplayName = "";
	public static String AccountCountry = "US";
	public static String VersionName;
	public static int VersionCode;

	@Override
	public void onCreate() {
		super.onCreate();
		VersionName = getVersionName();
		VersionCode = getVersionCode();
		SQLitePath = getSQLitePath();
		installDatabase();
	}

	private void installDatabase() {
		SharedPreferences settings = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		String databaseTime = getDatabaseTime();
		List<String> names = Arrays.asList(getDatabaseList());
		boolean isMissing = false;
		for (String name : names) {
			// The |= keeps checking every name and ends true if any one file is missing.
			isMissing |= !new File(SQLitePath + name).exists();
		}
		// On a first run the stored time is null, so equals fails and the files are extracted. A
		// stored "older" against a different current time also forces extraction, even when every
		// file is present. getDatabaseTime() must not return null, or this call throws.
		if (!isMissing && databaseTime.equals(settings.getString(KEY_DATABASE_TIME, null))) {
			return;
		}
		new File(SQLitePath).mkdirs();
		try {
			ZipInputStream zip = new ZipInputStream(getAssets().open(getSQLiteFile()));
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				// Only listed entries are written, matched by their full name inside the zip;
				// other entries are skipped.
				if (names.contains(entry.getName())) {
					copy(zip, new File(SQLitePath + entry.getName()));
				}
			}
			zip.close();
			// The time is stored only after every entry was read, so an IOException leaves it
			// unchanged and the next start tries again.
			settings.edit().putString(KEY_DATABASE_TIME, databaseTime).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the current zip entry, not of the whole archive, so each
		// call copies exactly one file.
		for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
			out.write(buffer, 0, len);
		}
		out.close();
	}

	/**
	 * Of these hooks, this class calls getSQLitePath, getSQLiteFile, getDatabaseTime,
	 * getDatabaseList, getVersionName and getVersionCode; SettingPageFactory calls
	 * getLanguageArrayResource and getWelcomePageClass.
	 */
	protected abstract String getSQLitePath();
	protected abstract String getSQLiteFile();
	protected abstract String getSystemId();
	protected abstract String getDatabaseTime();
	protected abstract String[] getDatabaseList();
	protected abstract int getLanguageArrayResource();
	protected abstract boolean getMenuEnabled();
	protected abstract int getMenuSize();
	protected abstract String getVersionName();
	protected abstract int getVersionCode();
	protected abstract Class<?> getWelcomePageClass();
}
