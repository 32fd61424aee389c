/*
 * The main screen. On creation it applies the stored UI language and builds an action bar that
 * shows the account name and a sign-in/log-out button. It then fills the search-type spinner from
 * the database and either restores the last saved account from shared preferences or opens the
 * login dialog. The login dialog's callbacks update the action bar and reset the spinner. Account
 * type, name and country are placed in static GlobalResource fields. The isIntentToGooglePlay flag
 * is set there when a Play store redirect happens. The back key is passed to SettingPageFactory,
 * and spinner selections to Step1OnItemSelectedListener.
 */
package com.zendeza.thirdparty.camera.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.settings.AndroidLanguageQualifier;
import com.zendeza.thirdparty.camera.settings.GlobalResource;
import com.zendeza.thirdparty.camera.settings.SettingPageFactory;
import com.zendeza.thirdparty.camera.sqlite.DBOperator;
import com.zendeza.thirdparty.camera.utils.LoginDialog;
import com.zendeza.thirdparty.camera.utils.Step1OnItemSelectedListener;
import com.zendeza.ui.page.ACTiMainPage;
import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;

public class ThirdPartyCameraActivity extends ACTiMainPage {
	
	private ThirdPartyCameraActivity mContext;
	private DBOperator mDBOperator;
	public SettingPageFactory mSettingPageFactory;
	
	private TextView mTextViewTitleStep1;
	private TextView mTextViewTitleStep2;
	private LinearLayout mLinearLayout_Result;
	
	private Spinner mSpinnerSearchType;
	private SharedPreferences mSettings;
	private String mLastAccount;
	private int mAccountType;
	private String mAccountCountry;
	
	private ActionBar mActionBar;
	public TextView mTxt_MemberName;
	
	public Button mBtn_LogOut;
	LinearLayout mLayout_accountType;
	public TextView mTxt_member;
	public TextView mTxt_guest;
	public TextView mTxt_login;
	public TextView mTxt_back;
	public EditText mEdit_Account;
	public EditText mEdit_Password;
	LinearLayout mLayout_memberLogin;
	ImageView mImg_closeLoginDialog;
	
	private LoginDialog mLoginDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView so the chosen locale is already in the Resources
		// configuration when the layout and its strings are inflated.
		setLanguage();		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masterpage);		
		mContext = this;
		mDBOperator = new DBOperator(mContext);
		
		setActionBarSherlock();
		mSettingPageFactory = SettingPageFactory.build(ThirdPartyCameraActivity.this);
		setViews();
		// setViews must come first because it looks up the views that these two calls fill;
		// without it mSpinnerSearchType and the step titles would be null.
		setStepsText();		
		setSpinnerSearchType();
		// An empty stored account name means there was no earlier login, so the dialog is shown
		// instead of restoring an account.
		if (checkLastUser()) {
			setAccount();
		}
		else{
			showLoginDialog();			
		}
	}
	
	private void setLanguage(){
		Resources res = this.getResources();
		mSettings = ThirdPartyCameraActivity.this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
		Configuration config=res.getConfiguration();
		// The stored value is a code such as "zh_TW". With nothing stored it falls back to
		// "en_US", which gives GlobalResource.lang "en" and Locale.US.
		String lang = mSettings.getString(res.getString(R.string.UserLanguage), "en_US");
			
		GlobalResource.lang = AndroidLanguageQualifier.GetLocaleAbbrQualifier(lang);		
		config.locale = AndroidLanguageQualifier.GetLocaleQualifier(lang);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
	
	private void setActionBarSherlock(){
		mActionBar = getSupportActionBar();			
		mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_detail_title));
        mActionBar.setCustomView(R.layout.action_bar_layout);        
        // These views live in the custom action bar layout, so they can only be found after
        // setCustomView.
        mTxt_MemberName=(TextView)findViewById(R.id.textView_LoginAccountName);
        mBtn_LogOut=(Button)findViewById(R.id.button_LogOut);
        
        // Signing out reopens the login dialog and switches the label to guest at once. It sets
        // AccountType to 111, the same value checkLastUser uses when no type is stored.
        mBtn_LogOut.setOnClickListener(new View.OnClickListener() {      	
			public void onClick(View v) {
				showLoginDialog();
				mTxt_MemberName.setText("Hi, Guest");
				mBtn_LogOut.setText("Sign In");
				GlobalResource.AccountType = 111;
			}
		});		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled. Returning true stops the default
		// back behaviour, so this activity is not finished here.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {	
			mSettingPageFactory.setReturnButtonListener();						
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	private void setViews(){
		mLinearLayout_Result = (LinearLayout)mContext.findViewById(R.id.linearLayout_Result);
		mTextViewTitleStep1 = (TextView)mContext.findViewById(R.id.textView_Title_Step1);
		mTextViewTitleStep2 = (TextView)mContext.findViewById(R.id.textView_Title_Step2);
		
		mLinearLayout_Result.setVisibility(View.INVISIBLE);
		mTextViewTitleStep1.setVisibility(View.VISIBLE);
		
		mSpinnerSearchType = (Spinner)mContext.findViewById(R.id.spinner_SearchType);
		Button mBtn_Help = (Button) findViewById(R.id.button_help);
    	mBtn_Help.setOnClickListener(new View.OnClickListener() {
    		
			public void onClick(View v) {
				// Opens the help address from the Url_HERE string in whichever app handles a VIEW
				// intent.
				Intent i=new Intent("android.intent.action.VIEW");
				i.setData(Uri.parse(mContext.getResources().getString(R.string.Url_HERE)));
				mContext.startActivity(i);
				
			}
		});
		findViewById(R.id.button_PCSelector).setOnClickListener(new IntentToPCSelectorListener());
	}
	
	private void setSpinnerSearchType(){					
		// Each row from the database holds its display label in column 2.
		ArrayList<String[]> searchType = mDBOperator.getSearchType(2);
		ArrayList<String> typeName=new ArrayList<String>();		
		// The prompt sits at position 0, so spinner position n matches searchType row n-1.
		// Position 0 is the neutral choice that both login handlers return to.
		typeName.add(getResources().getString(R.string.SpinnerSelect));
		for(String[] s : searchType){			
			typeName.add(s[2]);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, typeName);
		mSpinnerSearchType.setAdapter(adapter);	
		mSpinnerSearchType.setOnItemSelectedListener(new Step1OnItemSelectedListener(mContext));			
	}
	
	private void setStepsText(){	
		mTextViewTitleStep1.setText(setStepsSpannableString(mContext.getResources().getString(R.string.Step1)));		
		mTextViewTitleStep2.setText(setStepsSpannableString(mContext.getResources().getString(R.string.Step2)));
	}
	
	private SpannableString setStepsSpannableString(String step){
		SpannableString ss = new SpannableString(step);
		// Both spans cover the whole string, making each step title bold and dark red (rgb
		// 93,0,0).
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, step.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.rgb(93,0,0)), 0, step.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return ss;
	}
	
	private void showLoginDialog() {
		// A new anonymous LoginDialog is built on each call; its member and guest callbacks route
		// back to the two handlers below.
		mLoginDialog = new LoginDialog(mContext,mSettingPageFactory){
			@Override
			public void setMemberLogin(String accountName) {
				setMemberLoginMain(accountName);
				
			}

			@Override
			public void setLoginInfo() {
				
			}
			@Override
			public void setGuestLogin() {
				setGuestLoginMain();
			}
			
		};
		mLoginDialog.show();
	}
	
	/**
	 * Used both after a member login in the dialog and by setAccount for a restored account. It
	 * resets the spinner to the prompt and refreshes the warning image.
	 */
	private void setMemberLoginMain(String accountName){
		mTxt_MemberName.setText("Hi, "+accountName);
		mBtn_LogOut.setText("Log Out");
		mBtn_LogOut.setVisibility(View.VISIBLE);
		mSpinnerSearchType.setSelection(0);
		mSettingPageFactory.setWarningImage();
	}
	
	private void setGuestLoginMain(){
		mTxt_MemberName.setText("Hi, Guest");
		mBtn_LogOut.setText("Sign In");
		mBtn_LogOut.setVisibility(View.VISIBLE);	
		mSpinnerSearchType.setSelection(0);
		mSettingPageFactory.setWarningImage();
	}
	
	private boolean checkLastUser(){
		// Reads the same package-named preferences file as setLanguage. Key names come from string
		// resources; the defaults are "", 111 and "US".
		mSettings = ThirdPartyCameraActivity.this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
		
		final String keyLastAccount = mContext.getResources().getString(R.string.KeyLastAccount);		
		final String keyAccountType = mContext.getResources().getString(R.string.KeyAccountType);
		final String keyAccountCountry = mContext.getResources().getString(R.string.KeyCountry);
		
				
		mLastAccount = mSettings.getString(keyLastAccount, "");
		mAccountType = mSettings.getInt(keyAccountType, 111);
		mAccountCountry = mSettings.getString(keyAccountCountry, "US");
		
		return !mLastAccount.isEmpty();
	}
	
	private void setAccount(){
		// The restored values are copied into static GlobalResource fields, where they stay for
		// the rest of the process.
		GlobalResource.AccountType = mAccountType;
		GlobalResource.AccountDisplayName = mLastAccount;
		GlobalResource.AccountCountry = mAccountCountry;
		setMemberLoginMain(mLastAccount);
	}	
	
	private void intentToACTiApp(String packageName) {
		final PackageManager manager = ThirdPartyCameraActivity.this
				.getPackageManager();
		Intent i;

		// check if this program is installed.
		try {
			// This call returns null when the package has no launchable activity. Throwing
			// NameNotFoundException sends that case into the same catch block as a missing
			// package.
			i = manager.getLaunchIntentForPackage(packageName);
			if (i == null) {
				throw new PackageManager.NameNotFoundException();
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			ThirdPartyCameraActivity.this.startActivity(i);
		}
		// if not installed, link to google play automatically.
		catch (PackageManager.NameNotFoundException e) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName));
			mContext.startActivity(browserIntent);
			// The flag tells WelcomePageActivity, the next time it resumes, to forward back to
			// this screen.
			GlobalResource.isIntentToGooglePlay = true;
		}
	}
	
	class IntentToPCSelectorListener implements View.OnClickListener {

		public void onClick(View v) {
			intentToACTiApp(ThirdPartyCameraActivity.this.getResources().getString(R.string.packageName_PCselector));
		}

	}
}
