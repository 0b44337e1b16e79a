/*
 * Mutable pair: a theme number and whether its cell is currently selected.
 */
package com.zaldevex.reader.view.support;

/**
 * 阅读主题选择格子里的一项
 */
public class ReadTheme {

    public int theme;

    public boolean isSelect;
}
