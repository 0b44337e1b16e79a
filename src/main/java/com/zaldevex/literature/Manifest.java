/*
 * Holds the full names of custom permissions under the com.zaldevex.literature.permission prefix
 * as string constants, grouped in the nested permission class, so code can refer to them without
 * retyping the literal text.
 */
package com.zaldevex.literature;

public final class Manifest { 
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.zaldevex.literature.permission.JPUSH_MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE="com.zaldevex.literature.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG="com.zaldevex.literature.permission.PROCESS_PUSH_MSG";
        public static final java.lang.String PUSH_PROVIDER="com.zaldevex.literature.permission.PUSH_PROVIDER";
        public static final java.lang.String PUSH_WRITE_PROVIDER="com.zaldevex.literature.permission.PUSH_WRITE_PROVIDER";
    }
}
