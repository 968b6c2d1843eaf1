/*
 * Shows a short toast for the network error codes that the request task posts, each text found as
 * a string resource by name through the request's context.
 */
package com.fendetia.facesdk.net;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fendetia.facesdk.common.MResource;

final class ErrorToastHandler extends Handler {
	private HttpRequest request;
	
	ErrorToastHandler(HttpRequest http) {
		request = http;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Codes follow HttpRequestTask: 1 connect timeout, 2 socket timeout, 3 SSL error, 4
		// unknown host; any other code shows nothing.
		switch (msg.what) {
		case 1:
			//服务器连接超时
			Toast.makeText(request.context, MResource.getIdByName(request.context, "string", "superid_tips_connecttimeout"), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(request.context, MResource.getIdByName(request.context, "string", "superid_tips_sockettimeout"), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			//SSL异常
			Toast.makeText(request.context, MResource.getIdByName(request.context, "string", "superid_tips_sslnotsafe"), Toast.LENGTH_SHORT).show();  
			break;
		case 4:
			//主机无法解析
			Toast.makeText(request.context, MResource.getIdByName(request.context, "string", "superid_tips_connecttimeout"), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
