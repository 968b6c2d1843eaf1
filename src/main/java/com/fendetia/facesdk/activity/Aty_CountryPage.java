/*
 * Shows the country list with an alphabet side bar. Item clicks and letter changes go to listener
 * classes that receive this activity, and they can read mRequestCode and mCountryList from it. The
 * launching intent must carry extras, because getExtras is used without a null check.
 */
package com.fendetia.facesdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.view.SideBar;
import com.fendetia.facesdk.viewmodel.CountryAdapter;
import com.fendetia.facesdk.viewmodel.GetCountryData;

import java.util.ArrayList;

public class Aty_CountryPage extends Aty_BaseActivity {
	ListView mListView;
	ArrayList<String[]> mCountryList;
	CountryAdapter mAdapter;
	int mRequestCode;
	private SideBar mSideBar;
	private TextView mDialogText;

	/**
	 * It stays null until onCreate runs.
	 */
	public static Aty_CountryPage sInstance = null;

	public void btnBack(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "superid_activity_countrypage"));
		// Static reference for other classes; it is cleared when this activity is destroyed.
		sInstance  = this;
		mSideBar = (SideBar) findViewById(MResource.getIdByName(getApplication(), "id", "sidebar"));
		mDialogText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "dialog"));
		mSideBar.setTextView(mDialogText);
		TextView tv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "bar_title"));
		tv.setText(MResource.getIdByName(getApplication(), "string", "superid_title_country"));
		mListView = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "list_country"));

		Bundle bundle = getIntent().getExtras();
		mRequestCode = bundle.getInt("requestcode");
		// The same list object is given to the adapter, so its rows and the list the listeners
		// read from stay in step.
		mCountryList = GetCountryData.getCountryData(this);
		mAdapter = new CountryAdapter(this, mCountryList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new CountryItemClickListener(this));
		
		mSideBar.setOnTouchingLetterChangedListener(new CountrySideBarListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older instance does not wipe the
		// handle of a newer one.
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}
}
