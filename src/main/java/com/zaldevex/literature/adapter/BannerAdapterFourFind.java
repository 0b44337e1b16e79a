/*
 * Supplies a looping ViewPager of four-column book grids for a discovery screen, each page showing
 * one group chosen by position modulo the group count. Tapping a book logs an analytics event,
 * then reports the view through getBestChoiceData and finally opens DetailActivity with the book.
 * The report is a signed asynchronous GET whose result is ignored, so opening the detail screen
 * does not wait for it. The inner ChoiceGirdAdapter inflates each cell and passes failed cover
 * loads to PicassoUtil.loadErrorReload.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BannerAdapterFourFind extends PagerAdapter {

    private Context context;
    /**
     * Name of the hosting screen; only "FindFragment" adds a count_source extra, and it must be
     * non-null because onItemClick calls equals on it.
     */
    private String source;
    private List<List<Book>> adList;

    public BannerAdapterFourFind(Context mContext, List<List<Book>> mAdList,String source) {
        this.adList = mAdList;
        this.context = mContext;
        this.source = source;
    }

    /**
     * @return 返回ViewPager的总页数, Integer.MAX_VALUE 表示总页数
     */
    @Override
    public int getCount() {
        // Paired with the modulo in instantiateItem so the groups repeat as the user keeps paging.
        return Integer.MAX_VALUE;
    }

    /**
     * @return view 和obj 的关系
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * @return 返回要显示的对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup group;
        // With no groups nothing is added, and the container itself is returned as the page
        // object.
        if (adList.size() > 0) {
            // Wraps the pager position into the group list, e.g. position 10 with 4 groups shows
            // group 2.
            final int newPosition = position % adList.size();
            GridView mGridView = new GridView(context);
            group = mGridView;
            mGridView.setVerticalScrollBarEnabled(false);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            mGridView.setLayoutParams(lp);
            mGridView.setNumColumns(4);
            mGridView.setHorizontalSpacing(10);
            final List<Book> books = adList.get(newPosition);
            ChoiceGirdAdapter choiceGirdAdapter = new ChoiceGirdAdapter(books);
            mGridView.setAdapter(choiceGirdAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(context,"discover_recommendation");
                    String userid;
                    // Logged-out users are reported with the user id "0"; otherwise the numeric
                    // user id is turned into text.
                    if(CommonApp.user == null){
                        userid = "0";
                    }else{
                        userid = CommonApp.user.getUserid()+"";
                    }
                    // The report is sent before the activity starts but runs asynchronously, so a
                    // slow or failed request does not delay navigation.
                    getBestChoiceData(userid,books.get(position).getArticleid()+"","best");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Book book = books.get(position);
                    intent.putExtra("book",book);
                    // Only the FindFragment source maps to the TAB_DISCOVER tag; for any other
                    // source the detail intent carries no count_source extra.
                    if (source.equals("FindFragment")){
                        intent.putExtra("count_source","TAB_DISCOVER");
                    }
                    intent.putExtras(bundle);
                    intent.setClass(context, DetailActivity.class);
                    context.startActivity(intent);
                }
            });

            container.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.setFitsSystemWindows(true);
        } else {
            group = container;
        }
        return group;
    }

    //上报推荐书籍的点击
    private void getBestChoiceData(String userid,String articleid,String source) {
        NetType type = NetUtils.checkNet();
        // With no network the user sees a toast, and no request is built or sent.
        if (type == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
        }else {
            // A one-element array lets the anonymous callback store the URL, since locals captured
            // by an inner class must be effectively final.
            final String[] checkurl = {""};
            // The next lines rely on getSortMap calling commonUrlParameter before it returns,
            // because checkurl[0] is read right after.
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/addBestChoiceView?");
            // Keys and values alternate in the array: userid, articleid and source, each followed
            // by its value.
            MapUtil.putKeyValue(checkMap, new String[]{ "userid", userid + "", "articleid",articleid,"source",source});
            // The signature is computed over the map's parameters together with the key and the
            // endpoint path, so the values put here must be the ones appended to the URL below.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bestChoice/addBestChoiceView");
            // String.format inserts the signature into the URL text that the callback delivered.
            checkurl[0] = String.format(checkurl[0], md5Secreate);
            // The same three values that were signed are appended as plain query parameters.
            checkurl[0] += "&userid="+userid+"&articleid="+articleid+"&source="+source;

            // Both callbacks are empty, so success and failure alike are ignored.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {

                }
            });
        }
    }

    /**
     * @destroyItem 删除一个对象,其中object 是instantitem 返回的对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds for pages this adapter built, since instantiateItem returns only views.
        container.removeView((View) object);

    }

    /**
     * Binds one group of books to grid cells. getItem returns null and getItemId returns 0 for
     * every cell, so the click listener indexes the book list directly.
     */
    class ChoiceGirdAdapter extends BaseAdapter {
        private List<Book> list;

        public ChoiceGirdAdapter(List<Book> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Book book = list.get(position);
            // A new cell is inflated on every call and convertView is never reused.
            View view = View.inflate(context, R.layout.find_gridview_layou, null);
            final ImageView iv_book_photo = (ImageView) view.findViewById(R.id.iv_book_photo);
            // The smallbanner_bj drawable is shown while loading and stays if the load fails,
            // until the error callback below acts.
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.smallbanner_bj)
                    .error(R.mipmap.smallbanner_bj).into(iv_book_photo, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On failure the view, the cover URL and the value 4 are passed to
                    // PicassoUtil.loadErrorReload.
                    PicassoUtil.loadErrorReload(context,iv_book_photo,book.getImagefname(),4);
                }
            });
            TextView tv_book_name = (TextView) view.findViewById(R.id.tv_book_name);
            TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_book_name.setText(book.getTitle());
            tv_user_name.setText(book.getAuthor());
            return view;
        }

    }

}
