package com.zaldevex.reader.view.util;

/**
 * 打赏弹框，用法同 DialogUtils
 */
public class DialogRewardUtils extends DialogUtils {
}
