package com.zaldevex.reader.view.db;

/**
 * 创建表字段类型
 */
public interface DBType {

	// 字段类型数字类型:numerid
	public final static String typenumber = " numerid";
	
	// 字段类型整数：integer
	public final static String typeint = " integer";
	// 字段类型字符串类型:varchar(30)
	public final static String typevarchar = " varchar(30)";
	// 字段类型字符串类型:varchar(200)
	public final static String typevarcharLong = " varchar(200)";
	// 字段类型文本类型:text
	public final static String typeText = " text";
}
