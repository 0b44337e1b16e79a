package com.zaldevex.reader.view.bean;

/**
 * 书源
 */
public class BookSource {
}
