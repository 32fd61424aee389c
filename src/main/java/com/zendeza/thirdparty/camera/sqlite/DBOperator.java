/*
 * Answers read-only lookups over the integration tables, copying each matching cursor row into a
 * String array whose slots follow the SELECT list order. Each query method builds its SQL by
 * concatenating its arguments, takes the shared handle from DBHelper, walks the cursor, closes it
 * and returns a new empty list when nothing matches. The database and cursor sit in instance
 * fields reused by every method, so calls on one instance must not overlap. getSearchType first
 * calls checkAllLanguage, which decides the language used in its filter.
 */
package com.zendeza.thirdparty.camera.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendeza.thirdparty.camera.settings.GlobalResource;

import java.util.ArrayList;

public class DBOperator 
{
	private Context mContext;
	/**
	 * Overwritten by each query with DBHelper's static handle, so all DBOperator instances end up
	 * on one connection.
	 */
	private SQLiteDatabase mDB;
	public DBHelper mDBHelper;
	private Cursor mCursor;
	/**
	 * Language filter for getSearchType; stays "en" unless checkAllLanguage finds
	 * GlobalResource.lang in the table, and getSearchType resets it to "en" when a later check
	 * fails.
	 */
	private String lang = "en";
	
    public DBOperator(Context cx)
    {
    	mContext = cx;
      	mDBHelper = new DBHelper( mContext );
    }

    /**
     * Returns true and copies GlobalResource.lang into lang when that value is among the table's
     * distinct LangInfo values; an empty table or no match returns false and leaves lang
     * unchanged. Example: values en and ja with GlobalResource.lang ja give true on the second row
     * and end the scan.
     */
    public boolean checkAllLanguage(String tableName){
    	boolean need_check = false;
    	// The table name is inserted unquoted, so it must be a plain identifier.
    	String str_search = "SELECT DISTINCT LangInfo FROM "+ tableName;
    	mDB = mDBHelper.getReadableDatabase();
    	mCursor = mDB.rawQuery( str_search, null );
    	if ( mCursor.moveToFirst() ){
    		// moveToFirst already sits on row 0, so the loop reads getCount rows, advancing after
    		// each; break skips the rest once a match is found.
    		for ( int i = 0; i < mCursor.getCount(); i++ ){
    			if(mCursor.getString( 0 ).equals(GlobalResource.lang)){
    				lang = GlobalResource.lang;
    				need_check = true;
    				break;
    			}
    			mCursor.moveToNext();
    		}
    	}   
    	mCursor.close();
    	return need_check;
    }
    
    /**
     * Returns {RecordID, SelectId, Type} rows for one tool type in the chosen language, ordered by
     * SelectID, falling back to "en" rows when the current language is absent. Example: tooltype 2
     * with GlobalResource.lang de not in the table gives WHERE ToolType = '2' AND LangInfo = 'en'.
     */
    public ArrayList<String[]> getSearchType(int tooltype)
    {
    	String tableName = "ISVIntegration_Type";
    	// Must run before the query string is built, since it is what sets lang.
    	if(!checkAllLanguage(tableName))
    		lang = "en";
    	String str_search = "SELECT [RecordID], [SelectId], [Type] FROM '" + tableName + "' WHERE [ToolType] = '"+tooltype+"' AND [LangInfo] = '"+lang+"' ORDER BY [SelectID]";
    	mDB = mDBHelper.getReadableDatabase();
    	mCursor = mDB.rawQuery( str_search, null );
    	ArrayList<String[]> ret = new ArrayList<String[]>();
    	if ( mCursor.moveToFirst() ) 
    	{
    		for ( int i = 0; i < mCursor.getCount(); i++ )
    		{
    			ret.add(new String[] { mCursor.getString( 0 ), mCursor.getString( 1 ),mCursor.getString( 2 )} );
    			mCursor.moveToNext();
    		}
    		mCursor.close();
    		return ret;
    	}else{
    		mCursor.close();
    		return new ArrayList<String[]>();
    	}
    }
    
  	/**
  	 * Lists distinct software products of the brand named in the WHERE clause that are integrated
  	 * with cameras of any other brand, as {RecordID, Brand_ID, Name, isCDPDefault} sorted by
  	 * product name, skipping rows hidden at any level.
  	 */
  	public ArrayList<String[]> getACTiVMSProducts()
  	{
  	
  		// Although these are left joins, the WHERE tests on joined columns reject NULLs, so only
  		// rows with a match at every level remain.
  		String str_search 	= "SELECT distinct SoftwareProducts.[RecordID] as [RecordID], SoftwareProducts.[Brand_ID], SoftwareProducts.Name, SoftwareProducts.[isCDPDefault] " +
  				"FROM [ISVIntegration_IntegrationStatus] as Integration " +
  				"left join  [ISVIntegration_Camera] as Camera on Integration.[Model_ID] = Camera.[RecordID] " +
				"left join  [ISVIntegration_CameraBrand] as CameraBrand on Camera.[Brand_ID] = CameraBrand.[RecordID] " +
				"left join  ISVIntegration_SoftwareProductVersions as Versions on Integration.[ProductVersion_ID] = Versions.[RecordID] " +
  				"left join  ISVIntegration_SoftwareProducts as SoftwareProducts on Versions.[Product_ID] = SoftwareProducts.[RecordID] " +
				"left join  ISVIntegration_SoftwareBrand as SoftwareBrand on SoftwareProducts.[Brand_ID] = SoftwareBrand.[RecordID] " +
  				"where CameraBrand.Name !='ACTi' and SoftwareBrand.Name ='ACTi' and  Camera.[Hide] !='Y' and  SoftwareProducts.[Hide] !='Y' and  CameraBrand.[Hide] !='Y' and  SoftwareBrand.[Hide] !='Y' and  Integration.[Hide] !='Y' order by SoftwareProducts.[Name]";
  		
  		mDB = mDBHelper.getReadableDatabase();
		mCursor = mDB.rawQuery( str_search, null );
		ArrayList<String[]> ret = new ArrayList<String[]>();
		if( mCursor.moveToFirst() )
		{
			for(int i=0; i<mCursor.getCount(); i++)
			{
				ret.add( new String[]{ mCursor.getString(0), mCursor.getString(1), mCursor.getString(2), mCursor.getString(3) } );
				mCursor.moveToNext();
			}
			mCursor.close();
			return ret;
		}
		else
		{
			mCursor.close();
			return new ArrayList<String[]>();
		}
  		
  	}
  	
  	
  	/**
  	 * Returns the versions of one product found in visible integration rows, as
  	 * {ProductVersion_ID, Product_ID, VersionName, ReleaseDate, ReleaseDone, isCDPDefault}, by
  	 * descending ReleaseDate and then VersionName; productID is compared as quoted text, so 5
  	 * becomes '5'.
  	 */
  	public ArrayList<String[]> getVersion( int productID )
  	{
  		String str_search = "SELECT distinct Integration.[ProductVersion_ID] as [RecordID], Versions.Product_ID, Versions.[VersionName], Versions.[ReleaseDate], Versions.[ReleaseDone], Versions.[isCDPDefault] " +
  		"FROM [ISVIntegration_IntegrationStatus] as Integration " +
			"left join  [ISVIntegration_Camera] as Camera on Integration.[Model_ID] = Camera.[RecordID] " +
			"left join  [ISVIntegration_CameraBrand] as CameraBrand on Camera.[Brand_ID] = CameraBrand.[RecordID] " +
			"left join  ISVIntegration_SoftwareProductVersions as Versions on Integration.[ProductVersion_ID] = Versions.[RecordID] " +
			"left join  ISVIntegration_SoftwareProducts as SoftwareProducts on Versions.[Product_ID] = SoftwareProducts.[RecordID] "+
			" left join  ISVIntegration_SoftwareBrand as SoftwareBrand on SoftwareProducts.[Brand_ID] = SoftwareBrand.[RecordID]"+
			" where CameraBrand.Name !='ACTi' and SoftwareBrand.Name ='ACTi' and [SoftwareProducts].[RecordID] = '"+productID+
			"' and  Camera.[Hide] !='Y' and  SoftwareProducts.[Hide] !='Y' and  CameraBrand.[Hide] !='Y' and  SoftwareBrand.[Hide] !='Y' and  Integration.[Hide] !='Y' order by Versions.[ReleaseDate] desc ,Versions.[VersionName]";
  		
  		mDB 		= mDBHelper.getReadableDatabase();
  		mCursor 	= mDB.rawQuery( str_search, null );
  		ArrayList<String[]> ret = new ArrayList<String[]>();
  		if( mCursor.moveToFirst() )
  		{
  			for( int i=0; i<mCursor.getCount(); i++ )
  			{
  				ret.add( new String[] { mCursor.getString(0), mCursor.getString(1), mCursor.getString(2), mCursor.getString(3), mCursor.getString(4), mCursor.getString(5) } );
  				mCursor.moveToNext();
  			}
  			mCursor.close();
  			return ret;
  		}
  		else
  		{
  			mCursor.close();
  			return new ArrayList<String[]>();
  		}
  	}
  	
    /**
     * Returns every visible camera brand except the excluded name, as six columns ending in Hide,
     * sorted by Name; rows with a NULL Hide also fail the != 'Y' test and are left out.
     */
    public ArrayList<String[]> getCameraManufacturer()
	{
		String str_search = "SELECT [RecordID],[Name],[isCDPDefault],[isISVDefault],[isUSVDefault],[Hide] FROM ISVIntegration_CameraBrand WHERE [Name] != 'ACTi' AND [Hide] != 'Y' ORDER BY [Name]";
		mDB = mDBHelper.getReadableDatabase();
		mCursor = mDB.rawQuery( str_search, null );
		ArrayList<String[]> ret = new ArrayList<String[]>();
		if( mCursor.moveToFirst() )
		{
			for(int i=0; i<mCursor.getCount(); i++)
			{
				ret.add( new String[]{ mCursor.getString( 0 ), mCursor.getString( 1 ), mCursor.getString( 2 ), mCursor.getString( 3 ), mCursor.getString( 4 ), mCursor.getString( 5 ) } );
				mCursor.moveToNext();
			}
			mCursor.close();
			return ret;
		}
		else
		{
			mCursor.close();
			return new ArrayList<String[]>();
		}
	}
    
    /**
     * Returns the camera feature matrix for one software version in 15 columns: 0 BrandName, 1
     * Model, 2 Firmware, 3 to 11 the Video through ePTZ flags, 12 VersionsReleaseDone, 13
     * VersionsReleaseDate, 14 FirmwareStage. Plain joins drop integration rows lacking a camera,
     * firmware, brand or version record.
     */
    public ArrayList<String[]> getResultFromType1(int Brand_ID,int Version_ID,boolean checkAll)
    {
    	String str_search = "SELECT CameraBrand.Name as BrandName, Camera.Name as Model , Firmware.VersionName as Firmware , [Video] , [Dual Stream] as DualStream , [Audio] , [DI/DO] as DIDO " +
				" , [Pan&Tilt] as PanTilt , [Zoom] , [MD] , [Dewarping] , [ePTZ] , SoftwareProductVersions.ReleaseDone as VersionsReleaseDone " +
				" , SoftwareProductVersions.ReleaseDate as VersionsReleaseDate, Firmware.stage as FirmwareStage " +
				" FROM ISVIntegration_IntegrationStatus as IntrStatus " +
				" join ISVIntegration_Camera as Camera on IntrStatus.Model_ID = Camera.RecordID " +
				" join ISVIntegration_Firmware as Firmware on IntrStatus.Firmware_ID = Firmware.RecordID " +
				" join ISVIntegration_CameraBrand as CameraBrand  on Camera.Brand_ID = CameraBrand.RecordID " +
				" join ISVIntegration_SoftwareProductVersions as SoftwareProductVersions on IntrStatus.ProductVersion_ID = SoftwareProductVersions.RecordID " +
				" where IntrStatus.[Hide] !='Y' and CameraBrand.Hide !='Y' and Camera.Hide !='Y' and Firmware.Hide !='Y' and CameraBrand.Name !='ACTi'";
    	// checkAll true ignores Brand_ID and covers all brands; false narrows to one. Example:
    	// Brand_ID 4, Version_ID 17, checkAll false appends Brand_ID = '4' and then
    	// ProductVersion_ID = '17'.
    	if(!checkAll)
    		str_search += " and Camera.[Brand_ID] = '"+Brand_ID+"' ";
    	// Appended after the optional brand filter because ORDER BY has to close the statement;
    	// rows sort by brand, model, then descending firmware CreateTime.
    	str_search += " and [ProductVersion_ID] = '" + Version_ID + "' " +
    			" order by BrandName,Camera.Name , Firmware.CreateTime desc";
    	mDB 		= mDBHelper.getReadableDatabase();
  		mCursor 	= mDB.rawQuery( str_search, null );
  		ArrayList<String[]> ret = new ArrayList<String[]>();
  		if( mCursor.moveToFirst() )
  		{
  			for( int i=0; i<mCursor.getCount(); i++ )
  			{
  				ret.add( new String[] { mCursor.getString(0), mCursor.getString(1), mCursor.getString(2), mCursor.getString(3), mCursor.getString(4), mCursor.getString(5) ,mCursor.getString(6) ,mCursor.getString(7),mCursor.getString(8),mCursor.getString(9),mCursor.getString(10),mCursor.getString(11),mCursor.getString(12),mCursor.getString(13),mCursor.getString(14) } );
  				mCursor.moveToNext();
  			}
  			mCursor.close();
  			return ret;
  		}
  		else
  		{
  			mCursor.close();
  			return new ArrayList<String[]>();
  		}
    	
    }
    
    /**
     * Returns visible camera models of one brand, sorted by Name, in the same six-column layout as
     * getCameraManufacturer.
     */
    public ArrayList<String[]> getCameraProduct(int Brand_ID)
	{
		String str_search = "SELECT [RecordID], [Name], [isCDPDefault], [isISVDefault], [isUSVDefault], [Hide] " +
				" FROM ISVIntegration_Camera WHERE [Brand_ID] = '"+Brand_ID+"' AND [Hide] != 'Y' ORDER BY [Name]";
		mDB 		= mDBHelper.getReadableDatabase();
		mCursor 	= mDB.rawQuery( str_search, null );
		ArrayList<String[]> ret = new ArrayList<String[]>();
		if( mCursor.moveToFirst() )
		{
			for(int i=0; i<mCursor.getCount(); i++)
			{
				ret.add( new String[]{ mCursor.getString( 0 ), mCursor.getString( 1 ), mCursor.getString( 2 ), mCursor.getString( 3 ), mCursor.getString( 4 ), mCursor.getString( 5 ) } );
				mCursor.moveToNext();
			}
			mCursor.close();
			return ret;
		}
		else
		{
			mCursor.close();
			return new ArrayList<String[]>();
		}
	}
    
    /**
     * Returns, for one camera model, each visible integration with products of the brand named in
     * the subquery, in 18 columns: 0 Product, 1 Version, 2 to 10 the Video through ePTZ flags, 11
     * VersionsReleaseDone, 12 VersionsReleaseDate, 13 FirmwareStage, 14 VersionsRecordID, 15 the
     * integration RecordID, 16 Brand, 17 Firmware.
     */
    public ArrayList<String[]> getResultFromType2(int camera_ID)
	{
		// The scalar subquery looks the brand ID up by name; if no brand has that name it yields
		// NULL and no rows match.
		String str_search =  " SELECT SoftwareProducts.Name as Product " +
				" ,SoftwareProductVersions.VersionName as [Version] " +
				" ,[Video] " +
				" ,[Dual Stream]  as [DualStream] " +
				" ,[Audio] " +
				" ,[DI/DO]  as  [DIDO] " +
				" ,[Pan&Tilt]  as [PanTilt] " +
				" ,[Zoom] " +
				" ,[MD] " +
				" ,[Dewarping] " +
				" ,[ePTZ] " +
				" ,SoftwareProductVersions.ReleaseDone as VersionsReleaseDone " +
				" ,SoftwareProductVersions.ReleaseDate as VersionsReleaseDate " +
				" ,Firmware.stage as FirmwareStage , SoftwareProductVersions.RecordID as VersionsRecordID , IntrStatus.[RecordID] " +
				" ,SoftwareBrand.Name as Brand " +
				" ,Firmware.VersionName as Firmware " +
				" FROM [ISVIntegration_IntegrationStatus] as IntrStatus " +
				" join ISVIntegration_SoftwareProductVersions as SoftwareProductVersions on IntrStatus.ProductVersion_ID = SoftwareProductVersions.RecordID " +
				" join ISVIntegration_SoftwareProducts as SoftwareProducts on SoftwareProductVersions.Product_ID = SoftwareProducts.RecordID " +
				" join ISVIntegration_Firmware as Firmware  on IntrStatus.Firmware_ID = Firmware.RecordID " +
				"  join ISVIntegration_SoftwareBrand as SoftwareBrand  on SoftwareProducts.Brand_ID = SoftwareBrand.RecordID " +
				"  where [Model_ID] = '" +camera_ID+ "' " +
				" and SoftwareBrand.RecordID = ( select RecordID from ISVIntegration_SoftwareBrand where Name ='ACTi'  ) " +
				"  and IntrStatus.Hide !='Y' and SoftwareBrand.Hide !='Y' and SoftwareProducts.Hide !='Y' and Firmware.Hide !='Y' ";
		// Sorting by the Brand and Product aliases works because SQLite resolves ORDER BY names
		// against the result columns.
		str_search += " order by Brand , Product , [Version]";
		mDB 		= mDBHelper.getReadableDatabase();
		mCursor 	= mDB.rawQuery( str_search, null );
		ArrayList<String[]> ret = new ArrayList<String[]>();
		if( mCursor.moveToFirst() )
		{
			for(int i=0; i<mCursor.getCount(); i++)
			{
				// Each row reads all 18 columns by position, so adding or removing a SELECT entry
				// needs a matching change here.
				ret.add( new String[]{ mCursor.getString( 0 ), mCursor.getString( 1 ), mCursor.getString( 2 ), mCursor.getString( 3 ), mCursor.getString( 4 ), mCursor.getString( 5 ),mCursor.getString( 6 ), mCursor.getString( 7 ),mCursor.getString( 8 ),mCursor.getString( 9 ),mCursor.getString( 10 ),mCursor.getString( 11 ),mCursor.getString( 12 ),mCursor.getString( 13 ),mCursor.getString( 14 ),mCursor.getString( 15 ),mCursor.getString( 16 ) ,mCursor.getString( 17 )} );
				mCursor.moveToNext();
			}
			mCursor.close();
			return ret;
		}
		else
		{
			mCursor.close();
			return new ArrayList<String[]>();
		}
	}
}
