/*
 * Reads only theme_id, exposed through one getter with no setter.
 */
package com.zaldevex.literature.models.bean;

/**
 * 主题列表中的一个主题 (backend/theme/list)
 */
public class ThemeListItemBean {
    private String theme_id;

    public String getTheme_id() {
        return theme_id;
    }
}
