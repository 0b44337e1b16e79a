/*
 * Loads a page of hot conversation topics and delivers it to the TopicHotView given to the
 * constructor as a TopicHotBean. getTopicHotData checks connectivity and builds a signed URL
 * through MapUtil, without any user id. It then issues an asynchronous GET and parses a code-200
 * reply with Gson.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.bean.TopicHotBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.TopicHotView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class TopicHotPresenter{
	private TopicHotView topicHotView;
	private Gson gson = new Gson();
	public TopicHotPresenter(TopicHotView topicHotView) {
		this.topicHotView = topicHotView;
	}
	
	/**
	 * A currentPage of 0 is sent with no page parameter. Any other value, including a negative
	 * one, is signed and appended as page.
	 */
	public void getTopicHotData(int currentPage) {
		NetType netType = NetUtils.checkNet();
		if (netType == NetType.TYPE_NONE) {
			
			topicHotView.Error("请检查网络是否可用..");
		} else {
			final String[] checkurl = {""};
			
			Map<String, String> checkMap= MapUtil.getSortMap(new ParameterCallBack() {				
				@Override
				public void commonUrlParameter(String result) {
					checkurl[0] =result;
				}
			},"https://api.reader.example/task/hotConversation?");
			// page 0 is requested without a page parameter
			if (currentPage == 0) {
			
			// Nothing is added here, so the signature covers only the map as getSortMap returned
			// it.
			MapUtil.putKeyValue(checkMap, new String[] { 
					});
			String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER",
					"task/hotConversation");
			checkurl[0] = String.format(checkurl[0], md5Secreate) ;
			}else{
				MapUtil.putKeyValue(checkMap, new String[] { 
						"page",currentPage+""
						});
				String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER",
						"task/hotConversation");
				// For example, currentPage 3 signs page=3 and yields the formatted pattern
				// followed by &page=3.
				checkurl[0] = String.format(checkurl[0], md5Secreate) + "&page="+currentPage;
			}
			OkHttpClientManager.getInstance().getAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
						@Override
						public void onFailure(Request request, IOException e) {
						
							topicHotView.Error("网络连接错误,请稍后重试.");
						}
						@Override
	                    public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								int code = object.getInt("code");
								String msg = object.getString("msg");
								if (code == 200) {
									String data  = object.getString("data");
									if (!TextUtils.isEmpty(data)) {
									    // Gson maps the whole response, envelope included, onto
									    // TopicHotBean. Data is only checked for emptiness first,
									    // and empty data triggers no view callback.
									    TopicHotBean  topicHotBean= gson.fromJson(response,TopicHotBean.class);
									    topicHotView.getTopicHotSuc(topicHotBean);
									}
								} else {
									
									topicHotView.getTopicHotFul(msg);
								}
								
							} catch (Exception e) {
								// This catches malformed JSON, a missing code or msg field, and
								// Gson mapping failures alike.
								topicHotView.Error("请求异常,请稍后重试.");
							}
	                    }
					});
		}
	}
	
}
