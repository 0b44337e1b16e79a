package com.zaldevex.literature.models.db;

import android.content.Context;

import com.zaldevex.literature.models.bean.User;

/**
 * The reader module's UserTable (the one row of user_table), which also stores the newer screens'
 * User.
 */
public class UserTable extends com.zaldevex.reader.view.db.UserTable {

	public UserTable(Context ctx) {
		super(ctx);
	}

	public void insertUser(User user) {
		com.zaldevex.reader.view.bean.User readerUser = new com.zaldevex.reader.view.bean.User();
		readerUser.setUserid(user.getUserid());
		readerUser.setUsername(user.getUsername());
		readerUser.setRemain(user.getRemain());
		readerUser.setLogo(user.getLogo());
		readerUser.setRemain2(user.getRemain2());
		super.insertUser(readerUser);
	}
}
