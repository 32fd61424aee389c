package com.zendeza.thirdparty.camera.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zendeza.thirdparty.camera.R;

public class LocalUtils {

	public static void loadLocale(Context context){
		Resources res = context.getResources();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);

		String userLocale = sharedPreferences.getString(res
				.getString(R.string.UserLanguage), "");
		// With no saved language, the current configuration is left unchanged.
		if( userLocale.equals("")){
			return;
		}else{
			Configuration conf = res.getConfiguration();
			// As on the main page, a stored value such as "zh_TW" is split into language and country.
			conf.locale =  AndroidLanguageQualifier.GetLocaleQualifier(userLocale);
			res.updateConfiguration(conf, res.getDisplayMetrics());
		}
	}
}
