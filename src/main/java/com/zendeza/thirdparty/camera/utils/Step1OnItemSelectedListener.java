/*
 * Drives the step-1 spinner: position 0 hides step 2 and the result area, and positions 1 and 2
 * fill step 2 with two different search layouts. Each new selection first looks up the views in
 * setTypeView, then resets GlobalResource flags, loads rows through DBOperator, builds spinner
 * adapters and attaches a Step2OnItemSelectedListener with a default index, a type number, a block
 * number and the row list. The context must be a ThirdPartyCameraActivity whose application
 * context is a GlobalResource, because both casts are made without checks.
 */
package com.zendeza.thirdparty.camera.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.settings.GlobalResource;
import com.zendeza.thirdparty.camera.sqlite.DBOperator;

import java.util.ArrayList;

public class Step1OnItemSelectedListener implements OnItemSelectedListener
{
	private Context mContext;
	private GlobalResource mGlobalResource;
	private DBOperator mDBOperator;
	
	private LinearLayout mLinearLayout_Step2, mLinearLayout_Step2_Block3, mLinearLayout_Result;
	private FrameLayout mFrameLayout, mFrameLayout_LinkPcSelectorButton, mFrameLayout_HelpButton;
	/**
	 * Starts at -1 so the first callback is always handled, even for position 0.
	 */
	private int mCurrentPosition = -1;
	private LinearLayout mLLayout_Y2Remark;
	private Spinner mSpinner_Type1_ACTiVMSProducts, mSpinner_Type1_CameraManufacturer, 
					mSpinner_Type2_CameraManufacturer;
	private TextView mTextView_Type1_ACTiVMSProducts, mTextView_Type1_Version, mTextView_Type1_CameraManufacturer,
					 mTextView_Type2_CameraManufacturer, mTextView_Type2_Product, mTextView_Remarks, mTextView_Yremark;
	/**
	 * Rows from the database kept for the adapters and passed on to the step-2 listeners.
	 */
	private ArrayList <String[]> ACTiVMSProducts, cameraManufacturerList;
	
	public Step1OnItemSelectedListener(Context context)
	{
		mContext = context;
		mGlobalResource = (GlobalResource)mContext.getApplicationContext();
		mDBOperator = new DBOperator(mContext);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// A repeat of the current position is ignored, so adapters are not rebuilt and the flags
		// are not reset again.
		if (mCurrentPosition != position)
		{
			// Must run before the switch, because the setStep2 methods use the fields it assigns.
			setTypeView(position);
			
			switch (position)
			{
				case 0:
					setViewInvisible();
					break;
				case 1:
					setStep2InSearchType1();
					setViewVisibleInType();
					break;
				case 2:
					setStep2InSearchType2();
					setViewVisibleInType();
					break;
			}
			
			mCurrentPosition = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
	/**
	 * Types 1 and 2 cast the same view ids into different fields, which is what the lint
	 * suppression covers.
	 */
	@SuppressLint("CutPasteId")
	private void setTypeView(int type)
	{
		mLinearLayout_Step2 = (LinearLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.linearLayout_Step2);
		mLinearLayout_Step2_Block3 = (LinearLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.linearLayout_Step2_Block3);
		mLinearLayout_Result = (LinearLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.linearLayout_Result);
		mTextView_Remarks = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_ResultRemarks);
		mTextView_Yremark = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Yremark);
		mLLayout_Y2Remark = (LinearLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.linear_Y2remark);
		mFrameLayout = (FrameLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.frameLayout_button);
		mFrameLayout_LinkPcSelectorButton = (FrameLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.frameLayout_button_pcselector);
		mFrameLayout_HelpButton = (FrameLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.frameLayout_HelpButton);
	
		// Only positions 1 and 2 fetch block views; position 0 needs only the shared views above.
		switch (type)
		{
			case 1:
				mTextView_Type1_ACTiVMSProducts = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Step2_Block1_Title1);
				mSpinner_Type1_ACTiVMSProducts = (Spinner) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.spinner_Step2_Block1);
				mTextView_Type1_Version = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Step2_Block1_Title2);
				mTextView_Type1_CameraManufacturer = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Step2_Block1_Title3);
				mSpinner_Type1_CameraManufacturer = (Spinner) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.spinner_Step2_Block3);
				break;
			case 2:
				// Reuses the ids from type 1: the same title and spinner block show the
				// manufacturer list instead of the products list.
				mTextView_Type2_CameraManufacturer = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Step2_Block1_Title1);
				mSpinner_Type2_CameraManufacturer = (Spinner) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.spinner_Step2_Block1);
				mTextView_Type2_Product = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Step2_Block1_Title2);
				break;
		}
	}
	
	private void setStep2InSearchType1()
	{
		// Reset before the spinners are rebuilt, so that step 2 starts with none of these type-1
		// flags set.
		GlobalResource.isType1ACTiVMSProducts = false;
		GlobalResource.isType1Version = false;
		GlobalResource.isType1CameraManufacturer = false;
		mTextView_Type1_ACTiVMSProducts.setText(mContext.getResources().getString(R.string.ACTiVMSProducts));
		mTextView_Type1_Version.setText(mContext.getResources().getString(R.string.Version));
		mTextView_Type1_CameraManufacturer.setText(mContext.getResources().getString(R.string.CameraManufacturer));
		mLinearLayout_Step2_Block3.setVisibility(View.VISIBLE);
		ACTiVMSProducts = mDBOperator.getACTiVMSProducts();
		// Used directly as the selection because this list has no leading placeholder entry.
		int defaultBlock1 = mGlobalResource.whereIsY(ACTiVMSProducts, 3);
		ArrayList <String> setListACTiVMSProducts = new ArrayList <String> ();
		
		for (String [] row : ACTiVMSProducts)
		{
			// Column 2 of each product row is the text shown in the spinner.
			setListACTiVMSProducts.add(row[2]);
		}
		
		ArrayAdapter < String > adapter = new ArrayAdapter < String > (mContext,
				                                                       android.R.layout.simple_spinner_dropdown_item, 
				                                                       setListACTiVMSProducts);
		mSpinner_Type1_ACTiVMSProducts.setAdapter(adapter);
		// The listener gets defaultBlock1 as its starting position, together with type 1 and block
		// 1.
		mSpinner_Type1_ACTiVMSProducts.setSelection(defaultBlock1);
		mSpinner_Type1_ACTiVMSProducts.setOnItemSelectedListener(new Step2OnItemSelectedListener(mContext,
				                                                                                  defaultBlock1, 
				                                                                                  1,
				                                                                                  1,
				                                                                                  ACTiVMSProducts));
		
		cameraManufacturerList = mDBOperator.getCameraManufacturer();
		// Adds 1 because adapter position 0 is the SpinnerSelect placeholder; whereIsY returning 0
		// selects position 1, the first manufacturer row.
		int defaultBlock3 = mGlobalResource.whereIsY(cameraManufacturerList, 2) + 1;
		
		ArrayList <String> setListCameraManufacturerList = new ArrayList <String> ();
		setListCameraManufacturerList.add(mContext.getResources().getString(R.string.SpinnerSelect));
		for (String [] row : cameraManufacturerList)
		{
			// Column 1 of each manufacturer row is the displayed name.
			setListCameraManufacturerList.add(row[1]);
		}
		// The "All" entry comes last, at position size + 1, after every database row.
		setListCameraManufacturerList.add(mContext.getResources().getString(R.string.SpinnerItem_CameraManufacturer_All));
		
		ArrayAdapter < String > adapter3 = new ArrayAdapter < String > (mContext,
                													    android.R.layout.simple_spinner_dropdown_item, 
                													    setListCameraManufacturerList);
		mSpinner_Type1_CameraManufacturer.setAdapter(adapter3);
		mSpinner_Type1_CameraManufacturer.setSelection(defaultBlock3);
		// Block 3 listener for type 1; it receives the same list that fills the adapter, without
		// the placeholder and "All" entries.
		mSpinner_Type1_CameraManufacturer.setOnItemSelectedListener(new Step2OnItemSelectedListener(mContext,
				                                                                                     defaultBlock3,
				                                                                                     1,
				                                                                                     3,
				                                                                                     cameraManufacturerList));
	}
	
	private void setStep2InSearchType2()
	{
		GlobalResource.isType2CameraManufacturer = false;
		GlobalResource.isType2Product = false;
		// Type 2 uses only block 1, so block 3 and any previous result are hidden.
		mLinearLayout_Step2_Block3.setVisibility(View.INVISIBLE);
		mLinearLayout_Result.setVisibility(View.INVISIBLE);
		mTextView_Type2_CameraManufacturer.setText(mContext.getResources().getString(R.string.CameraManufacturer));
		mTextView_Type2_Product.setText(mContext.getResources().getString(R.string.Product));
		cameraManufacturerList = mDBOperator.getCameraManufacturer();
		// Same +1 offset for the SpinnerSelect placeholder; this list has no "All" entry.
		int defaultBlock1 = mGlobalResource.whereIsY(cameraManufacturerList, 2) + 1;
		
		ArrayList <String> setListCameraManufacturerList = new ArrayList <String> ();
		setListCameraManufacturerList.add(mContext.getResources().getString(R.string.SpinnerSelect));
		for (String [] row : cameraManufacturerList)
		{
			setListCameraManufacturerList.add(row[1]);
		}
		
		ArrayAdapter < String > adapter1 = new ArrayAdapter < String > (mContext,
																	   android.R.layout.simple_spinner_dropdown_item, 
																	   setListCameraManufacturerList);
		mSpinner_Type2_CameraManufacturer.setAdapter(adapter1);
		mSpinner_Type2_CameraManufacturer.setSelection(defaultBlock1);
		// Type 2 with block 1, since the manufacturer list here sits in the first block.
		mSpinner_Type2_CameraManufacturer.setOnItemSelectedListener(new Step2OnItemSelectedListener(mContext,
                                                                                                     defaultBlock1,
                                                                                                     2,
                                                                                                     1,
                                                                                                     cameraManufacturerList));
	}
	
	/**
	 * INVISIBLE keeps the space of step 2, the result area and the remarks, while GONE removes the
	 * Y remarks and buttons from the layout.
	 */
	private void setViewInvisible()
	{
		mLinearLayout_Step2.setVisibility(View.INVISIBLE);
		mLinearLayout_Result.setVisibility(View.INVISIBLE);
		mTextView_Remarks.setVisibility(View.INVISIBLE);
		mTextView_Yremark.setVisibility(View.GONE);
		mLLayout_Y2Remark.setVisibility(View.GONE);
		mFrameLayout.setVisibility(View.GONE);
		mFrameLayout_HelpButton.setVisibility(View.GONE);
		mFrameLayout_LinkPcSelectorButton.setVisibility(View.GONE);
	}
	
	/**
	 * Differs from setViewInvisible only in making step 2 visible; the result area and buttons
	 * stay hidden until a step-2 choice shows them.
	 */
	private void setViewVisibleInType()
	{
		mLinearLayout_Step2.setVisibility(View.VISIBLE);
		mLinearLayout_Result.setVisibility(View.INVISIBLE);
		mTextView_Remarks.setVisibility(View.INVISIBLE);
		mTextView_Yremark.setVisibility(View.GONE);
		mLLayout_Y2Remark.setVisibility(View.GONE);
		mFrameLayout.setVisibility(View.GONE);
		mFrameLayout_HelpButton.setVisibility(View.GONE);
		mFrameLayout_LinkPcSelectorButton.setVisibility(View.GONE);
	}
}
