package com.fendetia.facesdk.common;

import android.content.Context;

/**
 * Looks SDK resources up by type and name, so the SDK needs no R class of its own.
 */
public class MResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
