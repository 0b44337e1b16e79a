/*
 * Declares the push SDK's common service type for this app, adding no behavior.
 */
package com.zaldevex.literature.push;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
}
