/*
 * Sends a GET to the completeTask URL when any network is present, signing the caller's parameters
 * for a logged-in user and ignoring the reply.
 */
package com.zaldevex.reader.view.util;

import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

public class OkHttpClientManagerUtils {
	public void getAsynData(String taskid, String key, Map<String, String> maps) {
		NetType netType = NetUtils.checkNet();
		if (netType != NetType.TYPE_NONE) {
			// A one-element array lets the anonymous callback store the URL. The later reads
			// depend on it being filled by the time getSortMap returns.
			final String[] checkurl = { "" };
			Map<String, String> dataMap = MapUtil.getSortMap(new ParameterCallBack() {
				@Override
				public void commonUrlParameter(String commonurl) {
					checkurl[0] = commonurl;
				}
			}, "https://api.reader.example/task/completeTask?");
			// Without a user, the map and key are skipped and the unformatted common URL is
			// requested.
			if (ReaderApplication.user != null) {
				for (Map.Entry<String, String> entry : maps.entrySet()) {
					MapUtil.putKeyValue(dataMap, new String[] { entry.getKey(), entry.getValue() });
				}
				String parmas = MapUtil.getValueKeyStringMd5(dataMap, "YOUR_SIGN_KEY", key);
				// The common URL acts as a format pattern for the signed parameter string, with
				// the user id appended after it.
				checkurl[0] = String.format(checkurl[0], parmas) + "&userid=" + ReaderApplication.user.getUserid();
			}
			// Both callbacks are empty, so failures and responses are dropped.
			OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
				@Override
				public void onFailure(Request request, IOException exception) {
				}

				@Override
				public void onResponse(String response) {
				}
			});
		}
	}
}
