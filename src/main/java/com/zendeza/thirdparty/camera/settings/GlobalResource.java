/*
 * The application class for ACTiGlobalResource. It holds static fields that keep their values for
 * the life of the process, such as search selections, result titles, column visibility and the
 * Play store redirect flag. onCreate sets up the Universal Image Loader singleton. The overridden
 * getters give the base class the database folder and archive name, system id, database list,
 * language array, menu settings, version values and the welcome page class.
 */
package com.zendeza.thirdparty.camera.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;

import com.zendeza.data.ACTiGlobalResource;
import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.activity.WelcomePageActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class GlobalResource extends ACTiGlobalResource {	
	public static boolean isExpand = false;
	public static boolean isType1ACTiVMSProducts = false;
	public static boolean isType1Version = false;
	public static boolean isType1CameraManufacturer = false;
	public static boolean isType2CameraManufacturer = false;	
	public static boolean isType2Product = false;
	public static boolean isAll = false;
	
	public static int type1ACTiVMSProductsID = -1;
	public static int type1VersionID = -1;
	public static int type1CameraManufacturerID = -1;
	public static int type2CameraManufacturerID = -1;
	public static int type2ProductID = -1;
	
	public static String strResultTitle_ACTiVMSProducts;
	public static String strResultTitle_Version;
	public static String strResultTitle_CameraManufacturer;
	public static String strResultTitle_Product;
	
	public static String strType2ResultTitle;
	
	public static ArrayList<Integer> indexOfIsShowCol;
	public static int totalRow2ColLength;
	public static boolean[] isShowCol;
	
	public static boolean hasNewDataOrAppVersion =false;
	
	public static boolean isIntentToGooglePlay = false;	
	
	public static ListView mListView; 
	
    
	public void onCreate(){
		// The image loader must be initialised here, before any ImageLoader use. Cached bitmaps
		// are limited to 100x100 in memory, and three threads run below normal priority. LIFO
		// order loads the most recently requested images first, and the Md5FileNameGenerator hash
		// sets disc cache file names.
		super.onCreate();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .memoryCacheExtraOptions(100,100)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .threadPoolSize(3)
        .build();
        ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Returns the index of the first row whose column col equals "Y", skipping null cells. For
	 * example, rows whose col values are "N", null, "Y" give 2. When no row matches it returns 0,
	 * the same result as a match in the first row.
	 */
	public int whereIsY(ArrayList<String[]> arrayList, int col){
		int i = -1;
		for(String[] s:arrayList){
			i++;
			if(s[col]!=null){				
				if(s[col].equals("Y")){					
					return i;
				}
			}
		}
		return 0;
	}
	
	@Override
	protected String getSQLitePath() {
		// A hidden ".acti" folder under the external storage root.
		return Environment.getExternalStorageDirectory() + "/.acti/ThirdPartyCamera/";
	}
	
	@Override
	protected String getSQLiteFile() {
		// For example, version name "1.2" and code 5 give "ThirdPartyCamera_Android_1.2.5.zip".
		return "ThirdPartyCamera_Android_" + VersionName + "."
				+ VersionCode + ".zip";
	}
	
	@Override
	protected String getSystemId() {
		return "A0000000123";
	}
	
	@Override
	protected String getDatabaseTime() {
		return this.getResources().getString(R.string.DatabaseCreateTime);
	}
	
	@Override
	protected String[] getDatabaseList() {
		return new String[] {"ISVIntegration.db"};
	}
	
	@Override
	protected int getLanguageArrayResource() {
		return R.array.Languages;
	}
	
	@Override
	protected boolean getMenuEnabled() {
		return false;
	}
	
	@Override
	protected int getMenuSize() {
		return 0;
	}
	
	@Override
	protected String getVersionName() {
		// Stays "" if the package lookup fails.
		String versionName = "";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = pinfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	protected int getVersionCode() {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = pinfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	@Override
	protected Class<?> getWelcomePageClass() {		
		return WelcomePageActivity.class;
	}
}
