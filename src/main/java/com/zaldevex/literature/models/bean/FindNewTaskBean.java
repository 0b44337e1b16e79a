package com.zaldevex.literature.models.bean;

/**
 * 发现页的任务分组
 */
public class FindNewTaskBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
