/*
 * Sends a user sign-in request through the book model, relays its outcome to the account view, and
 * separately fetches startup information from the server. userSign passes this presenter to
 * IBookExecute as its listener, so results come back through signSuccess, signFailure, netError
 * and failure, and each of these calls the matching view method; the other listener callbacks do
 * nothing here. checkVersion clears the stored channel source and, when a network is present,
 * signs a request carrying the analytics channel. It sends that request asynchronously and hands
 * the view either the parsed LoadingBean or an error message.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.LoadingBean;
import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.BookShelfPresenterLisenter;
import com.zaldevex.literature.listener.IAccountView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.model.BookExecuteImpl;
import com.zaldevex.literature.model.IBookExecute;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPresenter implements BookShelfPresenterLisenter {
	/**
	 * Receives every forwarded result; it is set once in the constructor and is not checked for
	 * null before use.
	 */
	private IAccountView iAccountView;
	private Gson gson = new Gson();
	/**
	 * Performs the sign-in call; its results arrive on this object's listener methods because
	 * userSign passes this as the listener.
	 */
	private IBookExecute bookExecute = new BookExecuteImpl();
	
	public AccountPresenter(IAccountView iAccountView) {
		this.iAccountView = iAccountView;
	}
	public void userSign(String userid) {
		// The presenter itself is the callback, so the model's outcome reaches the view through
		// the overrides below.
		bookExecute.UserSign(userid, this);
	}
	
	@Override
	public void getSelfBookList(List<Book> bookList) {
		
	}

	@Override
	public void netError(String msg) {
		iAccountView.netError(msg);
	}

	@Override
	public void failure(String msg) {
		iAccountView.failure(msg);
	}

	@Override
	public void signSuccess(String msg,String signSuccess) {
		iAccountView.signSuccess(msg,signSuccess);
	}

	@Override
	public void signFailure(String msg) {
		iAccountView.signFailure(msg);
	}

	@Override
	public void loginDayThisWeekSuccess(String loginDayThisWeek) {
		
	}

	@Override
	public void loginDayThisWeekFailure(String data) {
		
	}

	@Override
	public void getReadLengthSuccess(ReadLengthBean lengthBean) {
		
	}

	@Override
	public void getReadLengthFailure(String msg) {
		
	}
	
	@Override
	public void getRecommandMsg(List<TopBanner> topBanners) {
	}

	@Override
	public void deleteSuccess(String data) {
		
	}

	@Override
	public void deleteFailure(String data, List<Book> books) {
		
	}

	@Override
	public void collectSuccess(String data) {
		
	}
	
	@Override
	public void collectFailure(String msg) {
		
	}
	@Override
	public void getSelfBookFailure() {
		
	}
	
	@Override
	public void getBookUpdateStatus(String articleids) {
		
	}
	@Override
	public void getBookUpdateStatusSuc(JSONObject data) {
		
	}

	@Override
	public void getBestChoiceView(String userid, String articleid, String source) {
		
	}

	@Override
	public void getRecentlyRead(String userid) {
		
	}

	@Override
	public void getBestChoiceViewSuc(List<Book> data) {
		
	}

	@Override
	public void getBestChoiceViewFuc(String data) {
		
	}

	public void checkVersion() {
		// Cleared before the network check, so it is removed even when no request is sent.
		SharedPreferencesUtil.getInstance().remove(AppBean.CHANNEL_SOURCE);
		NetType netType = NetUtils.checkNet();
		// With no network the view gets netError at once and nothing is sent; later errors arrive
		// through failure instead.
		if (netType == NetType.TYPE_NONE) {
			iAccountView.netError("网络连接错误");
		}else{
			// A one-element array, because the anonymous callback can only capture effectively
			// final locals; it holds the URL the callback receives.
			final String[] loginurl = {""};
			Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
				@Override
				public void commonUrlParameter(String commonurl) {
					loginurl[0] = commonurl;
				}
			},"https://api.reader.example/function/init?");

			String channel_source = AnalyticsConfig.getChannel(CommonApp.getInstance().getApplicationContext());
			MapUtil.putKeyValue(loginMap, "channel_source", channel_source);
			// channel_source goes into the map before signing, so it is part of the signed values;
			// the same value is also appended to the URL by hand below.
			String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "APP_SECRET_PLACEHOLDER", "function/init");
			// The captured URL is used as a format pattern with the signature as its argument, and
			// the channel is then added as a query parameter.
			loginurl[0] = String.format(loginurl[0], md5Secreate)+"&channel_source="+channel_source;
			OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
				@Override
				public void onFailure(Request request, IOException e) {
					iAccountView.failure("网络连接错误");
				}
				@Override
				public void onResponse(String response) {
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						String msg = obj.get("msg").toString();
						String code = obj.get("code").toString();
						// code is compared as text after toString, so a numeric 200 in the JSON
						// matches as well as the string "200".
						if (code.equals("200")) {
							String data = obj.get("data").toString();
							LoadingBean loadingBean = gson.fromJson(data,LoadingBean.class);
							iAccountView.getLoadingInfo(loadingBean);
						}else{
							iAccountView.failure(msg);
						}
					} catch (JSONException e) {
						// A malformed body, or a missing msg, code or data key, is logged.
						// The view is then told of the failure.
						e.printStackTrace();
						iAccountView.failure("网络连接错误");
					}
				}
			});
		}
	}

}
