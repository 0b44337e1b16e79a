/*
 * Column type suffixes for the CREATE statements; each starts with a space so that name + type
 * reads "title varchar(30)".
 */
package com.zaldevex.literature.models.db;

public interface DBType {
	String typevarchar = " varchar(30)";
	String typevarcharLong = " varchar(200)";
	String typeint = " integer";
	String typeText = " text";
}
