/*
 * Fills the extracted database with one software product and version, three camera manufacturers,
 * three models, one firmware and two integration rows. It then stores a signed-in account and
 * starts the main page. The tests pick options on the spinners and compare the lines ShowListView
 * put into GlobalResource.mListView. They also check which button frames show and read the
 * exported workbook with JExcelAPI.
 */
package com.zendeza.thirdparty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;

import com.zendeza.thirdparty.camera.activity.ThirdPartyCameraActivity;
import com.zendeza.thirdparty.camera.activity.WelcomePageActivity;
import com.zendeza.thirdparty.camera.settings.GlobalResource;
import com.zendeza.thirdparty.camera.sqlite.DBOperator;
import com.zendeza.thirdparty.camera.utils.ExportToExcelTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;

public class ResultsTest extends AppTestBase {
	/**
	 * The header plus the single type 1 row for model 1, whose integration sets Video, Dual Stream
	 * and MD; empty function cells show as nothing between the separators.
	 */
	private static final List<String> BY_PRODUCT = List.of("Brand | Model | Firmware | Video | Dual Stream | Audio | DI/DO | Pan&Tilt | Zoom | MD | Dewarping | ePTZ",
			"Axis | M3004 | 5.50 | Y | Y |  |  |  |  | Y |  | ");
	/**
	 * The type 2 line for the same integration, with two lead columns.
	 */
	private static final List<String> BY_CAMERA = List.of("Product | Version | Video | Dual Stream | Audio | DI/DO | Pan&Tilt | Zoom | MD | Dewarping | ePTZ",
			"NVR | 3.0 | Y | Y |  |  |  |  | Y |  | ");
	private ThirdPartyCameraActivity main;

	@Before
	public void fillDatabaseAndStartMainPage() {
		insert("ISVIntegration_SoftwareBrand", "RecordID", 1, "Name", "ACTi");
		insert("ISVIntegration_SoftwareProducts", "RecordID", 1, "Brand_ID", 1, "Name", "NVR", "isCDPDefault", "Y");
		insert("ISVIntegration_SoftwareProductVersions", "RecordID", 1, "Product_ID", 1, "VersionName", "3.0", "ReleaseDate", "2024-01-01", "ReleaseDone", "Y", "isCDPDefault", "Y");
		insert("ISVIntegration_CameraBrand", "RecordID", 1, "Name", "Axis", "isCDPDefault", "Y");
		insert("ISVIntegration_CameraBrand", "RecordID", 2, "Name", "Bosch", "isCDPDefault", "N");
		insert("ISVIntegration_CameraBrand", "RecordID", 3, "Name", "Canon", "isCDPDefault", "N");
		insert("ISVIntegration_Camera", "RecordID", 1, "Brand_ID", 1, "Name", "M3004", "isCDPDefault", "Y");
		insert("ISVIntegration_Camera", "RecordID", 2, "Brand_ID", 1, "Name", "P1435", "isCDPDefault", "N");
		insert("ISVIntegration_Camera", "RecordID", 3, "Brand_ID", 2, "Name", "Flexidome", "isCDPDefault", "Y");
		insert("ISVIntegration_Firmware", "RecordID", 1, "VersionName", "5.50", "stage", "GA", "CreateTime", "2024-01-01");
		// Model 1 of manufacturer 1 and model 3 of manufacturer 2 get integrations. Model 2 has
		// none, and manufacturer 3 has no models, which the no-integration tests rely on.
		integration(1, 1, "Y", "Y", "", "", "", "", "Y", "", "");
		integration(2, 3, "Y", "", "", "Y", "Y", "Y", "", "", "");
		// Account type 112 differs from the start value 111 that the app checks for the warning
		// image.
		storeAccount("Jane Doe", 112);
		main = startMainPage();
	}

	private static void integration(int recordId, int modelId, String... functions) {
		// Bracketed because ContentValues keys go into the INSERT as column names, and these names
		// hold spaces, slashes or an ampersand.
		String[] columns = { "Video", "[Dual Stream]", "Audio", "[DI/DO]", "[Pan&Tilt]", "Zoom", "MD", "Dewarping", "ePTZ" };
		// Every integration points at firmware 1 and product version 1.
		List<Object> values = new ArrayList<Object>(List.of("RecordID", recordId, "Model_ID", modelId, "Firmware_ID", 1, "ProductVersion_ID", 1));
		for (int i = 0; i < columns.length; i++) {
			values.add(columns[i]);
			values.add(functions[i]);
		}
		insert("ISVIntegration_IntegrationStatus", values.toArray());
	}

	private void select(int spinnerId, int position) {
		((Spinner) main.findViewById(spinnerId)).setSelection(position);
		// Idling lets the spinner's selection listener, and the work it posts, run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> shownLines() {
		List<String> lines = new ArrayList<String>();
		Adapter adapter = GlobalResource.mListView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			lines.add((String) adapter.getItem(i));
		}
		return lines;
	}

	/** Exports the shown result and returns the file that the finished dialog names. */
	private File export() {
		main.findViewById(R.id.button_Export).performClick();
		return finishedFile();
	}

	private static File finishedFile() {
		shadowOf(Looper.getMainLooper()).idle();
		// The finished dialog's message is the exported file's path.
		return new File(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private int visibility(int id) {
		return main.findViewById(id).getVisibility();
	}

	@Test
	public void searchByProductShowsCamerasOfManufacturerThenAll() {
		select(R.id.spinner_SearchType, 1);
		assertEquals(BY_PRODUCT, shownLines());
		// Rows carry more cells than are shown: index 14 holds the firmware stage inserted above.
		assertEquals("GA", new DBOperator(main).getResultFromType1(1, 1, false).get(0)[14]);
		assertEquals(View.VISIBLE, visibility(R.id.linearLayout_Result));
		assertEquals(View.VISIBLE, visibility(R.id.frameLayout_button));
		assertEquals(View.VISIBLE, visibility(R.id.frameLayout_button_pcselector));
		assertEquals(View.GONE, visibility(R.id.frameLayout_HelpButton));

		// Position 4 of block 3 widens the search, so the second manufacturer's integrated model
		// adds a line.
		select(R.id.spinner_Step2_Block3, 4);
		assertEquals(3, shownLines().size());
		assertTrue(shownLines().get(2).startsWith("Bosch | Flexidome | 5.50 | Y"));
	}

	@Test
	public void searchByProductWithoutIntegrationOffersHelpOnly() {
		select(R.id.spinner_SearchType, 1);
		select(R.id.spinner_Step2_Block3, 3);
		// Manufacturer 3 has no models, so its row shows Undefined cells and a padded
		// no-integration text, and the help frame replaces the button frame.
		assertEquals("Canon | Undefined | Undefined |      No Integration Yet      |  |  |  |  |  |  |  | ", shownLines().get(1));
		assertEquals(View.VISIBLE, visibility(R.id.frameLayout_HelpButton));
		assertEquals(View.GONE, visibility(R.id.frameLayout_button));

		// Going back to the prompt entry hides step 2 and the help frame.
		select(R.id.spinner_SearchType, 0);
		assertEquals(View.INVISIBLE, visibility(R.id.linearLayout_Step2));
		assertEquals(View.GONE, visibility(R.id.frameLayout_HelpButton));
	}

	@Test
	public void searchByCameraShowsSoftwareOfModel() {
		select(R.id.spinner_SearchType, 2);
		assertEquals(BY_CAMERA, shownLines());
		assertEquals("Axis M3004", GlobalResource.strType2ResultTitle);
		assertEquals(View.VISIBLE, visibility(R.id.frameLayout_button));

		select(R.id.spinner_Step2_Block2, 2);
		// Picks a model without an integration row.
		assertEquals("No Data | Undefined | No Integration Yet |  |  |  |  |  |  |  | ", shownLines().get(1));
		assertEquals(View.VISIBLE, visibility(R.id.frameLayout_HelpButton));
		assertEquals(View.GONE, visibility(R.id.frameLayout_button));

		// Position 3 of block 1 leaves block 2 with only No Data, and the same no-integration
		// line.
		select(R.id.spinner_Step2_Block1, 3);
		assertEquals("No Data", ((Spinner) main.findViewById(R.id.spinner_Step2_Block2)).getSelectedItem());
		assertEquals("No Data | Undefined | No Integration Yet |  |  |  |  |  |  |  | ", shownLines().get(1));
	}

	@Test
	public void switchingSearchTypeShowsEachTypesResults() {
		select(R.id.spinner_SearchType, 1);
		assertEquals(BY_PRODUCT, shownLines());
		select(R.id.spinner_SearchType, 2);
		assertEquals(BY_CAMERA, shownLines());
		select(R.id.spinner_SearchType, 1);
		assertEquals(BY_PRODUCT, shownLines());
	}

	@Test
	public void exportWritesRowWithoutFunctionValuesAsBlankCells() throws Exception {
		// Model 2 gets an integration with only Video set; the other function columns stay null.
		insert("ISVIntegration_IntegrationStatus", "RecordID", 9, "Model_ID", 2, "Firmware_ID", 1, "ProductVersion_ID", 1, "Video", "Y");
		select(R.id.spinner_SearchType, 1);
		Sheet sheet = Workbook.getWorkbook(export()).getSheet(0);
		// Sheet rows 0-2 are the title rows, so data starts at row 3 and this row lands at row 4.
		// Column 3 is Video, 4 is Dual Stream and 11 is ePTZ.
		assertEquals("P1435", sheet.getCell(1, 4).getContents());
		assertEquals("Y", sheet.getCell(3, 4).getContents());
		assertEquals("", sheet.getCell(4, 4).getContents());
		assertEquals("", sheet.getCell(11, 4).getContents());
	}

	@Test
	public void exportWritesShownColumnsAndOpens() throws Exception {
		select(R.id.spinner_SearchType, 1);
		File file = export();
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		assertEquals("NVR 3.0", sheet.getCell(0, 0).getContents());
		assertEquals("Camera", sheet.getCell(0, 1).getContents());
		// With widths {3, 9}, the Functions group starts at column 3.
		assertEquals("Functions", sheet.getCell(3, 1).getContents());
		assertEquals("ePTZ", sheet.getCell(11, 2).getContents());
		assertEquals("M3004", sheet.getCell(1, 3).getContents());
		assertEquals("Y", sheet.getCell(9, 3).getContents());
		// 3 lead columns + 9 functions = 12.
		assertEquals(12, sheet.getColumns());

		// The finished dialog's negative button opens the file with a view intent typed as an
		// Excel sheet.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file.getPath(), open.getData().getPath());
		assertEquals("application/vnd.ms-excel", open.getType());
	}

	@Test
	public void exportMergesEachHeaderGroupOverItsOwnColumns() throws Exception {
		ArrayList<String[]> titles = new ArrayList<String[]>(List.of(new String[] { "Report" }, new String[] { "A", "B", "C" }, new String[] { "a", "b1", "b2", "c" }));
		// Widths {1, 2, 1} over four columns: each group starts where the one before ended, so A
		// covers column 0, B covers 1-2 and C covers 3.
		new ExportToExcelTask(main, new ArrayList<String[]>(List.<String[]>of(new String[] { "1", "2", "3", "4" })), titles, new int[] { 1, 2, 1 }, new ArrayList<Integer>(List.of(0, 1, 2, 3))).execute();
		List<String> groups = new ArrayList<String>();
		for (Range range : Workbook.getWorkbook(finishedFile()).getSheet(0).getMergedCells()) {
			if (range.getTopLeft().getRow() == 1) {
				groups.add(range.getTopLeft().getContents() + " " + range.getTopLeft().getColumn() + "-" + range.getBottomRight().getColumn());
			}
		}
		assertEquals(List.of("A 0-0", "B 1-2", "C 3-3"), groups);
	}

	@Test
	public void exportToUnwritableFolderReportsFailure() throws Exception {
		select(R.id.spinner_SearchType, 1);
		File folder = new File(Environment.getExternalStorageDirectory(), "ACTi/Third-party_Camera");
		folder.getParentFile().mkdirs();
		// A plain file at the export folder's path keeps the folder from being created, so the
		// export reports failure.
		assertTrue(folder.createNewFile());
		main.findViewById(R.id.button_Export).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Export to Excel Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void pcSelectorOpensStoreWhenMissingAndStartsAppWhenInstalled() {
		select(R.id.spinner_SearchType, 1);
		main.findViewById(R.id.button_PCSelector).performClick();
		// With no launcher activity for that package, the click opens its store page.
		assertEquals("market://details?id=com.zendeza.pcselector", shadowOf(main).getNextStartedActivity().getDataString());
		// A welcome page started afterwards still hands over to the main page.
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		assertEquals(ThirdPartyCameraActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		// Registering a launcher entry for the package makes the next click start that activity
		// directly.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.zendeza.pcselector";
		launcher.activityInfo.name = "com.zendeza.pcselector.Main";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zendeza.pcselector"), launcher);
		main.findViewById(R.id.button_PCSelector).performClick();
		assertEquals(new ComponentName("com.zendeza.pcselector", "com.zendeza.pcselector.Main"), shadowOf(main).getNextStartedActivity().getComponent());
	}
}
