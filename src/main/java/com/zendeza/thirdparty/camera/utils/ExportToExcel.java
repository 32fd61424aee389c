/*
 * Builds an .xls report with the jxl library from title rows and data rows, and saves it in a
 * fixed folder on external storage. writeFile creates the workbook and sheet, then runs column
 * sizing, cell formats, the three header rows and the data rows in that order, because the later
 * steps use the sheet and formats made earlier. The workbook is written to disk and closed only at
 * the end of writeExportInExcel. mFile holds the resulting file for the caller, or null when the
 * workbook could not be created.
 */
package com.zendeza.thirdparty.camera.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExportToExcel {
	WritableWorkbook mWorkBook;
	WritableSheet mSheet;
	ThirdPartyCameraActivity mContext;
	File mFile;
	
	/**
	 * Each data row is a String array indexed by source column; mRowTitle supplies one array per
	 * header row.
	 */
	ArrayList<String[]> mRowTitle, mData;
	String[] mRow1Title, mRow2Title, mRow3Title;
	/**
	 * Widths, in columns, of the groups merged in the second header row.
	 */
	int[] nMergeCol;
	private int nCol, nRows;
	/**
	 * Source-column indexes to show, in output order; entry j fills sheet column j.
	 */
	ArrayList<Integer> mIndexOfShowCol;
	
    WritableFont mWFont;
    WritableCellFormat mCellFormat_Center_Gray, mCellFormat_Center_Yellow, mCellFormat_VerticalCenter;
	
	/**
	 * rowTitle needs at least three entries, one per header row. nCol is the length of the last
	 * entry and nRows is the entry count, so data rows start below every title row.
	 */
	public ExportToExcel (ThirdPartyCameraActivity context, ArrayList<String[]> data, ArrayList<String[]> rowTitle, int[] mergeCol, ArrayList<Integer> indexOfShowCol) {
		mContext = context;
		mData = data;
		mRowTitle = rowTitle;
		mRow1Title = rowTitle.get(0);
		mRow2Title = rowTitle.get(1);
		mRow3Title = rowTitle.get(2);
		nMergeCol = mergeCol;
		mIndexOfShowCol = indexOfShowCol;
		nCol = rowTitle.get(rowTitle.size()-1).length;
		nRows = mRowTitle.size();
	}	
	
	@SuppressLint("SimpleDateFormat")
	public void writeFile () {
	    File dir = new File(Environment.getExternalStorageDirectory() + "/ACTi/Third-party_Camera"); //設置資料存放的位置/ Openfolder
	    if (!dir.exists()) {
            dir.mkdirs();
        }
        
	    SimpleDateFormat sDateFormat   = new SimpleDateFormat("MMdd-HHmm");
        String sDate                   = sDateFormat.format(new Date());
	    // The name has minute precision, so two exports in the same minute use the same path.
	    mFile = new File(dir+"/"+"Third-party_Camera"+sDate+".xls");
	    
	    try {
	        mWorkBook  = Workbook.createWorkbook(mFile); //產生Excel
	        mSheet     = mWorkBook.createSheet("Third-party Camera Integration Validator Report", 0);
	        
	        mWFont          = new WritableFont(WritableFont.ARIAL);
	        setSheetColumnSize();
	        setCellFormat();
	        setRowTitle();
	        writeExportInExcel ();
	    } catch (IOException e) {
	        // No file was made: mFile is cleared so that the caller reports the failure.
	        e.printStackTrace();
	        mFile = null;
	    }
	}
	
	private void writeExportInExcel () {
	    try {
            // Data row i lands on sheet row i+nRows, below the headers. For example, with three
            // title rows and indexes [0, 4], mData.get(0) fills sheet row 3 with its elements 0
            // and 4, trimmed.
            for (int i = 0; i < mData.size(); i++) {
                String[] sData = mData.get(i);  
                
                for (int j = 0; j < mIndexOfShowCol.size(); j++) {
                    Label DataCell = new Label(j, i+nRows, sData[mIndexOfShowCol.get(j)].trim(), mCellFormat_VerticalCenter);
                    mSheet.addCell(DataCell);
                    
                    Log.i("Excel", "j = "+j);
                }
                
                Log.i("Excel", "i = "+i);
            }
            
            // The file is written only here, after every data cell has been added.
            mWorkBook.write();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs even after a failed write, so the workbook file is released.
                mWorkBook.close();
            } catch (WriteException | IOException e) {
                e.printStackTrace();
            }
        }
	    
	}
	
	private void setSheetColumnSize () {
		// Needs at least one data row: the first row's length sets how many columns, counted from
		// column 0, get width 13.
		for (int i = 0; i < mData.get(0).length; i++) {
			mSheet.setColumnView(i, 13);
		}
	}
	
	/**
	 * All three formats share mWFont, wrap text and have thin borders. Gray and yellow are centred
	 * both ways for header rows; the third is left-aligned and vertically centred for data cells.
	 */
	private void setCellFormat () {
	    try {
	        mCellFormat_Center_Gray  = new WritableCellFormat(mWFont);
	        mCellFormat_Center_Gray.setAlignment(Alignment.CENTRE);
	        mCellFormat_Center_Gray.setVerticalAlignment(VerticalAlignment.CENTRE);
	        mCellFormat_Center_Gray.setWrap(true);
	        mCellFormat_Center_Gray.setBackground(Colour.GRAY_25);
	        mCellFormat_Center_Gray.setBorder(Border.ALL, BorderLineStyle.THIN);
	        
	        mCellFormat_Center_Yellow  = new WritableCellFormat(mWFont);
	        mCellFormat_Center_Yellow.setAlignment(Alignment.CENTRE);
	        mCellFormat_Center_Yellow.setVerticalAlignment(VerticalAlignment.CENTRE);
	        mCellFormat_Center_Yellow.setWrap(true);
	        mCellFormat_Center_Yellow.setBackground(Colour.YELLOW2);
	        mCellFormat_Center_Yellow.setBorder(Border.ALL, BorderLineStyle.THIN);
	        
	        mCellFormat_VerticalCenter = new WritableCellFormat(mWFont);
            mCellFormat_VerticalCenter.setAlignment(Alignment.LEFT);
            mCellFormat_VerticalCenter.setVerticalAlignment(VerticalAlignment.CENTRE);
            mCellFormat_VerticalCenter.setWrap(true);
            mCellFormat_VerticalCenter.setBorder(Border.ALL, BorderLineStyle.THIN);
	    } catch (WriteException e) {
	    }
	    
	}
	
	private void setRowTitle () {
	    try {           
            // Row 0 is one cell merged across all nCol columns and holds the first entry of the
            // first title row.
            mSheet.mergeCells(0, 0, nCol-1, 0);
            Label Row1TitleCell = new Label (0, 0, mRow1Title[0], mCellFormat_Center_Gray);
            mSheet.addCell(Row1TitleCell);
            
            int nMergeColStartPosition = 0;
            
            // Every group except the last takes its width from nMergeCol. With nMergeCol {2, 3,
            // 4}, the loop merges columns 0-1 and 2-4 and leaves the start at 5.
            for (int i = 0; i < nMergeCol.length-1; i++) {
                mSheet.mergeCells(nMergeColStartPosition, 1, nMergeColStartPosition+nMergeCol[i]-1, 1);
                Label Row2TitleCell = new Label (nMergeColStartPosition, 1, mRow2Title[i], mCellFormat_Center_Gray);
                mSheet.addCell(Row2TitleCell);
                
                nMergeColStartPosition += nMergeCol[i];
            }
            
            // The last group runs from the current start to the last third-row column, so its
            // width comes from mRow3Title and not from the last nMergeCol entry. With nine
            // third-row titles it covers columns 5-8 and holds the last second-row title.
            mSheet.mergeCells(nMergeColStartPosition, 1, mRow3Title.length-1, 1);
            Label Row2TitleCell = new Label (nMergeColStartPosition, 1, mRow2Title[mRow2Title.length-1], mCellFormat_Center_Gray);
            mSheet.addCell(Row2TitleCell);
            
            // Row 2 holds one yellow cell per third-row title, one per column.
            for (int i = 0; i < mRow3Title.length; i++) {
                Label Row3TitleCell = new Label (i, 2, mRow3Title[i], mCellFormat_Center_Yellow);
                mSheet.addCell(Row3TitleCell);
            }
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }		
	}
	
}
