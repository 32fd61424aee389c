package com.zendeza.ui.page;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the maker's main pages: an ActionBarSherlock activity, so getSupportActionBar() works.
 */
public class ACTiMainPage extends SherlockActivity {
}
