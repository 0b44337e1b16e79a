/*
 * Plain enum of three constants, with no fields or methods.
 */
package com.zaldevex.literature.common;

/**
 * 网络类型
 */
public enum NetType {
    TYPE_NONE, TYPE_WIFI, TYPE_MOBILE
}
