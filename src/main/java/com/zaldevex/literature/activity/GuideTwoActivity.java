package com.zaldevex.literature.activity;

/**
 * 其他包名的首次启动引导页，同 GuideActivity
 */
public class GuideTwoActivity extends GuideActivity {
}
