/*
 * Lists further special-topic entries in a RecyclerView, every row using the same content layout
 * and one view holder type. The list arrives later through boundData, which swaps the reference
 * and refreshes the whole view; until then getItemCount reports 0. Each bind fills a
 * SpecialZtMoreViewHolder from one entry and loads its image through PicassoUtil. For entries with
 * status "1", a click opens AdvActivity with the entry's link and then sends the request built by
 * getUpdActivityView.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.bean.SpecialMoreBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SpecialZtMoreAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until boundData runs. It is held by reference, so outside changes appear only after
     * another notify call.
     */
    private List<SpecialMoreBean.DataBean> allList;

    public SpecialZtMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null empties the view, since getItemCount treats null as zero items.
     */
    public void boundData(List<SpecialMoreBean.DataBean> all) {
        this.allList = all;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so viewType is not consulted.
        RecyclerView.ViewHolder viewHolder = new SpecialZtMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_specialzt_content, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SpecialZtMoreViewHolder)holder).setData(allList.get(position));
    }

    @Override
    public int getItemCount() {
        return allList!=null?allList.size():0;
    }

    private class SpecialZtMoreViewHolder extends RecyclerView.ViewHolder {
        private View inflate;
        private final TextView content;
        private final ImageView img;
        private final TextView title;
        private final TextView num;
        private final TextView status;
        private final ImageView zan;

        public SpecialZtMoreViewHolder(View inflate) {
            super(inflate);
            // itemView is the view just passed to super, so inflate and itemView are the same row
            // view.
            this.inflate = itemView;
            content = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_content);
            img = (ImageView) inflate.findViewById(R.id.adapter_speciazt_content_iv_img);
            title = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_title);
            num = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_num);
            status = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_status);
            zan = (ImageView) inflate.findViewById(R.id.adapter_speciazt_content_iv_zan);
        }

        /**
         * getType() must be non-null, and for type "1" so must getStatus(). A status of "0" gives
         * the gray ended text, and any other value gives the in-progress text in R.color.common.
         * Non-"1" types hide the status with INVISIBLE, so the row layout keeps its space.
         */
        public void setData(SpecialMoreBean.DataBean data) {
            content.setText(data.getDescription());
            title.setText(data.getTitle());
            num.setText(data.getViewnum());
            if(data.getType().equals("1")){
                status.setVisibility(View.VISIBLE);
                if(data.getStatus().equals("0")){
                    status.setText("已结束");
                    status.setTextColor(Color.GRAY);
                }else{
                    status.setText("正在进行中");
                    status.setTextColor(Color.parseColor(context.getString(R.color.common)));
                }
            }else{
                status.setVisibility(View.INVISIBLE);
            }

            // A null or empty image starts no load: any pending load on img is cancelled and img
            // shows R.mipmap.special. Otherwise loading goes through
            // PicassoUtil.setPiscassoLoadImage with R.mipmap.special passed in.
            if(data.getImage()!=null&&!TextUtils.isEmpty(data.getImage())){
                PicassoUtil.setPiscassoLoadImage(context,data.getImage(),R.mipmap.special,img);
            }else{
                Picasso.with(context).cancelRequest(img);
                img.setImageResource(R.mipmap.special);
            }
            // The listener captures this bind's data parameter, and it is replaced on each bind,
            // so recycled rows act on their current entry. Here AdvActivity starts before the view
            // request is sent.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data.getStatus().equals("1")){
                        Intent intent = new Intent();
                        intent.putExtra("url",data.getLink());
                        intent.setClass(context, AdvActivity.class);
                        context.startActivity(intent);
                        getUpdActivityView();
                    }
                }
            });
        }
    }

    /**
     * With no network a toast is shown and no request is made. Otherwise the URL template comes
     * back through the callback, and the MD5 value is computed from the map returned by
     * getSortMap, the key string and the path. No id is added to the map or to the URL.
     */
    private void getUpdActivityView() {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/updActivityView?");
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SECRET_KEY_PLACEHOLDER", "bestChoice/updActivityView");
            // The digest fills the template's format specifier, and nothing is appended after it.
            checkurl[0] = (String.format(checkurl[0], md5Secreate));
            // Both callbacks are empty, so failures are silent and the response is ignored.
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

}
