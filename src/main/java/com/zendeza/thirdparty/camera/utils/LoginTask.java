/*
 * Signs a user in off the UI thread and hands the resulting profile map to a listener.
 * onPreExecute shows the dialog's progress bar. doInBackground either builds a fixed profile for
 * the public account when the device holds the ACTiGoogleAccount account, or checks connectivity,
 * calls the MemberLogin SOAP operation and then GetMemberProfile. onPostExecute hides the bar and
 * then shows the offline alert, passes the profile to the listener, or shows an error toast. The
 * background and UI phases communicate through isNoInternet, alertDialog and mProfile, so
 * onPostExecute relies on what doInBackground set.
 */
package com.zendeza.thirdparty.camera.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.settings.GlobalResource;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LoginTask extends AsyncTask<String, Void, HashMap<String, String>>
{
	public final static String WSDL_TARGET_NAMESPACE 	= "http://api.example/";
	/**
	 * Default endpoint; getSoapAddress returns it unless the system property is set.
	 */
	private final static String SOAP_ADDRESS 			= "https://api.example/CorpToolService/CorpToolService.asmx";
	/** The system property that points the app at another sign-in service, such as a stand-in. */
	public final static String SOAP_ADDRESS_PROPERTY	= "thirdpartycamera.soap.address";
	private final static String MEMBER_LOGIN 			= "MemberLogin";
	private final static String GET_MEMBER_PROFILE 		= "GetMemberProfile";
	/**
	 * Keys of the profile map; the same strings are the property names read from the SOAP
	 * response.
	 */
	private final static String Account 				= "Account";
	private final static String Email					= "Email";
	private final static String Authority				= "Authority";
	private final static String Country					= "Country";
	private final static String FirstName				= "FirstName";
	private final static String LastName				= "LastName";
	/**
	 * Credentials matched in doInBackground to grant the fixed profile without any server call.
	 */
	private final static String ACTiPublicAccount 		= "demo@company.example";
	private final static String ACTiPublicPassword		= "YOUR_PASSWORD";
	/**
	 * Account name looked for among the device accounts by checkGoogleAccountInfo.
	 */
	private final static String ACTiGoogleAccount		= "users@company.example";
	/**
	 * Written in doInBackground and read in onPostExecute so that offline is told apart from bad
	 * credentials, since both return null.
	 */
	private boolean isNoInternet = false;
	private OnGetProfileListener mOnGetProfileListener;
	private Activity mContext;
	private Dialog mDialog;
	private AlertDialog.Builder alertDialog;
	/**
	 * Last profile obtained; getName reads it, so getName fails until a login has stored one.
	 */
	private HashMap <String, String> mProfile;
	
	public LoginTask(Activity context, Dialog dialog)
	{
		mContext = context;
		mDialog = dialog;
	}
	
	@Override
	protected void onPreExecute()
	{
		mDialog.findViewById(R.id.progressBar_Logging).setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	
	@Override
	protected HashMap <String, String> doInBackground(String... params)
	{
		// Stays null for failed login, failed profile fetch and offline alike.
		HashMap <String, String> result = null;
		// The public account logs in without the server on devices holding the company Google account
		if (checkGoogleAccountInfo() &&
			params[0].equals(ACTiPublicAccount) &&
			params[1].equals(ACTiPublicPassword))
		{
			mProfile = new HashMap <String, String>();
			mProfile.put(Account, "demo");
			mProfile.put(Email, ACTiPublicAccount);
			// Authority "3" carries no name fields, so getName falls back to the Account value
			// "demo".
			mProfile.put(Authority, "3");
			result = mProfile;
		}
		else
		{
			if (checkOnline())
			{
				if (checkLogin(params[0], params[1]))
				{
					mProfile = getMemberProfile(params[0], params[1]);
					
					if (mProfile != null)
					{
						result = mProfile;
					}
				}
			}
			else
			{
				// Only the builder is made here; show() is deferred to onPostExecute, which runs
				// on the UI thread.
				alertDialog = new AlertDialog.Builder(mContext)
				 .setIcon(android.R.drawable.ic_dialog_alert)
				 .setTitle("Network unavailable")
				 .setMessage("Network access is required")
				 .setNegativeButton("OK", null);
				isNoInternet = true;
			}
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(HashMap<String, String> profile)
	{
		mDialog.findViewById(R.id.progressBar_Logging).setVisibility(View.INVISIBLE);
		
		if (isNoInternet)
		{
			alertDialog.show();
		}
		else
		{
			if (profile != null)
			{
				// setListener must have been called before a successful login reaches this point.
				mOnGetProfileListener.onPostExecute(profile);
			}
			else
			{
				Toast.makeText(mContext, "Account or Password Error", Toast.LENGTH_SHORT).show();
				Log.i("login", "profile is null");
			}
		}
		super.onPostExecute(profile);
	}
	
	public interface OnGetProfileListener
	{
		void onPostExecute(HashMap <String, String> profile);
	}
	
	public void setListener(OnGetProfileListener listener)
	{
		mOnGetProfileListener = listener;
	}
	
	/**
	 * Returns true only when the response text is exactly "true"; IO or parse errors leave false,
	 * which the caller reports as an account or password error.
	 */
	public boolean checkLogin(String account, String password)
	{
		boolean isLogin = false;
		
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, MEMBER_LOGIN);
		request.addProperty("account", account);
		request.addProperty("password", password);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Makes ksoap2 encode the request the way .NET ASMX services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE se = new HttpTransportSE(getSoapAddress());
		try
		{
			// The SOAPAction header is the namespace followed by the operation name.
			se.call(WSDL_TARGET_NAMESPACE + MEMBER_LOGIN, envelope);
		    SoapPrimitive response = (SoapPrimitive)envelope.getResponse();	
		    isLogin = response.toString().equals("true");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return isLogin;
	}
	
	/**
	 * Returns Account, Email and Authority, plus Country, FirstName and LastName when Authority
	 * parses below 3; for example, "2" gives six entries and "3" gives three. Returns null on IO
	 * or parse errors.
	 */
	public HashMap <String, String> getMemberProfile(String account, String password)
	{
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, GET_MEMBER_PROFILE);
		request.addProperty("account", account);
		request.addProperty("password", password);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(getSoapAddress());
		
		HashMap <String, String> profile = new HashMap <String, String>();
		
		try
		{
			httpTransport.call(WSDL_TARGET_NAMESPACE + GET_MEMBER_PROFILE, envelope);
			SoapObject response = (SoapObject)envelope.getResponse();
   			profile.put(Account, response.getPropertyAsString("Account"));
   			profile.put(Email, response.getPropertyAsString("Email"));
   			String authority = response.getPropertyAsString("Authority");
   			profile.put(Authority, authority);
			if (Integer.parseInt(authority) < 3)
			{
				profile.put(Country, response.getPropertyAsString("Country"));
				profile.put(FirstName, response.getPropertyAsString("FirstName"));
				profile.put(LastName, response.getPropertyAsString("LastName"));
			}
			return profile;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getSoapAddress()
	{
		// A set system property replaces the default endpoint for both SOAP calls.
		return System.getProperty(SOAP_ADDRESS_PROPERTY, SOAP_ADDRESS);
	}
	
	/**
	 * Builds and stores the display name in the static GlobalResource.AccountDisplayName. For
	 * example, Authority "1" with FirstName "X" and LastName "Y" gives "X Y"; an authority of 3 or
	 * more, or an empty or missing name, gives the Account value.
	 */
	public String getName()
	{
		String firstName = mProfile.get(FirstName) == null
						   ? ""
						   : mProfile.get(FirstName);
		String lastName = mProfile.get(LastName) == null
				   		  ? ""
				   		  : mProfile.get(LastName);
		
		if (Integer.parseInt(mProfile.get(Authority)) < 3 &&
			!firstName.equals("") &&
			!lastName.equals(""))
		{
			GlobalResource.AccountDisplayName = firstName + " " + lastName;
		}
		else
		{
			GlobalResource.AccountDisplayName = mProfile.get(Account);
		}
		
		return GlobalResource.AccountDisplayName;
	}
	
	private boolean checkOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// A connection still being set up counts as online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	private boolean checkGoogleAccountInfo()
	{
		boolean isACTiGoogleAccount = false;
		AccountManager accountManager = AccountManager.get(mContext);
		Account[] accounts = accountManager.getAccounts();
		
		for (Account account : accounts)
		{
			// Exact, case-sensitive match on the account name.
			if (account.name.equals(ACTiGoogleAccount))
			{
				isACTiGoogleAccount = true;
				break;
			}
		}
		
		return isACTiGoogleAccount;
	}
}
