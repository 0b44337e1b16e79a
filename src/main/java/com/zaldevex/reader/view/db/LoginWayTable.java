/*
 * Keeps the saved login in login_table as a single row of login type, credentials and profile
 * fields. insertLoginWay overwrites that row when one exists and inserts it otherwise. getLoginWay
 * rebuilds a LoginWay from the first row by column position. DBHelper runs the two ALTER strings
 * to add access_token and unionid to older databases, in the same column order as DB_CREATE.
 */
package com.zaldevex.reader.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaldevex.reader.view.bean.LoginWay;

public class LoginWayTable extends BaseDBAccess {
	public static final String ADD_COLLECT_SQL = "alter table login_table add access_token varchar(30)";
    public static final String ADD_UNION_SQL = "alter table login_table add unionid varchar(30)";
	public static final String Table_tbName = "login_table";
	public static final String DB_CREATE = "create table " + Table_tbName + "(_id"
			+ DBType.typeint + " primary key autoincrement" + ",loginWay"
			+ DBType.typeint + ",username" + DBType.typevarchar
			+ ",password" + DBType.typevarchar + ",openid"
			+ DBType.typevarchar + ",nickname" + DBType.typevarchar + ",logo" + DBType.typevarchar
			+ ",sex" + DBType.typevarchar+ ",readTime" + DBType.typevarchar
			+ ",access_token" + DBType.typevarchar + ",unionid" + DBType.typevarchar+")";

	public LoginWayTable(Context ctx) {
		super(ctx);
	}

	/**
	 * True when the table holds any row at all, whatever its content.
	 */
	private boolean isExitLogin() {
		Cursor c = null;
		boolean ret = false;
		c = db.rawQuery("select count(*) from " + Table_tbName , null);
		if (c.moveToNext() && c.getInt(0) > 0) {
			ret = true;
		}
		if (c != null) {
			c.close();
		}
		return ret;
	}

	public void insertLoginWay(LoginWay loginWay){
		ContentValues values = new ContentValues();
		values.put("loginWay",loginWay.getLoginWay());
		values.put("username",loginWay.getUsername());
		values.put("password",loginWay.getPassword());
		values.put("openid",loginWay.getOpenid());
		values.put("nickname",loginWay.getNickname());
		values.put("logo",loginWay.getLogo());
		values.put("sex",loginWay.getSex());
		values.put("readTime",loginWay.getReadTime());
		values.put("access_token",loginWay.getToken());
		values.put("unionid",loginWay.getUnionid());
		// With a null where clause the update rewrites every row, which keeps the table at one row
		// as long as only this method inserts. The delete before the insert meets an empty table,
		// because the count was zero.
		if (isExitLogin()){
			super.update(Table_tbName,values, null,null);
		} else {
			super.delete(Table_tbName, null, null);
			super.insert(Table_tbName,values);
		}
	}

	public LoginWay getLoginWay(){
		LoginWay loginWay = null;
		// Reads columns by index in DB_CREATE order, where 0 is _id, 1 is loginWay and so on
		// through 9 access_token and 10 unionid. Databases upgraded by DBHelper add those last two
		// columns in the same order, so the indices still hold. Returns null when the table is
		// empty.
		Cursor c = db.rawQuery("select * from " + Table_tbName, null);
		if ((c != null) && (c.moveToNext())) {
			loginWay = new LoginWay();
			int loginWaytype = c.getInt(1);
			String username = c.getString(2);
			String password = c.getString(3);
			String openid = c.getString(4);
			String nickname = c.getString(5);
			String logo = c.getString(6);
			String sex = c.getString(7);
			String readTime = c.getString(8);
			String token = c.getString(9);
            String unionid = c.getString(10);
			loginWay.setLoginWay(loginWaytype);
			loginWay.setUsername(username);
			loginWay.setPassword(password);
			loginWay.setOpenid(openid);
			loginWay.setNickname(nickname);
			loginWay.setLogo(logo);
			loginWay.setSex(sex);
			loginWay.setReadTime(readTime);
			loginWay.setToken(token);
            loginWay.setUnionid(unionid);
		}

		if (c != null) {
			c.close();
		}
		return loginWay;
	}
}
