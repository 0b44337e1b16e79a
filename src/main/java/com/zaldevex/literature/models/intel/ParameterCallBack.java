package com.zaldevex.literature.models.intel;

/**
 * The newer screens' name for the listener ParameterCallBack, so their callbacks go to the same
 * MapUtil.getSortMap.
 */
public interface ParameterCallBack extends com.zaldevex.literature.listener.ParameterCallBack {
}
