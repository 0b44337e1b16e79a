package com.zaldevex.literature.models.bean;

/**
 * 阅读计划 (task/readPlan)
 */
public class PlanReadBean extends com.zaldevex.literature.bean.PlanReadBean {
}
