/*
 * Splits a chapter list into groups of 20 for an expandable list where the user picks chapters to
 * batch download, and keeps a running count of picked chapters and their summed price. The
 * constructor builds three parallel lists indexed by group: the group titles, the chapters in each
 * group and one group-checked flag per group. Group and child checkboxes set the check flag on the
 * shared CataLogBean objects and update gouupscheck. They then report the totals through
 * BatchDownListener.getGoldAndCheckNum and redraw with notifyDataSetChanged. A group click
 * recounts the totals over every chapter, while a child click adjusts them by one chapter's price.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.BatchDownListener;
import com.zaldevex.reader.view.bean.CataLogBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("WrongConstant")
public class BatchAdapter extends BaseExpandableListAdapter {

    /**
     * Created in the constructor from the passed context and used to inflate both group rows and
     * chapter rows.
     */
    private LayoutInflater inflater;
    //组的标题list

    private List<String> gourps = new ArrayList<>();
    /**
     * Full chapter list; the group lists hold these same objects, so a check flag set through a
     * group is seen when the totals are recounted over this list.
     */
    private List<CataLogBean> cataLogBeanList;

    /**
     * One chapter list per group, in the same order as gourps and gouupscheck.
     */
    private List<List<CataLogBean>> item_list;

    //组中item的选择状态
    private List<Boolean> gouupscheck = new ArrayList<>();
    /**
     * Must be set before any checkbox is clicked, because both total-calculating methods call it
     * without a null check.
     */
    private BatchDownListener batchDownListener;

    //记录下总的选择章节 和总安页币
    private int totlaChaperSelect = 0;
    /**
     * When it equals "1", the group titles use one unit word, and any other value uses the other;
     * it must not be null because equals is called on it.
     */
    private String bookType;
    //总共需要多少安页币
    private int totalAnyeGold = 0;
    private Context context;

    public int getTotlaChaperSelect() {
        return totlaChaperSelect;
    }

    /**
     * Overwrites the running count; later child clicks add to or subtract from whatever value was
     * set here, and the next group click replaces it with a full recount.
     */
    public void setTotalChapterSelect(int totlaChaperSelect) {
        this.totlaChaperSelect = totlaChaperSelect;
    }


    public int getTotalAnyeGold() {
        return totalAnyeGold;
    }

    public void setTotalAnyeGold(int totalAnyeGold) {
        this.totalAnyeGold = totalAnyeGold;
    }

    public BatchDownListener getBatchDownListener() {
        return batchDownListener;
    }

    public void setBatchDownListener(BatchDownListener batchDownListener) {
        this.batchDownListener = batchDownListener;
    }

    /**
     * cataLogBeanList must not be null, since its size is read right away for the log line and the
     * grouping.
     */
    public BatchAdapter(Context context, List<CataLogBean> cataLogBeanList, String bookType) {

        this.cataLogBeanList = cataLogBeanList;
        this.bookType = bookType;
        Log.e("BatchAdapter", "一共有多少:" + cataLogBeanList.size());

        item_list = new ArrayList<>();
        //每20章分为一组
        int gouupCount;
        // Ceiling division by 20: 45 chapters give lastCount 5 and 3 groups; 40 give 2 groups; an
        // empty list gives 0 groups and so an empty adapter.
        int lastCount = cataLogBeanList.size() % 20;
        if (lastCount == 0) {
            gouupCount = cataLogBeanList.size() / 20;
        } else {
            gouupCount = cataLogBeanList.size() / 20 + 1;
        }

        for (int i = 0; i < gouupCount; i++) {
            List<CataLogBean> list = new ArrayList<>();
            gouupscheck.add(false);
            // The last group's title ends at the list size rather than at a multiple of 20; for 45
            // chapters it runs from 41 to 45.
            if (i == gouupCount - 1) {
                if (bookType.equals("1")) {
                    gourps.add("第" + (i * 20 + 1) + "章-第" + cataLogBeanList.size() + "章");
                } else {
                    gourps.add("第" + (i * 20 + 1) + "话-第" + cataLogBeanList.size() + "话");
                }
                // Stops at the end of the list, so the last group holds between 1 and 20 chapters.
                for (int j = 0; i * 20 + j < cataLogBeanList.size(); j++) {
                    CataLogBean cataLogBean = cataLogBeanList.get(i * 20 + j);
                    list.add(cataLogBean);
                }

            } else {

                if (bookType.equals("1")) {
                    gourps.add("第" + (i * 20 + 1) + "章-第" + (i + 1) * 20 + "章");
                } else {
                    gourps.add("第" + (i * 20 + 1) + "话-第" + (i + 1) * 20 + "话");
                }

                // Earlier groups are always full, because every index from i*20 to i*20+19 exists
                // while i is below gouupCount - 1.
                for (int j = 0; j < 20; j++) {
                    CataLogBean cataLogBean = cataLogBeanList.get(i * 20 + j);
                    list.add(cataLogBean);
                }
            }
            item_list.add(list);

        }


        // The inflater is created here, so views can be built only after the constructor has
        // finished.
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return gourps.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return item_list.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gourps.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return item_list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 组的item的控件缓存
     */
    class GroupHolder {
        CheckBox extpand_parent_cb;
        TextView extend_chapter_parent_title;
        ImageView extend_switch;
        TextView has_down;
    }

    /**
     * 组的item进行缓存和布局载入
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;

        // A new row is inflated only when no recycled view is passed in; a recycled view reuses
        // the GroupHolder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.extend_parent_item, null);
            groupHolder = new GroupHolder();
            groupHolder.extpand_parent_cb = (CheckBox) convertView.findViewById(R.id.extpand_parent_cb);
            groupHolder.extend_chapter_parent_title = (TextView) convertView.findViewById(R.id.extend_chapter_parent_title);
            groupHolder.extend_switch = (ImageView) convertView.findViewById(R.id.expand_parent_switch);
            groupHolder.has_down = (TextView) convertView.findViewById(R.id.has_down);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        //组的选择状态
        if (gouupscheck.get(groupPosition) != null) {
            if (gouupscheck.get(groupPosition)) {
                groupHolder.extpand_parent_cb.setChecked(true);
            } else {
                groupHolder.extpand_parent_cb.setChecked(false);
            }
        } else {
            groupHolder.extpand_parent_cb.setChecked(false);
        }
        //判断该组下面item是否已下载,是则不可点击
        List<CataLogBean> groupListBeanList = item_list.get(groupPosition);
        // The group counts as downloaded only if every chapter in it reports isDownload; one
        // chapter that is not downloaded makes the checkbox visible.
        boolean isDown = true;
        for (int i = 0; i < groupListBeanList.size(); i++) {
            CataLogBean cataLogBean = groupListBeanList.get(i);
            if (!cataLogBean.isDownload()) {
                isDown = false;
            }
        }
        // A fully downloaded group shows the has_down label, and its checkbox is hidden and
        // unchecked so it cannot be picked.
        if (isDown) {
            groupHolder.has_down.setVisibility(View.VISIBLE);
            groupHolder.extpand_parent_cb.setVisibility(View.GONE);
            groupHolder.extpand_parent_cb.setChecked(false);
        } else {
            groupHolder.has_down.setVisibility(View.GONE);
            groupHolder.extpand_parent_cb.setVisibility(View.VISIBLE);
        }
        // The arrow image follows the group's expanded state on every bind.
        if (isExpanded) {
            groupHolder.extend_switch.setImageResource(R.mipmap.down_arrow);
        } else {
            groupHolder.extend_switch.setImageResource(R.mipmap.up_arrow);
        }
        groupHolder.extend_chapter_parent_title.setText(gourps.get(groupPosition));
        // The listener is set again on every bind, so a recycled row always acts on its current
        // groupPosition.
        groupHolder.extpand_parent_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clicking a checked group clears it and unchecks its chapters that are not
                // downloaded; downloaded chapters keep whatever check flag they had.
                if (gouupscheck.get(groupPosition) != null && gouupscheck.get(groupPosition)) {
                    List<CataLogBean> _cataList = item_list.get(groupPosition);
                    for (CataLogBean cataLogBean : _cataList) {
                        if (!cataLogBean.isDownload()) {
                            cataLogBean.setCheck(false);
                        }
                    }
                    gouupscheck.set(groupPosition, false);
                    // The totals are recounted over the whole book instead of being adjusted, so
                    // any earlier running values are replaced.
                    calcChpaterAndAnYeGoldGroupChanged();
                } else {
                    List<CataLogBean> _cataList = item_list.get(groupPosition);
                    for (CataLogBean cataLogBean : _cataList) {
                        if (!cataLogBean.isDownload()) {
                            cataLogBean.setCheck(true);
                        }
                    }
                    gouupscheck.set(groupPosition, true);
                    calcChpaterAndAnYeGoldGroupChanged();
                }
                // Redraws both groups and children so the chapter checkboxes show the new flags.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /***
     * 因为点击组,需要修改所用的章节
     */
    private void calcChpaterAndAnYeGoldGroupChanged() {
        // Example: if the checked chapters have prices "5", "" and "3", and the third has is_paid
        // "1", the count is 3 and the gold is 5, because a blank price adds nothing and paid
        // chapters add no price.
        totalAnyeGold = 0;
        totlaChaperSelect = 0;
        for (CataLogBean cataLogBean : cataLogBeanList
                ) {

            if (cataLogBean.isCheck()) {
                totlaChaperSelect++;
                //判断购买情况
                if (!cataLogBean.getIs_paid().equals("1")) {
                    //然后计算安页币
                    String price = cataLogBean.getPrice();
                    if (!StringUtils.isBlank(price)) {
                        // A price that is not a plain integer makes parseInt throw
                        // NumberFormatException.
                        int priceint = Integer.parseInt(price);
                        totalAnyeGold += priceint;
                    }
                }
            }
        }
        // Sends the fresh count and gold total to the listener so the caller can update its
        // display.
        batchDownListener.getGoldAndCheckNum(totlaChaperSelect, totalAnyeGold);
    }

    /***
     * 因为点击子item,需要修改所用的章节
     *
     * @param isAdd
     */
    private void calcChapterAndAnyeGoldChild(boolean isAdd, String gold, String isPay) {

        //计算章节数量
        int goldint = 0;
        // Example: with totals of 3 chapters and 20 gold, unchecking an unpaid chapter priced "8"
        // leaves 2 and 12; a paid one changes only the count. isPay must not be null.
        if (!StringUtils.isBlank(gold)) {
            goldint = Integer.parseInt(gold);
        }
        if (isAdd) {
            //判断购买

            if (!isPay.equals("1")) {
                totalAnyeGold = totalAnyeGold + goldint;
            }
            totlaChaperSelect++;
        } else {
            if (!isPay.equals("1")) {
                totalAnyeGold = totalAnyeGold - goldint;
            }
            totlaChaperSelect--;
        }
        batchDownListener.getGoldAndCheckNum(totlaChaperSelect, totalAnyeGold);

    }

    /**
     * 章节item的控件缓存
     */
    class ItemHolder {
        TextView extend_vip;
        TextView extpand_chaptertitle;
        CheckBox expand_cb;
        ImageView tagvip;
    }

    /**
     * 子item的布局进行缓存和载入
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final CataLogBean cataLogBean = item_list.get(groupPosition).get(childPosition);
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.extend_child_item, null);

            itemHolder = new ItemHolder();
            itemHolder.expand_cb = (CheckBox) convertView.findViewById(R.id.expand_cb);
            itemHolder.extend_vip = (TextView) convertView.findViewById(R.id.extend_vip);
            itemHolder.tagvip = (ImageView) convertView.findViewById(R.id.tag_vip);
            itemHolder.extpand_chaptertitle = (TextView) convertView.findViewById(R.id.extpand_chaptertitle);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // The checkbox first mirrors the chapter's own flag; the download state and the group flag
        // below may then override it.
        if (cataLogBean.isCheck()) {
            itemHolder.expand_cb.setChecked(true);
        } else {
            itemHolder.expand_cb.setChecked(false);
        }
        //判断是否收费
        itemHolder.tagvip.setVisibility(View.GONE);
        // For a chapter where is_vip is "1", a paid chapter shows the purchased text and an unpaid
        // one shows the tag icon; other chapters show no text.
        if (cataLogBean.getIs_vip().equals("1")) {

            if (cataLogBean.getIs_paid().equals("1")) {

                itemHolder.extend_vip.setText("已购");
            } else {
                itemHolder.extend_vip.setText("");

                itemHolder.tagvip.setVisibility(View.VISIBLE);


            }

        } else {
            itemHolder.extend_vip.setText("");
        }
        // Download state overrides the above: the tag is hidden, the text becomes the downloaded
        // label, and the checkbox is hidden and unchecked.
        if (cataLogBean.isDownload()) {
            itemHolder.tagvip.setVisibility(View.GONE);

            itemHolder.extend_vip.setText("已下载");
            itemHolder.expand_cb.setChecked(false);
            itemHolder.expand_cb.setVisibility(View.GONE);
        } else {
            itemHolder.expand_cb.setVisibility(View.VISIBLE);
        }
        // While the group flag is set, the child checkbox is drawn checked whatever the chapter's
        // own flag says.
        if (gouupscheck.get(groupPosition)) {
            itemHolder.expand_cb.setChecked(true);
        }

        // The listener captures this row's chapter object and is set again on every bind, so a
        // recycled row acts on its current chapter.
        itemHolder.expand_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先得到这个item,并且修改状态
                if (!cataLogBean.isCheck()) {
                    // The chapter's flag is changed before the totals are adjusted, and the group
                    // flag is then set by scanning the group.
                    cataLogBean.setCheck(true);
                    //点击了,计算章节和安页币
                    calcChapterAndAnyeGoldChild(true, cataLogBean.getPrice(), cataLogBean.getIs_paid());

                    //child的状态改变了,将组的状态单独进行修改
                    boolean isAllCheck = true;

                    // The group becomes checked only if every chapter in it that is not
                    // downloaded is now checked.
                    for (int i = 0; i < item_list.get(groupPosition).size(); i++) {
                        CataLogBean cataLogBean1 = item_list.get(groupPosition).get(i);
                        if (!cataLogBean1.isDownload() && !cataLogBean1.isCheck()) {
                            isAllCheck = false;
                            break;
                        }
                    }
                    //判断是否是组员全部选中,改变当前组的item状态
                    if (isAllCheck) {
                        gouupscheck.set(groupPosition, true);
                    } else {
                        gouupscheck.set(groupPosition, false);
                    }
                } else {
                    // Unchecking any chapter clears the group flag directly, with no need to scan
                    // the group.
                    cataLogBean.setCheck(false);
                    calcChapterAndAnyeGoldChild(false, cataLogBean.getPrice(), cataLogBean.getIs_paid());
                    //取消子item后,组不再是全选状态
                    gouupscheck.set(groupPosition, false);

                }

                notifyDataSetChanged();
            }
        });
        itemHolder.extpand_chaptertitle.setText(item_list.get(groupPosition).get(childPosition).getSubhead());
        return convertView;
    }

    /**
     * 设置组中的章节是否可以选择
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every chapter row reports itself as selectable to the list.
        return true;
    }
}
