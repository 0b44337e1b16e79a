/*
 * Builds a centered popup from the dialog_startmax_view layout and hands it to DialogUtils inside
 * init, so constructing the object already prepares the dialog. Callers then fill it through
 * setData, setImageView and setSkipPosition and finally call show. The activityType string picks
 * between two faces of the same inflated layout: "MainActivity" shows only the full image, and
 * anything else shows the text block with the send button. The close button logs a MobclickAgent
 * event that depends on activityType and dismisses the dialog. A failed image load dismisses it
 * too.
 */
package com.zaldevex.literature.dialogView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.util.IntentActivityUtil;
import com.zaldevex.reader.view.util.DialogUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * 类功能描述：
 * 点赞弹窗:
 */

public class DialogStartMaxView extends View {

    private ImageView startMax_ivClose;
    private TextView startMax_tvTitle;
    private TextView startMax_tvContent;
    private TextView startMax_tvMsg;
    private Button startMax_BtSend;
    private ImageView imagViewAll;
    private DialogUtils dialogUtils;
    private LinearLayout startMax_Ll;
    private Context context;
    /**
     * Written only by the Picasso callbacks: true after a successful load, false after a failed
     * one.
     */
    private boolean isSuc=false;
    /**
     * Stays null when the attribute-set constructors are used, which then take the
     * non-"MainActivity" branch in init.
     */
    private String activityType;

    public DialogStartMaxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public DialogStartMaxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    /**
     * activityType must be assigned before init runs, because init reads it to choose which part
     * of the layout is visible.
     */
    public DialogStartMaxView(Context context,String activityType) {
        super(context);
        this.context=context;
        this.activityType=activityType;
        init();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        dialogUtils = new DialogUtils();
        View rewardView = LayoutInflater.from(context).inflate(R.layout.dialog_startmax_view, null);

        startMax_tvTitle = rewardView.findViewById(R.id.startMax_tvTitle);
        startMax_tvContent = rewardView.findViewById(R.id.startMax_tvContent);
        startMax_Ll = rewardView.findViewById(R.id.startMax_Ll);
        startMax_tvMsg = rewardView.findViewById(R.id.startMax_tvMsg);
        imagViewAll=rewardView.findViewById(R.id.startMax_ivAll);

        // Calling equals on the literal also handles a null activityType, which lands in the else
        // branch.
        if ("MainActivity".equals(activityType)){
            imagViewAll.setVisibility(View.VISIBLE);
            startMax_Ll.setVisibility(View.GONE);
        }else {
            imagViewAll.setVisibility(View.GONE);
            startMax_Ll.setVisibility(View.VISIBLE);
        }

        startMax_BtSend=rewardView.findViewById(R.id.startMax_BtSend);
        startMax_BtSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is named by a string class name; the popup is not dismissed here, so
                // it stays open behind the started activity.
                Intent intent = new Intent();
                intent.putExtra("count_source", "nonstar_alertbtnclick");
                intent.putExtra("typeName","2");
                intent.setClassName(context, "com.zaldevex.literature.activity.TaskCenterActivity");
                context.startActivity(intent);
            }
        });

        startMax_ivClose=rewardView.findViewById(R.id.startMax_ivClose);
        startMax_ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name records where the popup was closed: the launch popup for
                // "MainActivity", the book-detail send-star popup otherwise.
                if(dialogUtils!=null){
                    if ("MainActivity".equals(activityType)){
                        MobclickAgent.onEvent(context,"launch_alertview_closeaction");
                    }else {
                        MobclickAgent.onEvent(context,"bookdetail_sendstar_closeaction");
                    }
                    dialogUtils.dismissDialog();
                }
            }
        });

        // Registers the view with the dialog helper at construction time; show() only displays
        // what is built here.
        dialogUtils.displayDialog(context, rewardView, Gravity.CENTER, false, false);
    }

    /**
     * 设置默认数据
     * @param title 标题
     * @param content 款数
     * @param msg 内容
     */
    public void setData(String title,String content,String msg){
        // A null or empty argument leaves that field's existing layout text unchanged, so callers
        // can update just one field.
        if(!TextUtils.isEmpty(title)){
            startMax_tvTitle.setText(title);
        }
        if(!TextUtils.isEmpty(content)){
            startMax_tvContent.setText(content);
        }
        if(!TextUtils.isEmpty(msg)){
            startMax_tvMsg.setText(msg);
        }
    }

    /**
     * 设置软跳转
     * @param position 跳转类型
     */
    public void setSkipPosition(String position,String articleid,String link){
        // Only the full image gets a click target, and it is visible only for "MainActivity".
        // position must be non-null, or the click throws at equals.
        if(imagViewAll!=null){
            imagViewAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, "detail" with an empty articleid does nothing, while any
                    // position other than "detail" or "link" navigates with an empty extra.
                    if(position.equals("detail")){
                        if(!TextUtils.isEmpty(articleid)){
                            IntentActivityUtil.intentActivity(context, position,articleid);
                        }
                    }else if(position.equals("link")){
                        if(!TextUtils.isEmpty(link)){
                            IntentActivityUtil.intentActivity(context, position,link);
                        }
                    }else {
                        IntentActivityUtil.intentActivity(context,position,"");
                    }
                }
            });
        }

    }

    /**
     * 通过图片Url加载弹窗图片，有图片地址时返回true（图片为异步加载，加载失败时关闭弹窗）
     */
    public boolean setImageView(String imageViewUrl){
        // A null or empty URL returns false without touching the image, so the caller knows there
        // is nothing to show.
        if(!TextUtils.isEmpty(imageViewUrl)){
            // Until the image arrives, the zw_icon placeholder is shown.
            Picasso.with(context).load(imageViewUrl).placeholder(R.mipmap.zw_icon)
                    .error(R.mipmap.zw_icon).into(imagViewAll, new Callback() {
                @Override
                public void onSuccess() {
                    isSuc=true;
                }

                @Override
                public void onError() {
                    isSuc=false;
                    // Closes the popup so that a placeholder-only image is not left on screen.
                    dialogUtils.dismissDialog();
                }
            });
            // The callbacks run after the load finishes, so the caller may show the dialog now;
            // a failed load closes it again.
            return true;
        }
        return false;
    }

    public void show(){
        // Safe to call on any instance, because every constructor runs init, which sets up the
        // dialog.
        dialogUtils.showDialog();
    }



}
