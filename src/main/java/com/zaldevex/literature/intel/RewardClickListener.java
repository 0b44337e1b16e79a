package com.zaldevex.literature.intel;

/**
 * Click on the reward button of the detail page.
 */
public interface RewardClickListener {

    void rewardClick();
}
