/*
 * Application object that owns the Baidu location client and keeps the latest fix in static fields
 * for other screens to read. Each fix updates the stored latitude, longitude and nearby POI list.
 * Unless login mode is set, the fix's description is also written into the mLocationResult view,
 * and when localtionShow is set the POI names are offered first in a SettingDialogMenu, where
 * picking one writes that name instead. Once logMsg has written text into an attached view,
 * localtionCtr makes every later fix ignored.
 */
package com.melnenix.activity;

import android.app.Service;
import android.os.Vibrator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.LocalAdapter;
import com.melnenix.util.IDialogMenuItemListener;
import com.melnenix.view.SettingDialogMenu;
import com.zalsaza.ycloudlivedemo.DemoApplication;

import java.util.List;

public class LocationApplication extends DemoApplication implements IDialogMenuItemListener {

	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult, logMsg, trigger, exit;
	public Vibrator mVibrator;
	public static String position = "";
	public static double nlatitude = 0.0;
	public static double nlontitude = 0.0;
	/**
	 * Set to true only by logMsg, and only when a result view exists; from then on
	 * onReceiveLocation drops all fixes.
	 */
	public static boolean localtionCtr = false;
	public static boolean localtionShow = false;	
	public static boolean localtionLogin = false;
	/**
	 * View tag handed to LocalAdapter and matched in onItemClickListener, so that only POI-list
	 * picks are written out as the position.
	 */
	private static final int LOCALTION_TYPE = 90909;
	private SettingDialogMenu settingDialogMenu = null; 
	private List<Poi> poiList =null;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);	
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (localtionCtr == false) {
				nlatitude = location.getLatitude();
				nlontitude = location.getLongitude();
				poiList = location.getPoiList();
				// In login mode the coordinates and POIs are still stored, but no text is shown
				// and localtionCtr stays false.
				if (localtionLogin == false) {
					if (localtionShow == true) {
						showLocation();
						logMsg(location.getLocationDescribe());
					} else {
						logMsg(location.getLocationDescribe());
					}
				}
			}
		}
	}
	
	public void setSettingDialogMenu(SettingDialogMenu settingDialogMenu ){
		this.settingDialogMenu = settingDialogMenu;
	}
	
	public void showLocation(){
		// A fix with no POIs opens no dialog; the description is still logged by the caller.
		if(poiList==null||poiList.size()==0){
			return;
		}
		String[] mList = new  String[poiList.size()];
		for (int i = 0; i< poiList.size(); i++) {
			mList[i] = poiList.get(i).getName();
		}
		showDialogMenu(R.string.localtion_poi_title, new LocalAdapter(this,LOCALTION_TYPE,mList,this,-1)); 
	} 
	
	
	private void showDialogMenu( int resId, BaseAdapter adapter) {
		// If no dialog was attached through setSettingDialogMenu, the POI list is silently not
		// shown.
		if ( settingDialogMenu != null  ) {
			settingDialogMenu.setListAdapter(adapter);
			settingDialogMenu.show();  
			settingDialogMenu.setTvSetDialogTitle(getString(resId)); 
		}
	}
	
	public void logMsg(String str) {
		try {

			// With no view attached, neither position nor localtionCtr changes, so the next fix
			// tries again.
			if (mLocationResult != null) {
				mLocationResult.setText(str);
				position = str;
				localtionCtr = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClickListener(int viewtag, int position) {
		
	} 


	@Override
	public void onItemClickListener(int viewtag, String text) {
		switch (viewtag) {
		case LOCALTION_TYPE: 
			logMsg(text);
			break;
		default:
			break;
		}
		// The dialog is dismissed after any string pick, whatever the tag.
		if ( settingDialogMenu != null ){
			settingDialogMenu.dismiss();
		}
	}
}
