/*
 * Before each test, sets the common request inputs (the ISWOMAN preference, the version, the
 * device id and a fixed time) and builds the parameter map with MapUtil.getSortMapTime, then adds
 * userid and articleid. getSortMapTime passes back a URL template through its callback, and the
 * test keeps it in a one-element array. The first test works out the MD5 token by hand and
 * compares it with getValueKeyStringMd5. The second fills the template's token slot and checks
 * that removeBaseKey leaves only the request's own parameters.
 */
package com.zaldevex.reader.view.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Request signing: the token is the MD5 of value+key for every parameter in key order, then the
 * secret, then the endpoint path; the URL template carries the common parameters and a slot for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapUtilTest {
    /**
     * A fixed timestamp keeps both the expected token and the expected URL the same from run to
     * run.
     */
    private static final String TIME = "1700000000000";

    private final String[] template = new String[1];
    private Map<String, String> map;

    @Before
    public void commonParameters() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.init(context);
        SharedPreferencesUtil.init(context, "maputil_test", Context.MODE_PRIVATE);
        SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");
        ReaderApplication.version = "1.0.0";
        ReaderApplication.szImei = "864000";
        // The lambda stores the template that getSortMapTime hands to its first argument, and the
        // second test formats it.
        map = MapUtil.getSortMapTime(url -> template[0] = url, "https://api.reader.example/chapter/getContent?", TIME);
        MapUtil.putKeyValue(map, "userid", "7", "articleid", "42");
    }

    private static String md5(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, because BigInteger drops them and a hash whose first byte
        // is zero would otherwise give fewer than 32 hex digits.
        return String.format("%032x", new BigInteger(1, hash));
    }

    @Test
    public void tokenSignsParametersInKeyOrderThenSecretThenPath() throws Exception {
        // This test does not set channel_source, so its expected value is taken from whatever
        // getSortMapTime put into the map.
        String channelSource = map.get("channel_source");
        // Keys sorted: articleid, channel, channel_source, device_id, device_type, time, userid,
        // version. Each key adds its value and then its name, so articleid=42 gives "42articleid"
        // and ISWOMAN "2" gives "2channel".
        String expected = md5("42articleid" + "2channel" + channelSource + "channel_source" + "864000device_id"
                + "androiddevice_type" + TIME + "time" + "7userid" + "1.0.0version" + "SECRET" + "chapter/getContent");

        assertEquals(expected, MapUtil.getValueKeyStringMd5(map, "SECRET", "chapter/getContent"));
    }

    @Test
    public void templateCarriesCommonParametersAndPostBodyOnlyRequestParameters() {
        String token = MapUtil.getValueKeyStringMd5(map, "SECRET", "chapter/getContent");

        assertEquals("https://api.reader.example/chapter/getContent?channel=2&channel_source=" + map.get("channel_source")
                        + "&device_id=864000&device_type=android&time=" + TIME + "&version=1.0.0&token=" + token,
                String.format(template[0], token));
        Map<String, String> body = new HashMap<>();
        body.put("userid", "7");
        body.put("articleid", "42");
        // HashMap equality ignores order, so the check is only that exactly userid=7 and
        // articleid=42 remain.
        assertEquals(body, MapUtil.removeBaseKey(map));
    }
}
