/*
 * Fetches activity-task details for the signed-in user and hands the result to the TaskDetailsView
 * given to the constructor. getTaskDetails checks connectivity, then builds a URL pattern and a
 * sorted parameter map through MapUtil. It signs userid and type with an MD5 signature and issues
 * an asynchronous GET, whose JSON reply is routed to the success, failure or error callbacks.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.TaskDetailsView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class TaskDetailsPresenter{
	private TaskDetailsView taskDetailsView;
	private Gson gson = new Gson();
	public TaskDetailsPresenter(TaskDetailsView taskDetailsView) {
		this.taskDetailsView = taskDetailsView;
	}
	
	public void getTaskDetails(String type) {
		NetType netType = NetUtils.checkNet();
		if (netType == NetType.TYPE_NONE) {
			taskDetailsView.Error("请检查网络是否连接.");
		} else {
			final String[] checkurl = {""};
			Map<String, String> checkMap= MapUtil.getSortMap(new ParameterCallBack() {				
				@Override
				public void commonUrlParameter(String result) {
					checkurl[0] =result;
				}
			},"https://api.reader.example/task/activityTask?");
			// Without a logged-in user, no parameters or signature are added, and the URL is sent
			// as the callback stored it.
			if (CommonApp.user != null) {
                  MapUtil.putKeyValue(checkMap, new String[] { "userid", CommonApp.user.getUserid() + ""
					,"type",type });
                  String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER",
					"task/activityTask");
                  // The appended userid and type must match the map entries signed above, or the
                  // signature will not correspond to the query.
                  checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + CommonApp.user.getUserid()
					+ "&type="+type;
			}
			OkHttpClientManager.getInstance().getAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
						@Override
						public void onFailure(Request request, IOException e) {
							taskDetailsView.Error("网络连接错误,请稍后重试.");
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
										// On success the whole raw response is passed, not just
										// data, so the view must parse the envelope itself.
										taskDetailsView.getTaskDetailsSuc(response);
									} else {
										// Unlike the task-center presenter, this treats empty data
										// with code 200 as a failure and passes along the server's
										// msg.
										taskDetailsView.getTaskDetailsFul(msg);
									}	
								} else {
									taskDetailsView.getTaskDetailsFul(msg);
								}
							} catch (Exception e) {
								taskDetailsView.Error("请求异常,请稍后重试.");
							}
	                    }
					});
		}
	}	
}
