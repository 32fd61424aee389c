/*
 * Reacts to selections in the step-2 spinners of ThirdPartyCameraActivity and fills the result
 * area from DBOperator queries. Each instance serves one spinner: nType picks the type-1 or type-2
 * flow, nBlock picks the spinner in that flow, and mData holds the database rows behind that
 * spinner's items. A choice in a first-block spinner fills the second-block spinner and attaches a
 * new instance of this class to it, so the chain builds itself. Chosen IDs, titles and "is chosen"
 * flags are kept in static GlobalResource fields that every instance shares. Once all flags needed
 * for a flow are set, the result table and remark texts are shown.
 */
package com.zendeza.thirdparty.camera.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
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

public class Step2OnItemSelectedListener implements AdapterView.OnItemSelectedListener{



	/**
	 * Pixel width given to the remark text views, worked out once in setParameter.
	 */
	private int nYremarkWidth;
	/**
	 * mCurrentPosition starts at -1, so the first selection callback is always handled, whatever
	 * its position.
	 */
	private int nType, nBlock, mCurrentPosition=-1;

	private ArrayList<String[]> mData, versionList, productList ;
	private TextView mTextViewRemarks, mTextViewTitleResult, mTextViewYremark, mTextViewY2Remark;
	private LinearLayout mLinearLayout_Result, mLinearLayout_ResultTable, mLLayout_Y2Remark;
	private FrameLayout  mFrameLayout_Button, mFrameLayout_LinkPcSelectorButton, mFrameLayout_HelpButton;
	private Spinner mSpinner_Type1_Version,mSpn_Step2Block3, mSpinner_Type2_Product;

	private Context mContext;
	private DBOperator mDBOperator;
	private GlobalResource mGlobalResource;


	/**
	 * The context must be a ThirdPartyCameraActivity, and its application must be a
	 * GlobalResource, because both are cast without a check. setParameter has to run before
	 * setView, because setView applies nYremarkWidth to the remark views.
	 */
	public Step2OnItemSelectedListener(Context context, int nClicked, int nType, int nBlock, ArrayList<String[]> mData) {
		mContext = context;
		mGlobalResource = (GlobalResource) mContext.getApplicationContext();
		mDBOperator = new DBOperator(mContext);
		this.nType = nType;
		this.nBlock = nBlock;
		this.mData = mData;
		setParameter();
		setView();
	}

	/**
	 * Sums the step-1 width, the step-2 width and the step-2 left margin, so the remark texts span
	 * both step columns.
	 */
	private void setParameter(){
		int step1_layout_width = mContext.getResources().getDimensionPixelSize(R.dimen.step1_layout_width);
		int step2_layout_width = mContext.getResources().getDimensionPixelSize(R.dimen.step2_layout_width);
		int step2_layout_margin_left = mContext.getResources().getDimensionPixelSize(R.dimen.step2_layout_margin_left);
		nYremarkWidth = step1_layout_width +step2_layout_width + step2_layout_margin_left;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id){

		// A repeat callback for the position already handled is ignored, so the database is not
		// queried again for an unchanged choice. The position is recorded even when nType is
		// neither 1 nor 2.
		if(mCurrentPosition != position){

			switch(nType){
			case 1:	setType1Block(parent,nBlock,position); 			break;
			case 2: setType2Block(parent,nBlock,position); 			break;
			}
			mCurrentPosition = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {  }


	/**
	 * Both spinner fields below look up spinner_Step2_Block2, so the type-1 version spinner and
	 * the type-2 product spinner are the same view.
	 */
	@SuppressLint("CutPasteId")
	private void setView(){

		mLinearLayout_Result = (LinearLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.linearLayout_Result);
		// Each new listener hides the result area until its flow has a complete selection again.
		mLinearLayout_Result.setVisibility(LinearLayout.INVISIBLE);
		mLinearLayout_ResultTable = (LinearLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.linearLayout_ResultTable);
		mFrameLayout_Button = (FrameLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.frameLayout_button);
		mFrameLayout_LinkPcSelectorButton=(FrameLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.frameLayout_button_pcselector);
		mFrameLayout_HelpButton=(FrameLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.frameLayout_HelpButton);
		mSpinner_Type1_Version = (Spinner) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.spinner_Step2_Block2);
		mSpinner_Type2_Product = (Spinner) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.spinner_Step2_Block2);
		mTextViewTitleResult = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Title_Result);
		mTextViewRemarks = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_ResultRemarks);
		mTextViewYremark = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Yremark);
		mTextViewYremark.setWidth(nYremarkWidth);
		mTextViewY2Remark = (TextView) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.textView_Y2remark);
		mTextViewY2Remark.setWidth(nYremarkWidth);

		String step = mContext.getResources().getString(R.string.Result);
		SpannableString ss = new SpannableString(step);
		// The result title is drawn bold and dark red across its whole length.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, step.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.rgb(93, 0, 0)), 0, step.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextViewTitleResult.setText(ss);
		mSpn_Step2Block3 = (Spinner) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.spinner_Step2_Block3);

		mLLayout_Y2Remark = (LinearLayout) ((ThirdPartyCameraActivity)mContext).findViewById(R.id.linear_Y2remark);
	}
	/**
	 * Blocks 1 and 2 read mData.get(position) directly, while block 3 reads mData.get(position-1)
	 * because its first item is a placeholder. For example, block 3 at position 3 reads mData row
	 * 2. Every block ends in setType1Table, which draws nothing until all three type-1 flags are
	 * set.
	 */
	private void setType1Block(AdapterView<?> parent, int nBlock,int position){

		switch(nBlock){
		case 1:
			GlobalResource.strResultTitle_ACTiVMSProducts = parent.getItemAtPosition(position).toString();
			GlobalResource.type1ACTiVMSProductsID = Integer.parseInt(mData.get(position)[0]);
			// The version rows for the chosen product fill the version spinner with column 2 as
			// the label. The index from whereIsY(versionList, 5) becomes the default selection.
			// The listener attached to that spinner gets versionList as its mData, so version IDs
			// come from column 0 of the same rows.
			versionList = mDBOperator.getVersion(GlobalResource.type1ACTiVMSProductsID);
			int defaultBlock2= mGlobalResource.whereIsY(versionList,5);
			ArrayList<String> setListVersion = new ArrayList<String>();
			for(String[] strVersion : versionList){
				setListVersion.add(strVersion[2]);
			}
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item, setListVersion);
			mSpinner_Type1_Version.setAdapter(adapter2);
			mSpinner_Type1_Version.setSelection(defaultBlock2);
			mSpinner_Type1_Version.setOnItemSelectedListener(new Step2OnItemSelectedListener(mContext,defaultBlock2,1,2,versionList));
			GlobalResource.isType1ACTiVMSProducts = true;
			break;
		case 2:
			GlobalResource.type1VersionID = Integer.parseInt(mData.get(position)[0]);
			GlobalResource.strResultTitle_Version=parent.getItemAtPosition(position).toString();
			GlobalResource.isType1Version = true;
			break;
		case 3:

			// Position 0 is the placeholder, and the last position means all manufacturers. Any
			// other position maps to a manufacturer row.
			GlobalResource. isAll = false;
			if(position == 0){
				mLinearLayout_Result.setVisibility(LinearLayout.INVISIBLE);
				GlobalResource.isType1CameraManufacturer = false;
				break;
			}
			else if(position == parent.getCount()-1){
				GlobalResource. isAll = true;
				GlobalResource.type1CameraManufacturerID = 0;//select "setType1CameraManufacturer_SelectAll" and set position "0".
			}
			else
				GlobalResource.type1CameraManufacturerID= Integer.parseInt(mData.get(position-1)[0]);
			GlobalResource.isType1CameraManufacturer = true;

			break;
		}
		setType1Table();
	}
	/**
	 * Both type-2 spinners put a placeholder at position 0, so their rows sit at position-1. A
	 * selection at position 0 hides the result widgets after the switch. setType2Table then runs
	 * anyway and can show the result again if both type-2 flags are set.
	 */
	private void setType2Block(AdapterView<?> parent, int nBlock,int position){
		ArrayList<String> setListProduct;

		switch(nBlock){
		case 1:
			GlobalResource.strResultTitle_CameraManufacturer=parent.getItemAtPosition(position).toString();

			// The model placeholder is always the first product item, so a reset spinner shows
			// only that entry.
			setListProduct = new ArrayList<String>();
			setListProduct.add(mContext.getResources().getString(R.string.SpinnerItem_ACTiProducts_Model));

			if(position == 0){

				mLinearLayout_Result.setVisibility(LinearLayout.INVISIBLE);
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item, setListProduct);
				mSpinner_Type2_Product.setAdapter(adapter2);
				GlobalResource.isType2CameraManufacturer=false;
			}
			else{
				GlobalResource.type2CameraManufacturerID = Integer.parseInt(mData.get(position-1)[0]);
				//Get type2 product list
				productList = mDBOperator.getCameraProduct(GlobalResource.type2CameraManufacturerID);
				// The +1 shifts the whereIsY index past the placeholder. For example, an index of
				// 2 selects spinner item 3.
				int defaultBlock2 = mGlobalResource.whereIsY(productList,2)+1;//there is a SpinnerItem_ACTiProducts_Model at the first position so we have to plus 1.
				for(String[] strArr : productList){
					setListProduct.add(strArr[1]);
				}

				// When no products exist, the spinner gets a single "No Data" item and productList
				// gets a one-element row. This lets the product listener handle position 0 without
				// an empty list. No selection is set in this branch.
				if(productList.size()!=0){
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item, setListProduct);

					mSpinner_Type2_Product.setAdapter(adapter2);
					mSpinner_Type2_Product.setSelection(defaultBlock2);
					mSpinner_Type2_Product.setOnItemSelectedListener(new Step2OnItemSelectedListener(mContext,defaultBlock2,2,2,productList));
					GlobalResource.isType2CameraManufacturer=true;
				}
				else{
					//mDBOperator.getCameraProduct returned an empty list for the selected brand
					//And we must inflate mSpinner_Type2_Product to avoid the problem of out of array bounds
					setListProduct.clear();
					setListProduct.add("No Data");
					productList.add(new String[]{"No Data"});
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item, setListProduct);
					mSpinner_Type2_Product.setAdapter(adapter2);
					mSpinner_Type2_Product.setOnItemSelectedListener(new Step2OnItemSelectedListener(mContext,defaultBlock2,2,2,productList));
					GlobalResource.isType2CameraManufacturer=true;
				}
			}
			break;
		case 2:
			GlobalResource.strResultTitle_Product = parent.getItemAtPosition(position).toString();

			// At position 0, a "No Data" item still counts as a chosen product with ID 0, so the
			// result table is built. The placeholder item clears the product flag instead. matches
			// treats "No Data" as a regular expression, which matches only that exact text.
			if(position == 0){
				//When the selected brand has no camera product, the spinner only holds "No Data".
				if(mSpinner_Type2_Product.getSelectedItem().toString().matches("No Data")){
					GlobalResource.isType2Product = true;
					GlobalResource.type2ProductID = 0;
				}
				else
					GlobalResource.isType2Product=false;

			}
			else{
				GlobalResource.type2ProductID=Integer.parseInt(mData.get(position-1)[0]);
				GlobalResource.isType2Product=true;
			}
			break;
		}

		if(position == 0 ){
			mLinearLayout_Result.setVisibility(LinearLayout.INVISIBLE);

			mTextViewRemarks.setVisibility(TextView.INVISIBLE);
			mTextViewYremark.setVisibility(TextView.GONE);
			mLLayout_Y2Remark.setVisibility(LinearLayout.GONE);
			mFrameLayout_LinkPcSelectorButton.setVisibility(FrameLayout.GONE);
		}
		setType2Table();

	}

	/**
	 * Queries only when version, product and manufacturer flags are all set, using isAll when "all
	 * manufacturers" was chosen. An empty result is replaced by one placeholder row labelled with
	 * the block-3 spinner's current item, and the table is marked as having no registration.
	 */
	private void setType1Table(){

		if(GlobalResource.isType1ACTiVMSProducts && GlobalResource.isType1Version && GlobalResource.isType1CameraManufacturer){
			ArrayList<String[]> block3Content= mDBOperator.getResultFromType1(GlobalResource.type1CameraManufacturerID, GlobalResource.type1VersionID, GlobalResource.isAll);
			boolean bNoCameraRegistration =false;
			if(block3Content.size() == 0){
				block3Content.add(new String[]{mSpn_Step2Block3.getSelectedItem().toString(),"Undefined","Undefined","     No Integration Yet     ","","","","","","","","","Y",""});
				bNoCameraRegistration = true;
			}
			setTableResult(block3Content, bNoCameraRegistration);
		}
	}
	/**
	 * Needs only the manufacturer and product flags. An empty result for the product ID is
	 * replaced by a placeholder row and marked as having no registration.
	 */
	private void setType2Table(){

		if(GlobalResource.isType2CameraManufacturer && GlobalResource.isType2Product){
			ArrayList<String[]> block3Content = mDBOperator.getResultFromType2(GlobalResource.type2ProductID);
			boolean bNoCameraRegistration =false;
			if(block3Content.size() == 0){
				block3Content.add(new String[]{"No Data","Undefined","No Integration Yet","","","","","","","","","Y","","","","","",""});
				bNoCameraRegistration = true;
			}
			setTableResult(block3Content, bNoCameraRegistration);
		}

	}
	//load block3 data and show on block3 listview
	private void setTableResult(ArrayList<String[]> block3Content, boolean isNoCameraRegister){
		mLinearLayout_Result.setVisibility(LinearLayout.VISIBLE);

		if(isNoCameraRegister){
			new ShowListView((ThirdPartyCameraActivity)mContext,nType,block3Content);
			setRemarksContent(false);

			mTextViewRemarks.setVisibility(TextView.GONE);
			mTextViewYremark.setVisibility(TextView.GONE);
			mFrameLayout_Button.setVisibility(LinearLayout.GONE);
			mFrameLayout_LinkPcSelectorButton.setVisibility(FrameLayout.GONE);
			mTextViewYremark.setVisibility(TextView.GONE);

			mLLayout_Y2Remark.setVisibility(LinearLayout.GONE);
			mFrameLayout_HelpButton.setVisibility(FrameLayout.VISIBLE);

		}
		else{
			new ShowListView((ThirdPartyCameraActivity)mContext,nType,block3Content);
			setRemarksContent(false);

			mTextViewRemarks.setVisibility(TextView.VISIBLE);
			mTextViewYremark.setVisibility(TextView.VISIBLE);
			mLinearLayout_ResultTable.setVisibility(LinearLayout.VISIBLE);

			mFrameLayout_Button.setVisibility(LinearLayout.VISIBLE);
			mFrameLayout_LinkPcSelectorButton.setVisibility(FrameLayout.VISIBLE);
			mLLayout_Y2Remark.setVisibility(LinearLayout.VISIBLE);
			mFrameLayout_HelpButton.setVisibility(FrameLayout.GONE);
		}
	}

	/**
	 * The link spans cover the last four characters of the inquiry text. For example, with a
	 * 50-character text they cover 46 to 50. In the non-footer branch the bold span stops one
	 * character before the end of str. Setting LinkMovementMethod is what makes the URL and click
	 * spans respond to taps.
	 */
	private void setRemarksContent(boolean isFooter){

		SpannableString ss;
		SpannableString ssY, ssY2;
		String str;

		if(isFooter){
			String strNoResult =mContext.getResources().getString(R.string.remarkNoResult);
			String strInquiry = mContext.getResources().getString(R.string.RemarkSendInquiry);

			str = strNoResult+"\n"+strInquiry;
			ss = new SpannableString(str);
			ss.setSpan(new URLSpan(mContext.getResources().getString(R.string.Url_HERE)), str.length()-4, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.BLUE), str.length()-4, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new MyClickableSpan(), str.length()-4, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		}
		else{
			String strYremark =mContext.getResources().getString(R.string.Yremark);
			String strY2remark =mContext.getResources().getString(R.string.Y2remark);
			String strCannotFind =mContext.getResources().getString(R.string.CannotFindTheIntegration);
			String strInquiry=mContext.getResources().getString(R.string.RemarkSendInquiry);

			String strTmp=strCannotFind+"\n"+strInquiry;
			String strNote=mContext.getResources().getString(R.string.remarkNote);
			str=strTmp+"\n\n"+strNote;
			ss = new SpannableString(str);
			ssY = new SpannableString(strYremark);
			ssY2 = new SpannableString(strY2remark);

			ss.setSpan(new URLSpan(mContext.getResources().getString(R.string.Url_HERE)), strTmp.length()-4, strTmp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.BLUE), strTmp.length()-4, strTmp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new MyClickableSpan(), strTmp.length()-4, strTmp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			mTextViewYremark.setText(ssY);
			mTextViewY2Remark.setText(ssY2);

		}
		mTextViewRemarks.setText(ss);
		mTextViewRemarks.setWidth(nYremarkWidth);
		mTextViewRemarks.setMovementMethod(LinkMovementMethod.getInstance());
	}


	/**
	 * The link is drawn in red, and a tap changes the tapped view's background to the white
	 * step-item drawable.
	 */
	private class MyClickableSpan extends ClickableSpan{

		public MyClickableSpan() {
			super();

		}

		@Override
		public void onClick(View widget) {
			widget.setBackground(mContext.getResources().getDrawable(R.drawable.step_item_background_white));
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The super call applies the default link styling first, and the red color set
			// afterwards replaces that color.
			super.updateDrawState(ds);
			ds.setColor(Color.RED);
		}

	}
}
