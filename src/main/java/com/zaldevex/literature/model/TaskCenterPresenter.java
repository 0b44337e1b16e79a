/*
 * Requests task-center information and reports task completion for the signed-in user over HTTP,
 * and delivers the outcomes to the TaskCenterView given to the constructor. Both methods follow
 * the same sequence. They check connectivity, obtain a URL pattern and a sorted parameter map from
 * MapUtil, add the request parameters, compute an MD5 signature over the map, format it into the
 * URL, append the same parameters as query text, and issue an asynchronous GET. The JSON reply is
 * routed by its code: 200 goes to a success callback, other codes go to a failure callback, and
 * transport or parse errors go to Error.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.TaskCenterView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class TaskCenterPresenter{
	private TaskCenterView taskCenterView;
	private Gson gson = new Gson();
	public TaskCenterPresenter(TaskCenterView taskCenterView) {
		this.taskCenterView = taskCenterView;
	}
	
	/**
	 * The source parameter decides whether source itself is signed and sent; only the value "user"
	 * adds it. count_source is included only when non-empty. Because source.equals is called on
	 * it, a null source throws once a user is logged in.
	 */
	public void getTaskCenter(String source,String count_source) {
		NetType netType = NetUtils.checkNet();
		// With no network, the view gets an error immediately and no request is made.
		if (netType == NetType.TYPE_NONE) {
			taskCenterView.Error("请检查网络是否连接.");
		} else {
			// A one-element array lets the anonymous callback store the URL it receives, since a
			// plain local could not be reassigned from inside it.
			final String[] checkurl = {""};
			Map<String, String> checkMap= MapUtil.getSortMap(new ParameterCallBack() {				
				@Override
				public void commonUrlParameter(String result) {
					checkurl[0] =result;
				}
			},"https://api.reader.example/task/getTaskInfo?");
			// Without a logged-in user, nothing is added or signed, and the GET goes to the URL
			// exactly as the callback left it.
			if (CommonApp.user != null) {
			    if (source.equals("user")) {
                  MapUtil.putKeyValue(checkMap, new String[] { "userid", CommonApp.user.getUserid() + ""
					,"source",source });
                  if(!TextUtils.isEmpty(count_source)){
                	  MapUtil.putKeyValue(checkMap, new String[] {"count_source",count_source });
                  }
                  // The signature covers exactly the entries put into checkMap above, so every
                  // parameter appended to the URL below must also be in the map, and vice versa.
                  String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER",
					"task/getTaskInfo");
                  // checkurl[0] is used as a format pattern: the signature fills its placeholder,
                  // and then the query parameters are appended. For example, userid 7 with source
                  // "user" and an empty count_source gives the pattern followed by
                  // &userid=7&source=user.
                  checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + CommonApp.user.getUserid()
					+ "&source="+source;
                  if(!TextUtils.isEmpty(count_source)){
                	  checkurl[0] = checkurl[0] + "&count_source="+count_source;
                  }
			    }else{
					// For any source other than "user", only userid (plus count_source if set) is
					// signed and sent, and source is dropped.
					MapUtil.putKeyValue(checkMap, new String[] { "userid", CommonApp.user.getUserid() + ""
							});
					 if(!TextUtils.isEmpty(count_source)){
	                	  MapUtil.putKeyValue(checkMap, new String[] {"count_source",count_source });
	                  }
					 
			         String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER",
								"task/getTaskInfo");
			         checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + CommonApp.user.getUserid() ;
			         if(!TextUtils.isEmpty(count_source)){
	                	  checkurl[0] = checkurl[0] + "&count_source="+count_source;
			         } 
			    }
			}
			OkHttpClientManager.getInstance().getAsyn(checkurl[0],
					new OkHttpClientManager.StringCallback() {
						@Override
						public void onFailure(Request request, IOException e) {
							taskCenterView.Error("网络连接错误,请稍后重试.");
						}
						@Override
	                    public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								int code = object.getInt("code");
								String msg = object.getString("msg");
								if (code == 200) {
									String data  = object.getString("data");
									// A code-200 reply with an empty data string produces no view
									// callback at all.
									if (!TextUtils.isEmpty(data)) {
									   taskCenterView.getTaskCenterSuc(data);
									}	
								} else {
									taskCenterView.getTaskCenterFul(msg);
								}
							
							} catch (Exception e) {
								taskCenterView.Error("请求异常,请稍后重试.");
							}
	                    }
					});
		}
	}
	
	/**
	 * Marks the task identified by type as completed; type is both signed and sent as a query
	 * parameter, alongside userid.
	 */
	public void getcompleteTask(String type) {
		NetType netType = NetUtils.checkNet();
		if (netType == NetType.TYPE_NONE) {
			taskCenterView.Error("请检查网络是否连接..");
		} else {
			
			final String[] checkurl = {""};
			Map<String, String> checkMap= MapUtil.getSortMap(new ParameterCallBack() {				
				@Override
				public void commonUrlParameter(String result) {
					checkurl[0] =result;
				}
			},"https://api.reader.example/task/completeTask?");
			if (CommonApp.user != null) {
                  MapUtil.putKeyValue(checkMap, new String[] { "userid", CommonApp.user.getUserid() + ""
					,"type",type });
                  String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER",
					"task/completeTask");
                  checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + CommonApp.user.getUserid()
					+ "&type="+type;
			}
			OkHttpClientManager.getInstance().getAsyn(checkurl[0],
					new OkHttpClientManager.StringCallback() {
						@Override
						public void onFailure(Request request, IOException e) {
							
							taskCenterView.Error("网络连接错误,请稍后重试.");
						}

						@Override
	                    public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								int code = object.getInt("code");
								String msg = object.getString("msg");
								if (code == 200) {
									// The top-level msg is toasted before data is read. If data is
									// not an object, the toast still appears, and the exception
									// then reaches Error through the catch.
									ToastUtils.showSingleToast(msg);
									JSONObject data  = object.getJSONObject("data");
									// The view receives the nested data.msg, not the top-level msg
									// shown in the toast.
									String msgd = data.getString("msg");
									taskCenterView.getcompleteTaskSuc(msgd);
									
								} else {
									taskCenterView.getcompleteTaskFul(msg);
								}
								
							} catch (Exception e) {
								taskCenterView.Error("请求异常,请稍后重试.");
							}
	                    }
					});
		}
	}
	
}
