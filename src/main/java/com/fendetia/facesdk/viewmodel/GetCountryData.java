package com.fendetia.facesdk.viewmodel;

import android.content.Context;

import com.fendetia.facesdk.common.MResource;

import java.util.ArrayList;

/**
 * The country list of the picker, read from the string array superid_countries. Each item is
 * "section,name,region,dialling code", e.g. "Z,中国,CN,86", with the items of one section together.
 */
public class GetCountryData {

	public static ArrayList<String[]> getCountryData(Context context) {
		ArrayList<String[]> countries = new ArrayList<String[]>();
		for (String item : context.getResources().getStringArray(
				MResource.getIdByName(context, "array", "superid_countries"))) {
			countries.add(item.split(","));
		}
		return countries;
	}
}
