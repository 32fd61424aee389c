/*
 * Shows a login dialog over a settings page and records the chosen account type. buildDialog hides
 * the page content, inflates the dialog and wires its controls. Closing the dialog or choosing
 * guest stores a guest type. Member login instead runs LoginTask and maps the returned profile to
 * an account type. Each of these paths makes the page content visible again, writes the type into
 * GlobalResource and SharedPreferences, and calls an abstract hook that a subclass supplies.
 */
package com.zendeza.thirdparty.camera.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.settings.GlobalResource;
import com.zendeza.thirdparty.camera.settings.ImeUtil;
import com.zendeza.thirdparty.camera.settings.SettingPageFactory;

import java.util.Date;
import java.util.HashMap;

public abstract class LoginDialog {
	private Activity mContext;
	private SettingPageFactory mSettingPageFactory;
	/**
	 * App-private preferences file named after the package; setSharedPreferences writes to it.
	 */
	private SharedPreferences mSettings;
	private Dialog mLoginDialog = null;

	private EditText mEdit_Account;
	private EditText mEdit_Password;
	
	/**
	 * Country from the last member login. It stays null until a login finishes, and the guest
	 * paths store whatever value it holds.
	 */
	private String mCountry;
	
    private LinearLayout mLayout_accountType;
    private LinearLayout mLayout_memberLogin;
	
	private ImageView mImg_closeLoginDialog;
	
    public TextView mTxt_guest;
    public TextView mTxt_login;
	private TextView mTxt_back;
	private TextView mTxt_member;
	
	public LoginDialog(Activity context, SettingPageFactory settingPageFactory) {
		mContext = context;
		mSettingPageFactory = settingPageFactory;
		mSettings = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public void buildDialog() {
		mSettingPageFactory.mLayout_content.setVisibility(View.INVISIBLE);
		mLoginDialog = new Dialog(mContext, R.style.CustomACTiDialogStyle);
		mLoginDialog.setContentView(R.layout.dialog_login);
		// Back or an outside tap cannot close the dialog. In this class it closes through the
		// close icon, the guest choice or a finished login.
		mLoginDialog.setCancelable(false);
		mLoginDialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Fixed at 600 by 300 dp, converted to pixels for the current screen.
		mLoginDialog.getWindow().setLayout(dpToPx(600), dpToPx(300));
		
		mTxt_guest		= (TextView) mLoginDialog.findViewById(R.id.login_textView_guest);
		mTxt_member		= (TextView) mLoginDialog.findViewById(R.id.login_textView_member);
		mTxt_back		= (TextView) mLoginDialog.findViewById(R.id.login_textView_back);
		mTxt_login	    = (TextView) mLoginDialog.findViewById(R.id.login_textView_memberLogin);
		
		mEdit_Account	= (EditText) mLoginDialog.findViewById(R.id.login_edittext_account);
		mEdit_Password  = (EditText) mLoginDialog.findViewById(R.id.login_edittext_loginpassword);
		
		mLayout_accountType = (LinearLayout) mLoginDialog.findViewById(R.id.login_linearLayout_AccountChoose);
		mLayout_memberLogin = (LinearLayout) mLoginDialog.findViewById(R.id.login_linearLayout_MemberLogin);
		
		mImg_closeLoginDialog = (ImageView) mLoginDialog.findViewById(R.id.login_imageView_close);
		// Acts like choosing guest: it restores the page, stores account type 111 with an empty
		// name and calls setGuestLogin.
		mImg_closeLoginDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSettingPageFactory.mLayout_content.setVisibility(View.VISIBLE);
				mLoginDialog.cancel();
				GlobalResource.AccountType = 111;
				setSharedPreferences(GlobalResource.AccountType, "");
				setGuestLogin();
			}
			
		});
		
		// Member and back only swap between the account-type pane and the member-login pane; the
		// dialog stays open.
		mTxt_member.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		    	mLayout_accountType.setVisibility(View.GONE);
		    	mLayout_memberLogin.setVisibility(View.VISIBLE);
			}});
		
		// The listener sits on the whole member-login layout. A click there reads both fields and
		// starts a LoginTask with the account, then the password.
		mLayout_memberLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                String account = mEdit_Account.getText().toString();
                String password = mEdit_Password.getText().toString();
                
        		final LoginTask task = new LoginTask(mContext, mLoginDialog);			
        		task.setListener(new LoginTask.OnGetProfileListener() {	

					@Override
					public void onPostExecute(HashMap<String, String> profile) {
	        			if(ImeUtil.isImeShow(mContext)) {
	    					ImeUtil.hideIme(mContext);
	        			}
	        			
	        			mSettingPageFactory.mLayout_content.setVisibility(View.VISIBLE);
        				mLoginDialog.cancel();
        				
        				String name = task.getName();
        				// Authority must be a decimal number string; a missing or non-numeric
        				// value makes parseInt throw. A value of 2 maps to type 112 and anything
        				// above 2 maps to 113. Lower values leave AccountType as it was.
        				int nAuthority = Integer.parseInt(profile.get("Authority"));
        				// A missing or empty country falls back to US, which is also stored in
        				// GlobalResource.
        				mCountry = profile.get("Country") == null || profile.get("Country").isEmpty() ? "US" : profile.get("Country");
        				GlobalResource.AccountCountry = mCountry;
        				

    					if(nAuthority == 2) {
        					GlobalResource.AccountType = 112;
        				}
        				else if(nAuthority > 2) {
        					GlobalResource.AccountType = 113;
        				}
    					
    					setSharedPreferences(GlobalResource.AccountType, name);
        				setMemberLogin(name);
						
						// Clears the fields so that a later showing of the same dialog starts
						// empty.
						mEdit_Account.setText("");
						mEdit_Password.setText("");
					}
        		});
                task.execute(account, password);
			}
		});
		
		mTxt_guest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mSettingPageFactory.mLayout_content.setVisibility(View.VISIBLE);
				mLoginDialog.cancel();
				GlobalResource.AccountType = 111;
				setSharedPreferences(GlobalResource.AccountType, "");
				setGuestLogin();
				mEdit_Account.setText("");
				mEdit_Password.setText("");
			}});
		
		mTxt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLayout_accountType.setVisibility(View.VISIBLE);
				mLayout_memberLogin.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Builds the dialog on first use only; later calls reuse it and hide the page content again
	 * before showing it.
	 */
	public void show() {
		if(mLoginDialog == null) {
			buildDialog();
		}
		mSettingPageFactory.mLayout_content.setVisibility(View.INVISIBLE);
		mLoginDialog.show();
	}
	
	/**
	 * Builds every time, replacing any earlier dialog and its listeners.
	 */
	public void build() {
		buildDialog();
	}

	public abstract void setLoginInfo();
	public abstract void setMemberLogin(String accountName);
	public abstract void setGuestLogin();

	
    /**
     * Writes the type, the name, the current time in epoch milliseconds and mCountry under keys
     * read from string resources. commit writes synchronously before it returns.
     */
    private void setSharedPreferences(int accountType, String accountName) {
        SharedPreferences.Editor ed = mSettings.edit();
        
        Resources res = mContext.getResources();
        String keyAccountType = res.getString(R.string.KeyAccountType);
        String keyAccount = res.getString(R.string.KeyLastAccount);
        String keyLoginDate = res.getString(R.string.KeyLoginDate);
        String keyCountry = res.getString(R.string.KeyCountry);
        
        long loginDate = new Date().getTime();
        
        ed.putInt(keyAccountType, accountType);
        ed.putString(keyAccount, accountName);
        ed.putLong(keyLoginDate, loginDate);
        ed.putString(keyCountry, mCountry);
        ed.commit();    
    }
    
	/**
	 * Converts density-independent pixels using the display metrics and truncates the result; at
	 * density 2.0, 600 dp gives 1200 px.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}	
}
