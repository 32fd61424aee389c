/*
 * Converts between native language names, stored codes such as "en_US", Locale objects and short
 * abbreviations. Three of the methods fall back to English for unknown input, while
 * GetLocaleQualifier builds a Locale from any other code. Every method calls equals on its
 * argument, so lang must not be null.
 */
package com.zendeza.thirdparty.camera.settings;

import java.util.Locale;

public class AndroidLanguageQualifier {
	/**
	 * Maps a native language name to a stored code, for example "Español" to "es_ES". Any name not
	 * listed gives "en_US".
	 */
	public static String GetLanguageQualifier(String lang)
	{		
		String strLanguage = "en_US";
		if(lang.equals("English")){//English
			strLanguage = "en_US";
		}
		else if(lang.equals("Русский язык")){//Русский
			strLanguage = "ru_RU";
		}
		else if(lang.equals("Español")){//Español
			strLanguage = "es_ES";
		}
		else if(lang.equals("Português")){
			strLanguage = "pt_PT";
		}
		else if(lang.equals("繁體中文")){
			strLanguage = "zh_TW";
		}
		else if(lang.equals("简体中文")){
			strLanguage = "zh_CN";
		}
		
		return strLanguage;
	}
	/**
	 * Only "en_US", "zh_TW" and "zh_CN" map to Locale constants.
	 */
	public static Locale GetLocaleQualifier(String lang)
	{		
		Locale locale = null;
		if(lang.equals("en_US")){//English
			locale = Locale.US;
		}
		else if(lang.equals("zh_TW")){
			locale = Locale.TAIWAN;
		}
		
		else if(lang.equals("zh_CN")){
			locale = Locale.SIMPLIFIED_CHINESE;
		}
		else{
			// Any other code, such as "ru_RU", is split into language and country.
			locale = Locale.forLanguageTag(lang.replace('_', '-'));
		}
		return locale;
	}
	/**
	 * Maps a native language name to a short abbreviation, for example "Русский язык" to "ru".
	 * Unknown names give "en".
	 */
	public static String GetLanguageAbbrQualifier(String lang)
	{		
		String strLanguage = "en";
		if(lang.equals("English")){//English
			strLanguage = "en";
		}
		else if(lang.equals("Русский язык")){//Русский
			strLanguage = "ru";
		}
		else if(lang.equals("Español")){//Español
			strLanguage = "es";
		}
		else if(lang.equals("Português")){
			strLanguage = "pt";
		}
		else if(lang.equals("繁體中文")){
			strLanguage = "sn";
		}
		else if(lang.equals("简体中文")){
			strLanguage = "sc";
		}
		
		return strLanguage;
	}
	/**
	 * Used by ThirdPartyCameraActivity.setLanguage to fill GlobalResource.lang from the stored
	 * code. For example, "pt_PT" gives "pt", "zh_CN" gives "sc", and unknown codes give "en".
	 */
	public static String GetLocaleAbbrQualifier(String lang)
	{		
		String strLanguage = "en";
		if(lang.equals("en_US")){//English
			strLanguage = "en";
		}
		else if(lang.equals("ru_RU")){//Русский
			strLanguage = "ru";
		}
		else if(lang.equals("es_ES")){//Español
			strLanguage = "es";
		}
		else if(lang.equals("pt_PT")){
			strLanguage = "pt";
		}
		else if(lang.equals("zh_TW")){
			strLanguage = "cn";
		}
		else if(lang.equals("zh_CN")){
			strLanguage = "sc";
		}
		
		return strLanguage;
	}
}
