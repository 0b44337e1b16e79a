/*
 * Read-only holder of coin_num, channel_type and time, all kept as text; only a reflective parser
 * can set them.
 */
package com.zaldevex.literature.bean;

public class RechagedRecordBean {
    private String coin_num;
    private String channel_type;
    private String time;

    public String getCoin_num() {
        return coin_num;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public String getTime() {
        return time;
    }
}
