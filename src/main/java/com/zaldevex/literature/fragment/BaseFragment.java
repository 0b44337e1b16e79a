/*
 * Fragment that merges setUserVisibleHint and onViewCreated into two callbacks, whichever arrives
 * first. A hint that comes before the view exists is dropped, and onViewCreated then replays it
 * through getUserVisibleHint. onDestroyView resets visibility but leaves isFirstVisible false.
 */
package com.zaldevex.literature.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * ViewPager 中懒加载的 Fragment 基类：
 * 第一次对用户可见时回调 onFragmentFirstVisible()，之后每次可见性变化回调 onFragmentVisibleChange()。
 */
public class BaseFragment extends Fragment {
    private boolean isFragmentVisible;
    /**
     * Never set back to true, so onFragmentFirstVisible runs once per instance, even when the view
     * is rebuilt.
     */
    private boolean isFirstVisible = true;
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 视图还没创建时，等 onViewCreated 再回调
        if (rootView == null) {
            return;
        }
        changeVisible(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first onViewCreated after a destroy counts; rootView is cleared nowhere but
        // onDestroyView.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                changeVisible(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        isFragmentVisible = false;
    }

    private void changeVisible(boolean isVisible) {
        if (isVisible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * 可见性变化：isVisible 为 true 时对用户可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * 第一次对用户可见，适合在这里加载数据
     */
    protected void onFragmentFirstVisible() {
    }
}
