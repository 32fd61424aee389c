/*
 * Hands out one SQLiteDatabase handle, held statically and shared by every DBHelper, opened from a
 * file under GlobalResource.SQLitePath instead of the default database location. Both getters open
 * that file with openOrCreateDatabase, so the empty onCreate and onUpgrade hooks add no schema and
 * the tables must already be in the file.
 */
package com.zendeza.thirdparty.camera.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendeza.thirdparty.camera.settings.GlobalResource;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DBNames = "ISVIntegration.db";
	private static final int _DBVersion = 1;
	private static final String _TableName = "HDDTable";
	/**
	 * Static, so each DBHelper instance returns this same handle; it is null until the first
	 * getter call and again after closeDB.
	 */
	private static SQLiteDatabase SQLiteDB;
	/**
	 * Built by plain string concatenation, so SQLitePath must end with a separator for the file to
	 * sit inside that folder.
	 */
	private File sqliteFile = new File(GlobalResource.SQLitePath + DBNames);

	public DBHelper(Context context) {
		super(context, DBNames, null, _DBVersion);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public String getTableName(){
		return _TableName;
	}

	public String getDBName() {
		return DBNames;
	}

	// Opens the shared database file directly, reusing the open instance when possible
	public synchronized SQLiteDatabase getWritableDatabase() {	
     	if(SQLiteDB == null)
     	{
     		SQLiteDB = SQLiteDatabase.openOrCreateDatabase(sqliteFile, null);
     	}else if(!SQLiteDB.isOpen()){
     		
     		SQLiteDB = SQLiteDatabase.openOrCreateDatabase(sqliteFile, null);
     	}
     	return SQLiteDB;
    }
	public synchronized SQLiteDatabase getReadableDatabase() {	
     	if(SQLiteDB == null)
     	{
     		SQLiteDB = SQLiteDatabase.openOrCreateDatabase(sqliteFile, null);
     	}else if(!SQLiteDB.isOpen()){
     		
     		SQLiteDB = SQLiteDatabase.openOrCreateDatabase(sqliteFile, null);
     	}
     	return SQLiteDB;
    }
	public static void closeDB()
	{
		// Only clears the reference; the next getter call opens a fresh handle.
		SQLiteDB = null;
	}
	
	
}
