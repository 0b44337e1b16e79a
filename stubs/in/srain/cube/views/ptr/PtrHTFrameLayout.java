// Stand-in for PtrHTFrameLayout, a customised ultra-ptr layout no registry serves: the served
// PtrFrameLayout with a header that says what pulling the page does to the bookmark.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHTFrameLayout extends PtrFrameLayout {

    // 0: the pull adds a bookmark; otherwise it deletes the one on this page.
    private int mAddTagModel;
    private ImageView mHeaderIv;
    private TextView mHeaderTv;

    public PtrHTFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, (int) (16 * density), 0, (int) (16 * density));
        // A bookmark-shaped bar; setHeaderIvColor tints it.
        GradientDrawable mark = new GradientDrawable();
        mark.setColor(Color.WHITE);
        mark.setSize((int) (10 * density), (int) (16 * density));
        mHeaderIv = new ImageView(getContext());
        mHeaderIv.setImageDrawable(mark);
        mHeaderTv = new TextView(getContext());
        mHeaderTv.setPadding((int) (8 * density), 0, 0, 0);
        header.addView(mHeaderIv);
        header.addView(mHeaderTv);
        setHeaderView(header);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                updateText(false);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                updateText(false);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                updateText(indicator.getCurrentPosY() >= indicator.getOffsetToRefresh());
            }
        });
        updateText(false);
    }

    private void updateText(boolean overRefreshLine) {
        String action = mAddTagModel == 0 ? "添加书签" : "删除书签";
        mHeaderTv.setText((overRefreshLine ? "松开" : "下拉") + action);
    }

    public int getAddTagModle() {
        return mAddTagModel;
    }

    public void setAddTagModel(int model) {
        mAddTagModel = model;
        updateText(false);
    }

    public void setHeaderIvColor(int color) {
        mHeaderIv.setColorFilter(color);
    }

    public void setHeaderTextColor(int color) {
        mHeaderTv.setTextColor(color);
    }
}
