/*
 * Fills a RecyclerView with system notices, each showing a time, selectable content text and an
 * optional action button. boundData hands in the list, getItemCount sizes the view from it, and
 * each holder's setData reads one row by position. boundData does not refresh the view, so the
 * caller must notify the adapter itself. Tapping the action button may log an analytics event,
 * then posts a message keyed "MyInformationActivity" through ObservableManager that names the
 * screen to open.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.SysInformFragmentBean;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.uiview.EditTextView;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SysInformAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stays null until boundData is called, and getItemCount reports 0 while it is null.
     */
    private List<SysInformFragmentBean.DataBeanX.DataBean> list;

    public SysInformAdapter(Context context) {
        this.context = context;
    }

    public void boundData(List<SysInformFragmentBean.DataBeanX.DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params to
        // the row without attaching it, because the RecyclerView adds rows itself.
        RecyclerView.ViewHolder holder = new SysInformHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fragment_sys_inform, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SysInformHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class SysInformHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private int position;
        @BindView(R.id.sysInform_civ)
        CircleImageView sysInformCiv;
        @BindView(R.id.sysInform_tv_title)
        EditTextView sysInformTvTitle;
        @BindView(R.id.sysInform_view)
        View view;
        @BindView(R.id.sysInform_tv_get)
        TextView sysInformTvGet;
        @BindView(R.id.sysInform_tv_time)
        TextView sysInformTvTime;

        public SysInformHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }

        public void setData(int position) {
            this.position = position;
            SysInformFragmentBean.DataBeanX.DataBean dataBean = list.get(position);
            sysInformTvTime.setText(dataBean.getAdd_time());
            sysInformTvTitle.setTextIsSelectable(true);
            sysInformTvTitle.setText(dataBean.getContent());
            // The label depends on target: "readplan" and "task" each get their own text, and
            // anything else, including null, gets the third. The literal is the receiver of
            // equals, so a null target reaches the else branch instead of throwing.
            if ("readplan".equals(dataBean.getTarget())) {
                sysInformTvGet.setText("领奖励");
            } else if ("task".equals(dataBean.getTarget())) {
                sysInformTvGet.setText("去领奖");
            } else {
                sysInformTvGet.setText("去看书");
            }
            // Visibility is set in both branches because holders are recycled and may still show
            // the state of an earlier row. A null or empty target hides both the divider and the
            // button.
            if (TextUtils.isEmpty(dataBean.getTarget())) {
                view.setVisibility(View.GONE);
                sysInformTvGet.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                sysInformTvGet.setVisibility(View.VISIBLE);
                // A new listener is installed on each bind, and it captures this row's dataBean,
                // so a recycled button acts on the row it currently shows.
                sysInformTvGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "bestselect", "readplan" and "task" each post their own name, and any
                        // other non-empty target posts "bestselect". Only "bestselect" and
                        // "readplan" log an analytics event before posting.
                        if (dataBean.getTarget().equals("bestselect")) {
                            MobclickAgent.onEvent(context, "message_goread_bestchoice");
                            ObservableManager.newInstance().notify("MyInformationActivity", "bestselect");
                        } else if (dataBean.getTarget().equals("readplan")) {
                            MobclickAgent.onEvent(context, "message_getreward_readplan");
                            ObservableManager.newInstance().notify("MyInformationActivity", "readplan");
                        } else if (dataBean.getTarget().equals("detail")) {
                            // A "detail" target sends the article id only when it parses to a
                            // non-zero number. For example, "0" sends nothing, and a non-numeric
                            // id throws NumberFormatException.
                            if (dataBean.getArticleid() != null && Integer.parseInt(dataBean.getArticleid()) != 0) {
                                MobclickAgent.onEvent(context, "message_goread_bookdetail");
                                ObservableManager.newInstance().notify("MyInformationActivity", "detail", dataBean.getArticleid());
                            }
                        } else if (dataBean.getTarget().equals("task")) {
                            ObservableManager.newInstance().notify("MyInformationActivity", "task");
                        } else {
                            ObservableManager.newInstance().notify("MyInformationActivity", "bestselect");
                        }
                    }
                });

            }

        }
    }

}
