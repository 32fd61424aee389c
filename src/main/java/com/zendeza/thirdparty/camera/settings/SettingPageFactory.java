package com.zendeza.thirdparty.camera.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zendeza.thirdparty.camera.R;

/**
 * Settings page of the main page: the action bar's settings button shows it in place of
 * mLayout_content, with Language and Feedback. The back key walks Feedback, settings list, main
 * content, then leaves the app.
 */
public class SettingPageFactory {
	private Activity mActivity;
	private GlobalResource mGlobalResource;
	public View mLayout_content;
	private FrameLayout mLayout_setting;
	private ListView mSettingList;
	private View mImg_warning;

	private SettingPageFactory(Activity activity) {
		mActivity = activity;
		mGlobalResource = (GlobalResource) activity.getApplicationContext();
		mLayout_content = activity.findViewById(R.id.linearLayout_Content);
		mLayout_setting = (FrameLayout) activity.findViewById(R.id.frameLayout_Setting);
		mImg_warning = activity.findViewById(R.id.imageView_SettingWarning);

		mSettingList = new ListView(activity);
		mSettingList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { activity.getString(R.string.Language), activity.getString(R.string.Feedback) }));
		mSettingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					showLanguageChoice();
				} else {
					showPage(FeedbackItem.getInstance(mActivity));
				}
			}
		});
		activity.findViewById(R.id.button_Setting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPage(mSettingList);
			}
		});
		setWarningImage();
	}

	public static SettingPageFactory build(Activity activity) {
		return new SettingPageFactory(activity);
	}

	private void showPage(View page) {
		mLayout_setting.removeAllViews();
		mLayout_setting.addView(page);
		mLayout_setting.setVisibility(View.VISIBLE);
		mLayout_content.setVisibility(View.GONE);
	}

	private void showLanguageChoice() {
		final String[] languages = mActivity.getResources().getStringArray(mGlobalResource.getLanguageArrayResource());
		new AlertDialog.Builder(mActivity)
			.setTitle(R.string.Language)
			.setItems(languages, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE).edit()
						.putString(mActivity.getString(R.string.UserLanguage),
								AndroidLanguageQualifier.GetLanguageQualifier(languages[which]))
						.commit();
					// Restart from the welcome page so that the main page applies the language.
					Intent intent = new Intent(mActivity, mGlobalResource.getWelcomePageClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mActivity.startActivity(intent);
					mActivity.finish();
				}
			})
			.show();
	}

	/** The back key: one page back, and out of the app from the main content. */
	public void setReturnButtonListener() {
		if (mLayout_setting.getVisibility() != View.VISIBLE) {
			mActivity.finish();
		} else if (mLayout_setting.getChildAt(0) != mSettingList) {
			showPage(mSettingList);
		} else {
			mLayout_setting.setVisibility(View.GONE);
			mLayout_content.setVisibility(View.VISIBLE);
		}
	}

	/** The warning on the settings button shows while the account is a guest. */
	public void setWarningImage() {
		mImg_warning.setVisibility(GlobalResource.AccountType == 111 ? View.VISIBLE : View.GONE);
	}
}
