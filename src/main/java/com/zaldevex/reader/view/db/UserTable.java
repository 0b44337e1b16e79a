/*
 * Keeps the logged-in user in a SQLite row. insertUser updates every existing row when any row
 * exists and inserts otherwise, so from an empty table this class leaves at most one row.
 * getUserFromDb reads the first row back into a User.
 */
package com.zaldevex.reader.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaldevex.reader.view.bean.User;

/**
 * 登录的用户，user_table 中只有一行
 */
public class UserTable extends BaseDBAccess {
	public static final String Table_tbName = "user_table";

	public UserTable(Context ctx) {
		super(ctx);
	}

	/**
	 * Counts rows; no result or a count of zero gives false.
	 */
	private boolean isExitUser() {
		Cursor c = db.rawQuery("select count(*) from " + Table_tbName, null);
		boolean ret = c.moveToNext() && c.getInt(0) > 0;
		c.close();
		return ret;
	}

	public void insertUser(User user) {
		ContentValues values = new ContentValues();
		// userid is written as text by string concatenation; getUserFromDb parses it back.
		values.put("userid", user.getUserid() + "");
		values.put("username", user.getUsername());
		values.put("remain", user.getRemain());
		values.put("logo", user.getLogo());
		values.put("remain2", user.getRemain2());
		values.put("vip_level", user.getVip_level());
		values.put("is_year_payment", user.getIs_year_payment());
		if (isExitUser()) {
			// A null where clause updates all rows, which keeps them identical if more than one
			// exists.
			super.update(Table_tbName, values, null, null);
		} else {
			super.insert(Table_tbName, values);
		}
	}

	/**
	 * 没有保存过用户时返回 null
	 */
	public User getUserFromDb() {
		User user = null;
		Cursor c = db.rawQuery("select userid,username,remain,logo,remain2,vip_level,is_year_payment from " + Table_tbName, null);
		if (c.moveToNext()) {
			user = new User();
			// Integer.parseInt throws if the stored userid is null or not numeric.
			user.setUserid(Integer.parseInt(c.getString(0)));
			user.setUsername(c.getString(1));
			user.setRemain(c.getString(2));
			user.setLogo(c.getString(3));
			user.setRemain2(c.getString(4));
			user.setVip_level(c.getString(5));
			user.setIs_year_payment(c.getString(6));
		}
		c.close();
		return user;
	}
}
