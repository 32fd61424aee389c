/*
 * A view that holds a feedback form with email and message fields, starred titles and a submit
 * button. On submit it checks both fields. If both pass it starts SendFeedbackTask with the system
 * id from resources, the email and the text; otherwise it shows one warning dialog. The check
 * results live in two fields: the click handler resets them and checkEmail and checkFeedback set
 * them.
 */
package com.zendeza.thirdparty.camera.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.thirdparty.camera.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackItem extends RelativeLayout{
	private Context mContext;
	private LinearLayout mThisLayout;
	private String mSystemId;
	
	private TextView mTVEmail;
	private TextView mTVFeedback;
	private EditText mETEmail;
	private EditText mETFeedback;
	private Button mBtnSubmit;
	
	/**
	 * The check methods can only set these flags to true, so they must be reset before each
	 * validation.
	 */
	private boolean isCorrectEmail;
	private boolean isCorrectFeedback;
	
	public FeedbackItem(Context context) {
		super(context);
				
		mContext = context;		
		mSystemId =mContext.getResources().getString(R.string.SystemId);
		// Inflating with a null parent ignores the root's layout parameters, which is why they are
		// set by hand before addView.
		mThisLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_feedback,
    			null);
    	setViewMapping();
    	setSubmitButton();
		mThisLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));		
		addView(mThisLayout);		
    }
			
	private void setViewMapping(){
		mTVEmail = (TextView) mThisLayout.findViewById(R.id.textView_FeedbackFrom);
		mTVFeedback = (TextView) mThisLayout.findViewById(R.id.textView_Feedback);
		
		mETEmail = (EditText) mThisLayout.findViewById(R.id.editText_FeedbackFrom);
		mETFeedback = (EditText) mThisLayout.findViewById(R.id.editText_Feedback);
		
		mBtnSubmit = (Button) mThisLayout.findViewById(R.id.button_SubmitFeedback);
		
		// "* " is two characters, so range 0 to 2 colours the star red and the rest of the title
		// is bold. For example "* Email" gives a red "* " and a bold "Email".
		String strStar = "* ";
		String strTitle = strStar+ mContext.getResources().getString(R.string.Email);
		SpannableString ss = new SpannableString(strTitle);
		ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 2, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTVEmail.setText(ss);
		
		strTitle = strStar+ mContext.getResources().getString(R.string.Feedback);
		SpannableString ss1 = new SpannableString(strTitle);
		ss1.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 2, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTVFeedback.setText(ss1);		
	}
	
	private void setSubmitButton(){
		mBtnSubmit.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				isCorrectEmail = false;
				isCorrectFeedback = false;
				// Both checks run on every click, even when the email has already failed.
				checkEmail();
				checkFeedback();
				
				if(isCorrectEmail&& isCorrectFeedback){
					
					SendFeedbackTask task = new SendFeedbackTask(mContext);
					// Argument order is the system id, then the email, then the feedback text.
					task.execute(mSystemId, mETEmail.getText().toString(), mETFeedback.getText().toString());
				}
				else{
					// The email warning comes first; the feedback warning appears only when the
					// email passed.
					if(!isCorrectEmail){
						String warning = mContext.getResources().getString(R.string.WarningTitle);
						String warningEmail = mContext.getResources().getString(R.string.WarningEmail);						
						new AlertDialog.Builder(mContext)
				    	.setTitle(warning)
				    	.setMessage(warningEmail)
				    	.setPositiveButton("OK", null)
				    	.create().show();
					}
					else if(!isCorrectFeedback){
						String warning = mContext.getResources().getString(R.string.WarningTitle);
						String warningFeedback = mContext.getResources().getString(R.string.WarningFeedback);						
						new AlertDialog.Builder(mContext)
				    	.setTitle(warning)
				    	.setMessage(warningFeedback)
				    	.setPositiveButton("OK", null)
				    	.create().show();
					}
				}
			}
		});
	}
	
	private boolean checkEmail(){
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = mETEmail.getText();
 
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		
		if (matcher.matches()){
			isCorrectEmail = true;
		}	
		
		return isCorrectEmail;
	}
	
	private boolean checkFeedback(){
		// Any text that is not empty passes, including text made only of spaces.
		if(!mETFeedback.getText().toString().equals("")){
			isCorrectFeedback = true;
		}	
		
		return isCorrectFeedback;
	}
	
	public static FeedbackItem getInstance(Context context) {
		return new FeedbackItem(context);
	}
	
	
}
