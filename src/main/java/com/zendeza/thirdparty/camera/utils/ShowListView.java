/*
 * Turns result rows into the text lines of the result table and prepares the export. The
 * constructor builds the column titles and resets the column-visibility state in GlobalResource.
 * It then fills a ListView with one " | "-joined line per row, keeps that view in
 * GlobalResource.mListView, and binds the export button to an ExportToExcelTask with three title
 * rows and the group widths.
 */
package com.zendeza.thirdparty.camera.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendeza.thirdparty.camera.R;
import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.settings.GlobalResource;

import java.util.ArrayList;

/**
 * Shows a search result in the result table: a header of the shown column names, then a line per
 * row. Type 1 rows (DBOperator.getResultFromType1) show brand, model, firmware and the nine
 * functions; type 2 rows (getResultFromType2) show product, version and the nine functions. The
 * export button then writes the same columns to Excel.
 */
public class ShowListView {
	private static final String[] FUNCTION_COLUMNS = { "Video", "Dual Stream", "Audio", "DI/DO", "Pan&Tilt", "Zoom", "MD", "Dewarping", "ePTZ" };

	public ShowListView(final ThirdPartyCameraActivity activity, int nType, final ArrayList<String[]> rows) {
		// Type 1 gives 3 + 9 = 12 columns; any other type gives 2 + 9 = 11.
		String[] leadColumns = nType == 1 ? new String[] { "Brand", "Model", "Firmware" } : new String[] { "Product", "Version" };
		final String[] columnTitles = new String[leadColumns.length + FUNCTION_COLUMNS.length];
		System.arraycopy(leadColumns, 0, columnTitles, 0, leadColumns.length);
		System.arraycopy(FUNCTION_COLUMNS, 0, columnTitles, leadColumns.length, FUNCTION_COLUMNS.length);

		// rows must hold at least one row, or get(0) throws. The flags array takes the first row's
		// length, but only its first columnTitles.length entries become true, so extra cells such
		// as index 14 of a type 1 row stay hidden.
		GlobalResource.isShowCol = new boolean[rows.get(0).length];
		GlobalResource.indexOfIsShowCol = new ArrayList<Integer>();
		for (int i = 0; i < columnTitles.length; i++) {
			GlobalResource.isShowCol[i] = true;
			GlobalResource.indexOfIsShowCol.add(i);
		}
		GlobalResource.totalRow2ColLength = columnTitles.length;

		ArrayList<String> lines = new ArrayList<String>();
		lines.add(TextUtils.join(" | ", columnTitles));
		for (String[] row : rows) {
			String[] shown = new String[columnTitles.length];
			for (int i = 0; i < shown.length; i++) {
				// Each row must have at least columnTitles.length cells; null cells show as empty
				// text between the separators.
				shown[i] = row[i] == null ? "" : row[i];
			}
			lines.add(TextUtils.join(" | ", shown));
		}
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
		LinearLayout table = (LinearLayout) activity.findViewById(R.id.linearLayout_ResultTable);
		table.removeAllViews();
		table.addView(listView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		GlobalResource.mListView = listView;

		final String reportTitle;
		final String[] groupTitles;
		final int[] mergeCol;
		if (nType == 1) {
			reportTitle = GlobalResource.strResultTitle_ACTiVMSProducts + " " + GlobalResource.strResultTitle_Version;
			groupTitles = new String[] { activity.getString(R.string.Camera), activity.getString(R.string.Functions) };
			// Each mergeCol entry is the width of one group title. For type 1, Camera spans
			// columns 0-2 and Functions spans 3-11; otherwise Software spans 0-1 and Functions
			// spans 2-10.
			mergeCol = new int[] { 3, 9 };
		} else {
			GlobalResource.strType2ResultTitle = GlobalResource.strResultTitle_CameraManufacturer + " " + GlobalResource.strResultTitle_Product;
			reportTitle = GlobalResource.strType2ResultTitle;
			groupTitles = new String[] { activity.getString(R.string.Software), activity.getString(R.string.Functions) };
			mergeCol = new int[] { 2, 9 };
		}
		activity.findViewById(R.id.button_Export).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String[]> titles = new ArrayList<String[]>();
				titles.add(new String[] { reportTitle });
				titles.add(groupTitles);
				titles.add(columnTitles);
				// The visible-column list is read from GlobalResource at click time, so a list set
				// after the table was built shapes the export.
				new ExportToExcelTask(activity, rows, titles, mergeCol, GlobalResource.indexOfIsShowCol).execute();
			}
		});
	}
}
