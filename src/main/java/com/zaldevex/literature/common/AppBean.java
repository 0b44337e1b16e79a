/*
 * Holds one public static long, shared by every class in the process.
 */
package com.zaldevex.literature.common;

public class AppBean {

    /**
     * Starts at zero until some caller assigns it.
     */
    public static long  time = 0;
}
