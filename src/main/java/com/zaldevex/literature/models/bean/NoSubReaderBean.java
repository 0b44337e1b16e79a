/*
 * Extends the reader module's NoSubReaderBean with is_first and a list of recharge tiers; each
 * ConfigBean is Serializable, so a tier can be passed on whole.
 */
package com.zaldevex.literature.models.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 不是会员时返回的数据；字段同阅读模块的 NoSubReaderBean，另加首充标记和充值档位
 */
public class NoSubReaderBean extends com.zaldevex.reader.view.bean.NoSubReaderBean {
    //"1" 首充
    private String is_first;
    private List<ConfigBean> config;

    public String getIs_first() {
        return is_first;
    }

    public List<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean implements Serializable {
        private String amount;
        //多送的百分比
        private String ratio;
        //"1" 默认选中
        @SerializedName("default")
        private String defaultX;

        public String getAmount() {
            return amount;
        }

        public String getRatio() {
            return ratio;
        }

        public String getDefaultX() {
            return defaultX;
        }
    }
}
