/*
 * Shows special-topic entries in a RecyclerView as heading rows and content rows, all read from
 * the one list returned by bean.getAllData(). getItemViewType takes each entry's own
 * getViewType(). onCreateViewHolder maps types 1 and 2 to TitleViewHolder and every other type to
 * ContentViewHolder, and onBindViewHolder hands the same position's entry to whichever holder was
 * built. A heading row's more link opens SpecialZtMoreActivity with the entry's view type. A
 * content row with status "1" sends a view report through getUpdActivityView and then opens
 * AdvActivity with the entry's link.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.SpecialZtMoreActivity;
import com.zaldevex.literature.bean.SpecialZtBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

public class SpecialZtAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must be non-null with a non-null getAllData() list. Count, type and bind all read that list
     * directly on each call, so every entry must be a SpecialZtBean.DataBean or the casts throw
     * ClassCastException, and any change to the list needs a notify call before the next layout.
     */
    private SpecialZtBean bean;

    public SpecialZtAdapter(Context context, SpecialZtBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 1 and 2 share one heading layout, and TitleViewHolder.setData tells them apart.
        // Any other value, such as 0 or 3, gets the content layout.
        switch (viewType) {
            case 1:
            case 2:
                viewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_specialzt_title, parent, false));
                break;
            default:
                viewHolder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_specialzt_content, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, fixed earlier by getItemViewType for this position, decides which
        // setData runs; both receive the same entry.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).setData((SpecialZtBean.DataBean) bean.getAllData().get(position));
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setData((SpecialZtBean.DataBean) bean.getAllData().get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry whose getViewType() returns 2 is built as a TitleViewHolder and shown
        // with the second heading text and the extra view visible.
        return ((SpecialZtBean.DataBean) bean.getAllData().get(position)).getViewType();
    }

    @Override
    public int getItemCount() {
        return bean.getAllData().size();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout linearLayout;
        private final View view;
        private final TextView textView;
        private final TextView moreTv;
        private SpecialZtBean.DataBean data;

        public TitleViewHolder(View inflate) {
            super(inflate);
            view = inflate.findViewById(R.id.adapter_speciazt_title_iv);
            linearLayout = (LinearLayout) inflate.findViewById(R.id.adapter_speciazt_title_ll);
            textView = (TextView) inflate.findViewById(R.id.adapter_speciazt_title_tv_title);
            moreTv = (TextView) inflate.findViewById(R.id.more_tv);
        }

        /**
         * Only entries of type 1 or 2 reach this holder, per onCreateViewHolder. Type 1 shows its
         * heading and hides view; type 2 shows the other heading and makes view visible.
         */
        public void setData(SpecialZtBean.DataBean data) {
            this.data = data;
            if (data.getViewType() == 1) {
                if (data != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    textView.setText("本期活动");
                    view.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            } else if (data.getViewType() == 2) {
                if (data != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    textView.setText("作家专访");
                    view.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }

            // The listener is replaced on every bind, so a recycled row always acts on its current
            // entry. The analytics event is chosen by comparing the heading text now shown, and
            // the started activity gets the view type as the string extra "type", for example "1"
            // or "2".
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(textView.getText().equals("本期活动")){
                        MobclickAgent.onEvent(context,"activitycenter_thisissue_more");
                    }else{
                        MobclickAgent.onEvent(context,"activitycenter_authorvisit_more");
                    }
                    // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity for
                    // startActivity to succeed.
                    Intent intent = new Intent();
                    intent.putExtra("type", data.getViewType() + "");
                    intent.setClass(context, SpecialZtMoreActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private final TextView content;
        private final ImageView img;
        private final TextView title;
        private final TextView num;
        private final TextView status;
        private final ImageView zan;
        private View inflate;
        private SpecialZtBean.DataBean data;

        public ContentViewHolder(View inflate) {
            super(inflate);
            this.inflate = inflate;
            content = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_content);
            img = (ImageView) inflate.findViewById(R.id.adapter_speciazt_content_iv_img);
            title = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_title);
            num = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_num);
            status = (TextView) inflate.findViewById(R.id.adapter_speciazt_content_tv_status);
            zan = (ImageView) inflate.findViewById(R.id.adapter_speciazt_content_iv_zan);
        }

        /**
         * getType() must be non-null, and for type "1" so must getStatus(), because equals is
         * called on them. Type "1" shows the status: "0" gives the ended text in gray, and any
         * other value gives the in-progress text in R.color.common. Other types hide the status
         * but keep its space (INVISIBLE).
         */
        public void setData(SpecialZtBean.DataBean data) {
            this.data = data;
            content.setText(data.getDescription());
            title.setText(data.getTitle());
            num.setText(data.getViewnum());
            if (data.getType().equals("1")) {
                status.setVisibility(View.VISIBLE);
                if (data.getStatus().equals("0")) {
                    status.setText("已结束");
                    status.setTextColor(Color.GRAY);
                } else {
                    status.setText("正在进行中");
                    // The color resource is read as a string and parsed, so it must be a form
                    // Color.parseColor accepts, or an IllegalArgumentException is thrown during
                    // bind.
                    status.setTextColor(Color.parseColor(context.getString(R.color.common)));
                }
            } else {
                status.setVisibility(View.INVISIBLE);
            }

            // With a null or empty image no load starts, any pending load on img is cancelled and
            // img shows the default image.
            if (data.getImage() != null && !TextUtils.isEmpty(data.getImage())) {
                // Placeholder and error image are both R.mipmap.special. On failure the callback
                // also passes the same URL to PicassoUtil.loadErrorReload with the argument 4.
                Picasso.with(context).load(data.getImage())
                        .placeholder(R.mipmap.special)//加载中的图片
                        .error(R.mipmap.special)//加载失败的图片
                        .into(img, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                PicassoUtil.loadErrorReload(context, img, data.getImage(), 4);
                            }
                        });

            } else {
                Picasso.with(context).cancelRequest(img);
                img.setImageResource(R.mipmap.special);
            }
            // At click time only entries whose status is "1" respond. The view report is sent
            // before AdvActivity opens, and nothing waits on its outcome.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getStatus().equals("1")) {
                        getUpdActivityView(data.getId());
                        Intent intent = new Intent();
                        intent.putExtra("url", data.getLink());
                        intent.setClass(context, AdvActivity.class);
                        context.startActivity(intent);

                    }
                }
            });
        }
    }

    /**
     * With no network a toast is shown and nothing is sent. Otherwise the URL is built in three
     * steps. First, getSortMap returns the parameter map and hands the URL template to the
     * callback. Next, the id is added to the map and an MD5 value is computed from the map, the
     * key string and the path. Last, the value is formatted into the template and "&id=" plus the
     * id is appended.
     */
    private void getUpdActivityView(final String id) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            // A one-element array lets the anonymous callback write the template out, since
            // captured locals must be effectively final.
            final String[] checkurl = {""};
            Map<String, String> checkMap = com.zaldevex.reader.view.util.MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/updActivityView?");
            com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, new String[]{"id", id});
            String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "SECRET_KEY_PLACEHOLDER", "bestChoice/updActivityView");
            // The template set by the callback must hold a format specifier for the digest.
            // Example: id "12" yields the formatted template followed by "&id=12".
            checkurl[0] = (String.format(checkurl[0], md5Secreate)) + "&id=" + id;
            // Both callbacks are empty, so a failure is silent and the response body is dropped.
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
