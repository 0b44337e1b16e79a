/*
 * Builds the parameters of signed API requests in three steps that must run in order. First a
 * sorted map is seeded with common fields, and the callback receives a URL template with a
 * token=%s slot. The caller then adds the request fields to that map, and only after that is the
 * token computed, because it covers every entry present at that moment. For POST requests,
 * removeBaseKey strips the common fields back out for the body.
 */
package com.zaldevex.reader.view.util;

import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名。
 * getSortMap 建一个按 key 排序的 map，放入公共参数（time、version、device_id、device_type、channel、
 * channel_source），并把 "地址 + 公共参数 + token=%s" 交给回调；调用方 putKeyValue 放入请求参数后，
 * getValueKeyStringMd5 按 key 的顺序拼接 value+key，再接上密钥和接口路径，取 MD5 作为 token，
 * 用 String.format 填进地址。POST 的请求体用 removeBaseKey 去掉公共参数。
 */
public class MapUtil {

    /**
     * Must list the same keys that getSortMapTime puts in, or removeBaseKey will leave common
     * fields in POST bodies.
     */
    private static final String[] BASE_KEYS = {"time", "version", "device_id", "device_type", "channel", "channel_source"};

    public static Map<String, String> getSortMap(ParameterCallBack callBack, String url) {
        return getSortMapTime(callBack, url, System.currentTimeMillis() + "");
    }

    /**
     * 与 getSortMap 相同，time 由调用方给出（multipart 上传时表单里要带同一个 time）
     */
    public static Map<String, String> getSortMapTime(ParameterCallBack callBack, String url, String time) {
        // TreeMap keeps keys in natural string order, so the URL query and the later signature
        // list the fields in the same order, for example channel, channel_source, device_id,
        // device_type, time, version.
        Map<String, String> map = new TreeMap<>();
        map.put("time", time);
        // valueOf turns null into an empty string, so the map never holds null and the URL never
        // contains the text "null".
        map.put("version", valueOf(ReaderApplication.version));
        map.put("device_id", valueOf(ReaderApplication.szImei));
        map.put("device_type", "android");
        map.put("channel", valueOf(SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "")));
        map.put("channel_source", valueOf(AnalyticsConfig.getChannel(AppUtils.getAppContext())));
        StringBuilder commonUrl = new StringBuilder(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 地址会被当作 String.format 的格式串，参数里的 % 要转义
            commonUrl.append(entry.getKey()).append("=").append(entry.getValue().replace("%", "%%")).append("&");
        }
        // The template holds only the common fields; request fields added later through
        // putKeyValue go into the map but not into this string.
        commonUrl.append("token=%s");
        callBack.commonUrlParameter(commonUrl.toString());
        return map;
    }

    /**
     * 依次放入 key、value 对
     */
    public static void putKeyValue(Map<String, String> map, String... keyValues) {
        // Reads the arguments in pairs; a trailing key without a value is ignored, so
        // ("a","1","b") only puts a=1, and a repeated key keeps its later value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
    }

    /**
     * 按 key 的顺序拼接每一项的 value+key，再接上 key（密钥）和 path（接口路径，如 "chapter/getContent"），取 MD5
     */
    public static String getValueKeyStringMd5(Map<String, String> map, String key, String path) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the entries even if the caller passes an unsorted map; for
        // example {time=5, a=1} gives "1a5time", followed by the secret and the path.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            sb.append(entry.getValue()).append(entry.getKey());
        }
        sb.append(key).append(path);
        return MD5.md5(sb.toString());
    }

    /**
     * 去掉公共参数后的请求参数
     */
    public static Map<String, String> removeBaseKey(Map<String, String> map) {
        // Works on a copy, so the signed map passed in keeps its common fields.
        Map<String, String> params = new HashMap<>(map);
        for (String baseKey : BASE_KEYS) {
            params.remove(baseKey);
        }
        return params;
    }

    /**
     * Null-safe read used for values taken from the application and settings.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
