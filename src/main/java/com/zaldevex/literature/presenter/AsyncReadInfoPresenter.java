/*
 * Collects the reading progress of locally stored books and posts it, signed, to a sync endpoint.
 * asncReaderInfo walks the book data directory and builds a ReadInfo for each book that has a
 * cached chapter list and a nonzero saved chapter. Each ReadInfo holds the chapter number, that
 * chapter's subhead and the read percent, and all of them are joined into one JSON object keyed by
 * book name. The method then calls async once when the stored favourites list is not empty, adding
 * their article ids, and once more when any progress entry was built. async signs the parameters
 * and posts them without acting on the response.
 */
package com.zaldevex.literature.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaldevex.literature.listener.IAsyncReadInfoView;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.ReadInfo;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AsyncReadInfoPresenter {
	IAsyncReadInfoView iAsyncReadInfoView;
	/**
	 * Used only to open the ACache that holds each book's chapter list.
	 */
	private Context context;
	private Gson gson = new Gson();
	public AsyncReadInfoPresenter(IAsyncReadInfoView iAsyncReadInfoView,Context context) {
		this.iAsyncReadInfoView = iAsyncReadInfoView;
		this.context = context;
	}
	//同步进度
	public void asncReaderInfo(int userid) {
		// Built as raw text; each entry is written as "name":{...} followed by a comma.
		StringBuilder sbReadInfo = new StringBuilder();
		sbReadInfo.append("{");
		 File file = new File(Constant.PATH_DATA+"/book");
		 if(file.isDirectory()){//判断读入的路径是不是目录
			 File[] books=file.listFiles();//用于存放当前目录下文件或文件夹的对象数组
			 
		  for (File book : books) {
			      String name = book.getName();
	    	    // The first element of the saved progress is the chapter number; a value of 0
	    	    // skips the book below.
	    	    int chatper = SettingManager.getInstance().getReadProgress(name)[0];
	    	    // Cached under the book's file name plus "_cha_list", and expected to be a JSON
	    	    // object with a code string and a data array, as parsed below.
	    	    String chapterlist = ACache.get(context).getAsString(name+"_cha_list");
	    	    //1、拿到章节信息
	    	    if(StringUtils.isBlank(chapterlist)) continue;
	    	    // Like the blank chapter-list check above, this skips only the current book.
	    	    if(chatper==0)continue;
    	    	List<CataLogBean> cataLogBeanList = new ArrayList<>();
        	     try {
        			// The cached list is parsed twice: org.json reads code and Gson reads the data
        			// array. A parse error is only logged and leaves the list empty, which skips
        			// this book at the size check below.
        			JSONObject object = new JSONObject(chapterlist);
        			String code = object.getString("code");
        			JsonParser parser  = new JsonParser();
        			JsonObject data = parser.parse(chapterlist).getAsJsonObject();
        			JsonArray  array = data.getAsJsonArray("data");
        			// Only a code of "200" fills the list; any other code leaves it empty, so the
        			// book is skipped.
        			if (code.equals("200")) {
        				Type type = new TypeToken<CataLogBean>() {}.getType();
        				for(int i = 0; i < array.size(); i++) {
        			         JsonElement j =  array.get(i);
        			         CataLogBean cataLogBean = gson.fromJson(j, type);
        			         cataLogBeanList.add(cataLogBean);
        			  }
        			}
        		 }catch (Exception e1) {
        			   e1.printStackTrace();
        		 }
        	       if(cataLogBeanList.size()==0) continue;
        	       // The saved chapter counts from 1 while the list counts from 0. A chapter past
        	       // the end is clamped to the last entry, so chapter 3 of a 2-entry list reads
        	       // index 1.
        	       int iChapters = chatper-1;
        	     if(iChapters>=cataLogBeanList.size())iChapters=cataLogBeanList.size()-1;
        	      String subhead = cataLogBeanList.get(iChapters).getSubhead();
        	      String readPercent = SettingManager.getInstance().getReadPercent(name);
        	     // 2、封装成规定格式
        	      ReadInfo readInfo = new ReadInfo();
        	      readInfo.chapterid = chatper+"";
        	      readInfo.title = subhead;
        	      readInfo.percent = readPercent;
        	      String json_readinfo = gson.toJson(readInfo);
        	      // The book name is inserted as the key without escaping; two books give
        	      // {"bookA":{...},"bookB":{...}} once the trailing comma is dropped.
        	      sbReadInfo.append("\""+name+"\":"+json_readinfo+",");
			 }
           //3.删除最后一个“，”
		  if(sbReadInfo.length()>1)  sbReadInfo.deleteCharAt(sbReadInfo.length()-1);
		 }
           // With no directory or no qualifying book, the text ends up as "{}".
           sbReadInfo.append("}");
		 //书架中有收藏的书时一并同步
		 List<Book> books = SharedPreferencesUtil.getInstance().getObject(AppBean.OneShouchang, null);
		 // The two conditions are checked separately, so both calls can be made; the favourites
		 // call carries the same progress text plus the local book ids.
		 if(books!=null&&books.size()>0) async(sbReadInfo, userid,"shujia");
		 // A length above 2 means the text is more than "{}", that is, at least one book entry.
		 if(sbReadInfo.length()>2) async(sbReadInfo, userid,"sb");
	}
	/**
	 * When shujia is "shujia" a localbooks id list is added; any other value sends only readInfo
	 * and userid.
	 */
	public void async(StringBuilder sbReadInfo, int userid,String shujia) {
		final String[] checkurl = {""};
		Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
			@Override
			public void commonUrlParameter(String commonurl) {
				checkurl[0] = commonurl;
			}
		},"https://api.reader.example/user/syncUpdate?");
		// The favourites list is read again from preferences; asncReaderInfo passes "shujia" only
		// after finding this list non-empty, so string gets set.
		if(shujia.equals("shujia")){
			String string = null;
			List<Book> list = SharedPreferencesUtil.getInstance().getObject(AppBean.OneShouchang, null);
			// Joins article ids with commas and none after the last, so ids 5, 7 and 9 give
			// "5,7,9".
			for (int i = 0; i < list.size(); i++) {
				if(i==list.size()-1){
					if(TextUtils.isEmpty(string)){
						string  = String.valueOf(list.get(i).getArticleid());
				    }else{
					    string  = string+String.valueOf(list.get(i).getArticleid());
				    }
				}else{
					if(TextUtils.isEmpty(string)){
						string  = String.valueOf(list.get(i).getArticleid())+",";
					}else{
					    string  = string+String.valueOf(list.get(i).getArticleid())+",";
					}
				}
			}
			com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, "readInfo", sbReadInfo.toString(), "userid", userid + "","localbooks",string);
		}else{
			com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, "readInfo", sbReadInfo.toString(), "userid", userid + "");
		}
		// The signature covers the map after readInfo, userid and any localbooks have been added.
		String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "APP_SECRET_PLACEHOLDER", "user/syncUpdate");
		checkurl[0] = String.format(checkurl[0], md5Secreate);
		// The request body is the map after removeBaseKey; both callbacks are empty, so the result
		// and any failure are ignored.
		OkHttpClientManager.getInstance().postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}
			@Override
			public void onResponse(String response) {
			}
		}, com.zaldevex.literature.util.MapUtil.removeBaseKey(checkMap));
	}
}
