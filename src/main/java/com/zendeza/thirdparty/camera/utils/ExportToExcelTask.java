/*
 * Runs ExportToExcel off the UI thread and reports the outcome in a dialog. onPreExecute shows a
 * progress dialog, and doInBackground builds the exporter and writes the file. onPostExecute then
 * dismisses the progress dialog and reads the exporter's mFile. A null mFile gives a failure
 * dialog; otherwise the path is shown with an option to open the file in another app.
 */
package com.zendeza.thirdparty.camera.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;

import java.util.ArrayList;

public class ExportToExcelTask extends AsyncTask<Void, Void, Void> {
    ThirdPartyCameraActivity mContext;
    ExportToExcel mExportToExcel;
    ArrayList<String[]> mRowTitle, mData;
    ProgressDialog mPDialog;
    String[] mRow1Title, mRow2Title, mRow3Title;
    
    ArrayList<Integer> mIndexOfShowCol;
    
    int[] nMergeCol;

    public ExportToExcelTask (ThirdPartyCameraActivity context, ArrayList<String[]> data, ArrayList<String[]> title, int[] mergeCol, ArrayList<Integer> indexOfShowCol) {
        mContext = context;
        mData = data;
        mRowTitle = title;
        nMergeCol = mergeCol;
        
        mIndexOfShowCol = indexOfShowCol;     
        // Created once with the activity; onPreExecute shows it and onPostExecute dismisses it.
        mPDialog = new ProgressDialog(mContext);
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        // Kept in a field so that onPostExecute can read its mFile after the write.
        mExportToExcel = new ExportToExcel(mContext, mData, mRowTitle, nMergeCol, mIndexOfShowCol);
        mExportToExcel.writeFile();
        return null;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mPDialog.setMessage("Export to Excel");
        mPDialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        mPDialog.dismiss();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The null check must come before mFile is used below.
        if (mExportToExcel.mFile == null) {
            builder.setTitle("Export to Excel Failed").setPositiveButton("OK", null).show();
            return;
        }
        builder.setTitle("Export to Excel Finished");
        builder.setMessage(mExportToExcel.mFile.toString());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setNegativeButton("Open", new DialogInterface.OnClickListener() {
           
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Asks an app that handles the Excel MIME type to view the file through a file
				// URI. The new-task flag lets the start go through the stored context.
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.addCategory(Intent.CATEGORY_DEFAULT); 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(mExportToExcel.mFile);
				intent.setDataAndType(uri, "application/vnd.ms-excel");            	
				mContext.startActivity(intent);
			}
		});
        
        AlertDialog finishDialog = builder.create();
        finishDialog.show();
    }   

}
