/*
 * Shows a star or vote history as one RecyclerView list built from a single DataBean: record rows
 * first, then one title row, then help rows. getItemViewType picks the row kind from the position
 * alone, onCreateViewHolder inflates the matching layout, and each holder's setData reads
 * dataBean, titleName and minus from the outer adapter. boundData replaces the DataBean and
 * redraws every row.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.MyStartRecordGridViewBean;
import com.zaldevex.literature.util.TimeUtil;

public class MyStarRecordAdapter extends RecyclerView.Adapter {
    private Context                                    context;
    private MyStartRecordGridViewBean.DataBean dataBean;

    private String titleName;
    private String minus;//"Gain" 表示增加，否则为减少
    /**
     * View type codes 0, 1 and 2 for record, title and help rows; 99 is returned only when
     * dataBean is null, and then getItemCount is 0, so RecyclerView asks no row for it.
     */
    private int MYSTARTRECODADAPTERRECORD = 0, MYSTARTRECODADAPTERTITLE = MYSTARTRECODADAPTERRECORD + 1, MYSTARTRECODADAPTERHELP = MYSTARTRECODADAPTERRECORD + 2;


    public MyStarRecordAdapter(Context context, MyStartRecordGridViewBean.DataBean dataBean, String titleName, String minus) {
        this.context = context;
        this.dataBean = dataBean;
        this.titleName = titleName;
        this.minus = minus;

    }

    public void boundData(MyStartRecordGridViewBean.DataBean dataBean) {
        this.dataBean = dataBean;
        // notifyDataSetChanged rebinds all rows because the count, and so every row's type, can
        // change with a new DataBean.
        notifyDataSetChanged();
    }

    // 记录为空时按 0 条计算
    private int recordSize() {
        return dataBean.getRecord() == null ? 0 : dataBean.getRecord().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == MYSTARTRECODADAPTERRECORD) {
            holder = new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.consume_record_item, parent, false));
        } else if (viewType == MYSTARTRECODADAPTERTITLE) {
            holder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fragment_startrecord, parent, false));
        } else if (viewType == MYSTARTRECODADAPTERHELP) {
            holder = new HelpViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fragment_startrecord_help, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which matches the view type chosen for the same position.
        if (holder instanceof RecordViewHolder) {
            ((RecordViewHolder) holder).setData(position);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setData(position);
        } else if (holder instanceof HelpViewHolder) {
            ((HelpViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        if (dataBean != null) {
            if (dataBean.getRecord() != null) {
                // The count is records plus help plus 1 for the title row; getHelp must not be
                // null since its size is read directly. Example: 3 records and 2 help entries give
                // 6 rows.
                return dataBean.getRecord().size() + dataBean.getHelp().size() + 1;
            } else {
                return dataBean.getHelp().size() + 1;
            }

        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {


        if (dataBean != null) {
            // With 3 records, positions 0 to 2 are records, position 3 is the title and 4 onward
            // are help rows; with no records the title sits at 0.
            if (position < recordSize()) {
                return MYSTARTRECODADAPTERRECORD;

            } else if (position == recordSize()) {
                return MYSTARTRECODADAPTERTITLE;
            } else {
                return MYSTARTRECODADAPTERHELP;
            }

        } else {
            return 99;
        }


    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.consume_info)
        TextView consumeInfo;
        @BindView(R.id.consume_time)
        TextView consumeTime;
        @BindView(R.id.consume_money)
        TextView consumeMoney;
        private View itemView;
        private int  position;

        public RecordViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);

        }

        public void setData(int position) {
            this.position = position;
            // minus must not be null; any value other than "Gain" wraps the description in 《》.
            if (!minus.equals("Gain")){
                consumeInfo.setText("《" + dataBean.getRecord().get(position).getDescription() + "》");
            }else {
                consumeInfo.setText(dataBean.getRecord().get(position).getDescription() );
            }
            // getTime must be a decimal number string, since Long.parseLong throws
            // NumberFormatException otherwise; the result is formatted with the pattern yyyy-MM-dd
            // HH:mm:ss.
            consumeTime.setText(TimeUtil.date2String(Long.parseLong(dataBean.getRecord().get(position).getTime()), "yyyy-MM-dd HH:mm:ss"));
            // A titleName equal to the vote_month string followed by 记录 uses vote_month as the
            // unit, and every other title uses 推荐票. Gain prefixes +, anything else -, e.g. Gain
            // with num 5 under another title shows +5推荐票.
            if (titleName.equals(context.getString(R.string.vote_month) + "记录")) {
                if (minus.equals("Gain")) {
                    consumeMoney.setText("+" + dataBean.getRecord().get(position).getNum() + context.getString(R.string.vote_month));

                } else {
                    consumeMoney.setText("-" + dataBean.getRecord().get(position).getNum() + context.getString(R.string.vote_month));
                }

            } else {
                if (minus.equals("Gain")) {
                    consumeMoney.setText("+" + dataBean.getRecord().get(position).getNum() + "推荐票");
                } else {
                    consumeMoney.setText("-" + dataBean.getRecord().get(position).getNum() + "推荐票");
                }


            }

        }
    }

    class HelpViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.startRecordHelp_tvTitle)
        TextView startRecordHelpTvTitle;
        @BindView(R.id.startRecordHelp_tvcontent)
        TextView startRecordHelpTvcontent;
        private View itemView;
        private int  position;

        public HelpViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);

        }

        public void setData(int position) {
            this.position = position;
            // Help rows start right after the title, so the help index is position minus
            // (recordSize() + 1): with 3 records, position 4 reads help entry 0.
            startRecordHelpTvTitle.setText(dataBean.getHelp().get(position - (recordSize() + 1)).getTitle());
            startRecordHelpTvcontent.setText(dataBean.getHelp().get(position - (recordSize() + 1)).getContent());
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.startRecord_Title_Tvtitle)
        TextView  startRecordTitleTvtitle;
        @BindView(R.id.startRecord_title_view)
        View view;
        private View itemView;
        private int  position;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);

        }

        @SuppressLint("WrongConstant")
        public void setData(int position) {
            this.position = position;
            // The divider view under the title is hidden when there are no records, null or empty
            // alike, and shown otherwise.
            if(dataBean.getRecord()==null||dataBean.getRecord().size()==0){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
            startRecordTitleTvtitle.setText(dataBean.getTitle());
        }
    }
}
