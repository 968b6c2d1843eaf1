/*
 * Callback pair for a network call: a result object or a SharePhotoException.
 */
package com.melnenix.view;

public interface INetworkListener {

	void onReslut(Object result);

	void onError(SharePhotoException e);
}
