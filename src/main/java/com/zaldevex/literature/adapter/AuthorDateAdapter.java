/*
 * Shows an author's books as rows with a cover, title, description and two buttons. Taps lead to a
 * detail screen, a reader screen, or an asynchronous server request that adds the book to the
 * user's shelf. onBindViewHolder delegates to AuthorViewHolder.setData, which fills the views and
 * installs click listeners that capture the bound position. The shelf request is signed through
 * MapUtil helpers and sent with OkHttpClientManager. A response code of "200" marks the row's bean
 * as collected, so later binds show the added label.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.bean.AuthorDateBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The raw Adapter type is why onBindViewHolder casts the holder to AuthorViewHolder.
 */
public class AuthorDateAdapter extends RecyclerView.Adapter{
    private List<AuthorDateBean.DataBean.BookBean> book;
    private  Context context;

    public  AuthorDateAdapter(List<AuthorDateBean.DataBean.BookBean> book, Context context){
        this.book = book;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AuthorViewHolder authorViewHolder = new AuthorViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_author_date_item, parent, false));
        return authorViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AuthorViewHolder)holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return book.size();
    }


    class AuthorViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView title;
        private TextView content;
        private Button addShelf,startYuedu;
        private  View view;
        /** The position last bound here; the list's header makes getAdapterPosition() differ. */
        private int boundPosition;

        public AuthorViewHolder(View inflate) {
            super(inflate);
            view = inflate;
            imageView = (ImageView)inflate.findViewById(R.id.best_choice_book_iv);
            title = (TextView)inflate.findViewById(R.id.tv_title);
            content = (TextView)inflate.findViewById(R.id.tv_author);
            startYuedu = (Button)inflate.findViewById(R.id.startyuedu);
            addShelf = (Button) inflate.findViewById(R.id.addShelf);
        }

        public void setData(final int position){
            boundPosition = position;
            // No load is started for a blank image name, so the view keeps whatever image it
            // already holds.
            if (!StringUtils.isBlank(book.get(position).getImagefname())) {
                PicassoUtil.setPiscassoLoadImage(context, book.get(position).getImagefname(), R.mipmap.zw_icon,imageView);
            }
            title.setText(book.get(position).getTitle());
            content.setText(book.get(position).getDescription());
            // Only "0" shows the add label; any other value, such as "1", shows the already-added
            // label.
            if(book.get(position).getIs_collect().equals("0")){
                addShelf.setText("加入书架");
            }else{
                addShelf.setText("已加入书架");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "authorcenter_gobookdetail");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Book book1 = new Book();
                    // getArticleid must be an integer string for parseInt. The empty Bundle adds
                    // no extras.
                    book1.setArticleid(Integer.parseInt(book.get(position).getArticleid()));
                    intent.putExtra("book", book1);
                    intent.putExtras(bundle);
                    intent.setClass(context,DetailActivity.class);
                    context.startActivity(intent);
                }
            });
            addShelf.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // With no logged-in user, the login screen opens with "isOtherLogin" false and
                    // no request is made.
                    if(CommonApp.user == null){
                        Intent intent = new Intent();
                        intent.putExtra("isOtherLogin", false);
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else {
                        MobclickAgent.onEvent(context, "authorcenter_joinbookshelf");
                        collectBook(CommonApp.user.getUserid()+"",book.get(position).getArticleid(),position);
                    }
                }
            });

            startYuedu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "anthorcenter_beginread");
                    // Copies the bean into the RecommendBooks object that
                    // ReadActivity.startActivity takes.
                    Recommend.RecommendBooks book1 = new Recommend.RecommendBooks();
                    book1.title = book.get(position).getTitle();
                    book1._id = book.get(position).getArticleid()+"";
                    book1.cover = book.get(position).getImagefname();
                    book1.author = book.get(position).getAuthor();
                    book1.isPaid = book.get(position).getIs_paid();
                    String isCollect = book.get(position).getIs_collect();
                    // A finish flag of "1" stays "1"; every other value becomes "0".
                    if(book.get(position).getFinishflag().equals("1")){
                        book1.isfinish = "1";
                    }else {
                        book1.isfinish = "0";
                    }
                    if(isCollect.equals("1")){
                        book1.isInShelf = true;
                    }else {
                        book1.isInShelf = false;
                    }
                    // getRecentlyRead must parse as an int. The percent is parsed as a double and
                    // truncated toward zero, so "42.9" gives 42.
                    book1.currentChapter = Integer.parseInt(book.get(position).getRecentlyRead());
                    book1.percent = (int)Double.parseDouble(book.get(position).getPercent());
                    String isFree = book.get(position).getIs_free();
                    book1.isFree = isFree;
                    // A missing bookmark defaults to "0", and a missing description leaves
                    // shortIntro unset.
                    if (book.get(position).getBookMark() != null) {
                        book1.bookMark = book.get(position).getBookMark();
                    }else {
                        book1.bookMark = "0";
                    }

                    if (book.get(position).getDescription() != null) {
                        book1.shortIntro = book.get(position).getDescription();
                    }
                    ReadActivity.startActivity(context, book1);
                    System.gc();
                }
            });
        }

        /**
         * Checks connectivity first; with NetType.TYPE_NONE it shows a toast and sends nothing.
         */
        public void collectBook(String userid,String articleid, final int position){
            NetType netType = NetUtils.checkNet();
            if(netType == NetType.TYPE_NONE){
                ToastUtils.showSingleToast("网络连接错误");
            }else {
                // A one-element array lets the anonymous ParameterCallBack store the base URL in a
                // local that this method then reads.
                final String[] checkurl = {""};
                Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String url) {
                        checkurl[0] = url;
                    }
                },"https://api.bookapp.example/bookDetails/addMyCollect?");
                MapUtil.putKeyValue(checkMap,new String[]{"userid",userid,"articleid",articleid});
                // 计算签名，将返回的签名拼接到请求数据后
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","bookDetails/addMyCollect");
                // The base URL from the callback serves as a format string whose placeholder
                // receives the signature; the plain parameters are appended afterwards.
                checkurl[0] = String.format(checkurl[0],md5Secreate);
                checkurl[0] = checkurl[0] + "&userid=" + userid + "&articleid="+ articleid;
                OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtils.showSingleToast("网络连接错误");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {

                            final JSONObject obj = new JSONObject(response);
                            String msg = obj.get("msg").toString();
                            // The code is compared as the string "200"; any other code shows the
                            // server's msg text.
                            if(obj.get("code").toString().equals("200")){
                                ToastUtils.showSingleToast("加入书架成功");
                                // The response arrives later, when this holder may already show
                                // another book. The button text therefore changes only if the
                                // holder is still bound to the same position, while the bean
                                // update below happens either way.
                                if (boundPosition == position) {
                                    addShelf.setText("已加入书架");
                                }
                                book.get(position).setIs_collect("1");
                            }else {
                                ToastUtils.showSingleToast(msg);
                            }



                        } catch (Exception e) {
                            // Parse errors and missing keys end up here and are only printed, with
                            // no toast.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
