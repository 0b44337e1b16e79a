/*
 * Wraps the default EventBus. Registration is guarded by isRegistered, so repeated register or
 * unregister calls do nothing. Events go out as String arrays, so only subscribers that take
 * String[] receive them.
 */
package com.zaldevex.literature.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    private EventBusUtil() {
    }

    /**
     * 注册, 订阅事件
     * @param object
     */
    public static void register(Object object){
        EventBus eventBus = EventBus.getDefault();
        if(!eventBus.isRegistered(object)){
            eventBus.register(object);
        }
    }

    /**
     * 取消订阅事件
     * @param object
     */
    public static void unregister(Object object){
        EventBus eventBus = EventBus.getDefault();
        if(eventBus.isRegistered(object)){
            eventBus.unregister(object);
        }
    }

    /**
     * 发送事件
     * @param msgInfo
     */
    public static void post(String[] msgInfo){
        EventBus.getDefault().post(msgInfo);
    }

    /**
     * 发送粘性事件
     * @param msgInfo
     */
    public static void postSticky(String[] msgInfo){
        // The last array posted stays stored and is delivered to sticky subscribers that register
        // later.
        EventBus.getDefault().postSticky(msgInfo);
    }
}
