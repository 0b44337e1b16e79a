/*
 * Holds startup data: a keyword list, the channel source, update flags and messages, a comic
 * status and a jump target. coupon is the one field that is filled through a setter rather than
 * read along with the rest.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class LoadingBean {
    private List<KeyWordBean> key_word;
    private String channel_source;
    /**
     * forcibly_update and latest_version are strings, so any comparison with the installed version
     * must parse them first.
     */
    private String forcibly_update;
    private String latest_version;
    private String message;
    private String update_msg;
    private String cartoon_status;
    private JumpBean jump;
    private Coupons coupon; // book_coupon 单独解析后放入

    public List<KeyWordBean> getKey_word() {
        return key_word;
    }

    public String getChannel_source() {
        return channel_source;
    }

    public String getForcibly_update() {
        return forcibly_update;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public String getMessage() {
        return message;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public String getCartoon_status() {
        return cartoon_status;
    }

    public JumpBean getJump() {
        return jump;
    }

    public void setCoupon(Coupons coupon) {
        this.coupon = coupon;
    }

    public static class KeyWordBean {
        private String key;

        public String getKey() {
            return key;
        }
    }

    /**
     * Jump target with three string fields. getJump returns null when no jump block was set.
     */
    public static class JumpBean {
        private String target;
        private String bourn;
        private String advertise;

        public String getTarget() {
            return target;
        }

        public String getBourn() {
            return bourn;
        }

        public String getAdvertise() {
            return advertise;
        }
    }
}
