// Stand-in for ExpandableTextView (cn.carbs.android), which no registry serves: a TextView that a
// click expands to its full text and shrinks back to its first lines, telling its OnExpandListener.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;

    private int mExpandState = STATE_SHRINK;
    private int mMaxLinesOnShrink;
    private OnExpandListener mOnExpandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:maxLines from the layout, if set, is the number of lines shown when shrunk.
        mMaxLinesOnShrink = getMaxLines() > 0 && getMaxLines() < Integer.MAX_VALUE ? getMaxLines() : 3;
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public int getExpandState() {
        return mExpandState;
    }

    /**
     * Shows text in the given state (0 shrunk, 1 expanded), as a recycled row restores it. The
     * width is the real library's hint for measuring before layout; a TextView measures itself.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mExpandState = expandState;
        applyState();
        setText(text);
    }

    private void toggle() {
        if (mExpandState == STATE_SHRINK) {
            // Text that fits in the shrunk lines has nothing more to show.
            Layout layout = getLayout();
            if (layout == null || layout.getLineCount() == 0) {
                return;
            }
            int last = layout.getLineCount() - 1;
            if (layout.getLineCount() <= mMaxLinesOnShrink && layout.getEllipsisCount(last) == 0) {
                return;
            }
            mExpandState = STATE_EXPAND;
            applyState();
            if (mOnExpandListener != null) {
                mOnExpandListener.onExpand(this);
            }
        } else {
            mExpandState = STATE_SHRINK;
            applyState();
            if (mOnExpandListener != null) {
                mOnExpandListener.onShrink(this);
            }
        }
    }

    private void applyState() {
        setMaxLines(mExpandState == STATE_EXPAND ? Integer.MAX_VALUE : mMaxLinesOnShrink);
    }
}
