package com.zaldevex.literature.util;

/**
 * 同 com.zaldevex.reader.view.base.ThreadManager（新版本的页面从这个包引用）
 */
public class ThreadManager extends com.zaldevex.reader.view.base.ThreadManager {
}
