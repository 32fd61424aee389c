/*
 * The welcome screen that GlobalResource names through getWelcomePageClass. It slides in when
 * created. When it resumes after ThirdPartyCameraActivity has redirected to the Play store, it
 * clears the flag and forwards to that activity.
 */
package com.zendeza.thirdparty.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.settings.GlobalResource;
import com.zendeza.ui.page.ACTiWelcomePage;

public class WelcomePageActivity extends ACTiWelcomePage{

	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_page);		
		overridePendingTransition(R.anim.slide_right_in,
				android.R.anim.fade_out);
		mContext = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome_page, menu);
		return true;
	}
	
	@Override
	protected void onResume() {		
		// The flag is cleared before forwarding, so the redirect happens only once for each Play
		// store visit.
		if(GlobalResource.isIntentToGooglePlay){
			GlobalResource.isIntentToGooglePlay = false;	
			intentToActivity();
		}		
		super.onResume();
	}

	@Override
	protected void intentToActivity() {
		Intent i = new Intent(mContext, ThirdPartyCameraActivity.class);
		// CLEAR_TOP brings an existing ThirdPartyCameraActivity in the task forward and drops
		// anything above it. finish takes the welcome page off the back stack.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(i);		
		finish();
	}
}
