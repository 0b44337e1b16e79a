/*
 * Builds a centered dialog that points the user to the task center; DialogStarView opens it when a
 * vote returns code 500 outside ReadActivity. The type given to the constructor picks the layout
 * during init: "MainActivity" shows only the image, any other value the text block. Callers may
 * then fill the texts with setData or load a picture with setImageView, and open the dialog with
 * show. The send button opens the task center, and both buttons close the dialog.
 */
package com.zaldevex.reader.view.dialog;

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

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.util.DialogUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DialogStartMaxView extends View {
    private Context context;
    private TextView startMax_tvTitle, startMax_tvContent, startMax_tvMsg;
    private ImageView imagViewAll;
    private Button startMax_BtSend;
    private ImageView startMax_ivClose;
    private LinearLayout startMax_Ll;
    private DialogUtils dialogUtils;
    private String activityType;
    /**
     * Result of the latest image load, reset by setImageView and set by the Picasso callbacks.
     */
    private boolean isSuc = false;

    /**
     * The XML constructors leave activityType null, so init picks the text layout.
     */
    public DialogStartMaxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DialogStartMaxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * activityType has to be set before init, since init reads it to choose the layout.
     */
    public DialogStartMaxView(Context context, String type) {
        super(context);
        this.context = context;
        this.activityType = type;
        init();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        dialogUtils = new DialogUtils();
        View rewardView = LayoutInflater.from(context).inflate(R.layout.dialog_startmax_view, null);
        startMax_tvTitle = (TextView) rewardView.findViewById(R.id.startMax_tvTitle);
        startMax_tvContent = (TextView) rewardView.findViewById(R.id.startMax_tvContent);
        startMax_Ll = (LinearLayout) rewardView.findViewById(R.id.startMax_Ll);
        startMax_tvMsg = (TextView) rewardView.findViewById(R.id.startMax_tvMsg);
        imagViewAll = (ImageView) rewardView.findViewById(R.id.startMax_ivAll);
        // Only the exact string "MainActivity" selects the image layout; null or any other value
        // shows the text block.
        if ("MainActivity".equals(activityType)) {
            imagViewAll.setVisibility(VISIBLE);
            startMax_Ll.setVisibility(GONE);
        } else {
            imagViewAll.setVisibility(GONE);
            startMax_Ll.setVisibility(VISIBLE);
        }

        // Opens the task center with the count_source and typeName extras, then closes this
        // dialog.
        rewardView.findViewById(R.id.startMax_BtSend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("count_source", "nonstar_alertbtnclick");
                intent.putExtra("typeName", "2");
                intent.setClassName(context, "com.zaldevex.literature.activity.TaskCenterActivity");
                context.startActivity(intent);
                dialogUtils.dismissDialog();
            }
        });

        rewardView.findViewById(R.id.startMax_ivClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogUtils != null) {
                    dialogUtils.dismissDialog();
                }
            }
        });
        // Hands the view to DialogUtils, centered on screen; show() later displays it through the
        // same instance.
        dialogUtils.displayDialog(context, rewardView, Gravity.CENTER, false, false);
    }

    /**
     * Each null or empty argument leaves the layout's default text in place.
     */
    public void setData(String title, String content, String msg) {
        if (!TextUtils.isEmpty(title)) {
            startMax_tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            startMax_tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(msg)) {
            startMax_tvMsg.setText(msg);
        }
    }

    public void setSkipPosition(String position, String articleid, String link) {

    }

    /**
     * The return value says whether a load was started, not whether it succeeded; an empty URL
     * returns false without touching the image.
     */
    public boolean setImageView(String imageViewUrl) {
        // isSuc is reset before each load, and the Picasso callbacks update it when loading
        // finishes.
        isSuc = false;
        if (!TextUtils.isEmpty(imageViewUrl)) {
            Picasso.with(context).load(imageViewUrl).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(imagViewAll, new Callback() {
                @Override
                public void onSuccess() {
                    isSuc = true;
                }

                @Override
                public void onError() {
                    isSuc = false;
                    // A failed load closes the dialog even if the caller has already shown it.
                    dialogUtils.dismissDialog();
                }
            });
            // The callbacks run after the load finishes, so the caller may show the dialog now;
            // a failed load closes it again.
            return true;
        }
        return false;
    }

    /**
     * Displays the dialog that init handed to dialogUtils.
     */
    public void show() {
        dialogUtils.showDialog();
    }
}
