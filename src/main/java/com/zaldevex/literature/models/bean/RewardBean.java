/*
 * Holds the gift list under data; each DataBean gives a name, an image and whether the gift starts
 * selected.
 */
package com.zaldevex.literature.models.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 可以打赏的礼物
 */
public class RewardBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String image;
        //"1" 默认选中
        @SerializedName("default")
        private String defaultX;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDefaultX() {
            return defaultX;
        }
    }
}
