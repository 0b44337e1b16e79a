/*
 * Fetches a user's account balance and passes it to the balance view. getMyreminder checks
 * connectivity, signs a parameter map holding the user id, appends the id to the signed URL and
 * sends an asynchronous GET. The data of a 200 reply is mapped onto Balance and given to
 * getRemainder. No network, a transport failure or an unparsable reply each end in netError.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.Balance;
import com.zaldevex.literature.listener.MyBalanceView;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class BalancePresenter {
	private Gson gson = new Gson();
	private MyBalanceView myBalanceView;
	public BalancePresenter(MyBalanceView myBalanceView) {
		this.myBalanceView = myBalanceView;
	}
	
	public void getMyreminder(String userid) {
	NetType netType = NetUtils.checkNet();
	if (netType == NetType.TYPE_NONE) {
		myBalanceView.netError("网络错误");
	}else{
		// A one-element array, so the anonymous callback, which can only capture effectively final
		// locals, can hand back the URL.
		final String[] checkurl = { "" };
		Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
			@Override
			public void commonUrlParameter(String commonurl) {
				checkurl[0] = commonurl;
			}
		},"https://api.reader.example/user/getMyRemainder?");
		MapUtil.putKeyValue(checkMap, "userid", userid);
		String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "APP_SECRET_PLACEHOLDER", "user/getMyRemainder");
		// userid is signed as part of the map and is also added to the query string by hand.
		checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid=" + userid;
		OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
			// A non-200 code gives the view no callback.
			@Override
			public void onFailure(Request request, IOException e) {
				myBalanceView.netError("网络错误");
			}
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String code = object.getString("code");
					String data = object.getString("data");
					// Read only as a check: org.json's getString throws when msg is absent, so
					// such a reply goes to the catch and reports netError.
					object.getString("msg");
					if (code.equals("200")) {
						Balance balance = gson.fromJson(data, Balance.class);
						myBalanceView.getRemainder(balance);
					}
				} catch (Exception e) {
					e.printStackTrace();
					myBalanceView.netError("网络错误");
				}
			}
		});
		}
	}
}
