/*
 * Runs the login screen, with a username and password form and buttons for third-party sign-in.
 * The sign-in button is enabled only while both fields have text. attemptLogin hashes the password
 * and hands it, with a cached "readmin" value, to UserLoginPresenter, while the social buttons go
 * through LoginApi. The presenter reports back through userSuccess, userFail or netError. On
 * userSuccess(User, int) the login way and the user are stored in their tables, and outLogin then
 * posts message 1 to handler: at once if nobody was signed in, or after a background thread has
 * wiped the previous user's cached book data. The handler publishes the user in CommonApp.user,
 * notifies observers, and then either returns to the caller or opens the next screen, depending on
 * isBack.
 */
package com.zaldevex.literature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.IAsyncReadInfoView;
import com.zaldevex.literature.listener.IUserView;
import com.zaldevex.literature.presenter.AsyncReadInfoPresenter;
import com.zaldevex.literature.presenter.UserLoginPresenter;
import com.zaldevex.literature.thridLogin.LoginApi;
import com.zaldevex.literature.thridLogin.OnLoginListener;
import com.zaldevex.literature.util.CacheUtil;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.bean.LoginWay;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.db.LoginWayTable;
import com.zaldevex.reader.view.db.UserTable;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.MD5;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 登陆界面 A login screen that offers login via username/password.
 */
public class LoginActivity extends BaseAppActivity implements OnClickListener,
		IUserView, IAsyncReadInfoView {

	private static final int REQUEST_READ_CONTACTS = 0;
	// UI references.
	private EditText mEmailView;
	private EditText mPasswordView;
	private View mProgressView;
	private TextView register;
	private Button login_problem;
	private ToastUtil toastUtil;
	private RadioGroup rds_group;
	private RadioButton tab_sina, tab_qq, tab_wechat;
	private ImageView back_ivm;// 返回

	/**
	 * Accepts a letter followed by 4 to 15 letters, digits, underscores or hyphens, so 5 to 16
	 * characters in all; for example "ab12" fails because it has only 4.
	 */
	String USERNAME_PATTERN = "^[a-zA-Z][a-zA-Z0-9_-]{4,15}$";
	private Pattern pattern;
	private Matcher matcher;
	// 用户名密码
	private String mUserName = "";
	/**
	 * Holds the MD5 digest of the typed password, not the plain text; attemptLogin sets it, and
	 * the success callbacks copy it into the LoginWay record and shared preferences.
	 */
	private String mPassword = "";
	/**
	 * 判断是否点击返回按钮
	 */
	private boolean isBack = false;

	/**
	 * Reassigned by every getDialog call, and set back to null by dismissDialog, so every use of
	 * it checks for null first.
	 */
	private CustomDialog dialog;

	private UserLoginPresenter userLoginPresenter;

	/**
	 * Kept until handler message 1 copies it into CommonApp.user, which happens only after
	 * outLogin has finished clearing any previous user's data.
	 */
	private User loginSuccessUser = null;// 登陆返回的用户信息

	private LoginWayTable loginWayTable;

	/**
	 * The LoginWay record built by the latest userSuccess(User, int) call.
	 */
	private LoginWay loginWay = null;

	private IWXAPI api;

	private UserTable userTable;

	private AsyncReadInfoPresenter asyncReadInfoPresenter;

	/**
	 * Read from the "isOtherLogin" intent extra, which defaults to false.
	 */
	private boolean isOtherLogin;

	// 三方登录数据
	private String wGenderString;

	/**
	 * These third-party profile fields are filled by setWeChatInfo and copied into LoginWay for
	 * login codes 2 to 4; until that call they are null.
	 */
	private String wUsername;
	private String wOpenId;
	private String wProfileUrl;
	private String wUnionId;
	/**
	 * Copied into the LoginWay record only for login code 3.
	 */
	private String token;

	/**
	 * True while the password is shown as plain text; the eye icon flips it on every tap.
	 */
	private boolean isPassword2Show = false;

	/**
	 * userNameCount and passWorldCount track the current lengths of the two fields; both must be
	 * above zero for sign-in to be enabled.
	 */
	private int userNameCount = 0;// 用户名中的内容

	private int passWorldCount = 0;// 密码中的内容

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		CommonApp.activityList.add(this);
		// Defaults to true when the extra is absent; false means this screen guards app entry, so
		// leaving without logging in opens MainActivity or LinkReadGuideActivity.
		isBack = intent.getBooleanExtra("isback", true);
		// activity分享使用
		ShareSDK.initSDK(this);
		isOtherLogin = intent.getBooleanExtra("isOtherLogin", false);
		// 初始化微信注册
		String wechat_appid = getString(R.string.wechat_appid);
		// Builds the WeChat API client with the app id read from string resources.
		api = WXAPIFactory.createWXAPI(LoginActivity.this, wechat_appid);
		// 添加登陆视图
		if(PackageNameUtils.getPackageNames(this)){
			// The same package check below chooses the root view's type, so the cast there must
			// match whichever layout is inflated here.
			setContentView(R.layout.activity_login_new);
		}else{
			setContentView(R.layout.activity_login);
		}
		
		toastUtil = new ToastUtil();
		// 用户登录Presenter
		userLoginPresenter = new UserLoginPresenter(this);
		// 用户异步信息
		asyncReadInfoPresenter = new AsyncReadInfoPresenter(this, this);
		// 设置控件
		if(!PackageNameUtils.getPackageNames(this)){	
			// Only activity_login has a LinearLayout root and the password eye icon; the other
			// layout uses a RelativeLayout root and has no toggle.
			LinearLayout  loginNewRl = (LinearLayout) findViewById(R.id.login_new_rl);
			loginNewRl.setOnClickListener(this);
			final ImageView confirm_passowrd_look_image= (ImageView) findViewById(R.id.confirm_passowrd_look_image);
			confirm_passowrd_look_image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isPassword2Show=!isPassword2Show;
					if(mPasswordView.getText().toString().length()>0){
						
						// The flag flips even when the field is empty; in that case only a toast
						// appears and the icon and masking stay as they were.
						if(isPassword2Show){
							//如果以显示
							confirm_passowrd_look_image.setImageResource(R.mipmap.register_look_password);
							//设置成普通文字
							mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
							//设置选中最后
							mPasswordView.setSelection(mPasswordView.getText().toString().length());
							
						}else{
							//如果没显示
							confirm_passowrd_look_image.setImageResource(R.mipmap.register_password_look_icon);
							//设置成密码文件
							mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
							//设置选中最后
							mPasswordView.setSelection(mPasswordView.getText().toString().length());
						}
						
					}else{
						// Shown when the eye icon is tapped while the password field is empty.
						ToastUtils.showSingleToast("请输入密码,密码不能为空..");
					}
				
					
				}
			});
		}else{
			RelativeLayout loginNewRl = (RelativeLayout) findViewById(R.id.login_new_rl);
			loginNewRl.setOnClickListener(this);
		}
		
		mEmailView = (EditText) findViewById(R.id.email);
		login_problem = (Button) findViewById(R.id.login_problem);
		login_problem.setOnClickListener(this);
		mPasswordView = (EditText) findViewById(R.id.password);
		tab_sina = (RadioButton) findViewById(R.id.tab_sina);
		tab_wechat = (RadioButton) findViewById(R.id.tab_wechat);
		tab_qq = (RadioButton) findViewById(R.id.tab_qq);
		back_ivm = (ImageView) findViewById(R.id.back_ivm);
		back_ivm.setOnClickListener(this);
		tab_sina.setOnClickListener(this);
		tab_wechat.setOnClickListener(this);
		tab_qq.setOnClickListener(this);
		// Starts disabled or enabled as the layout sets it; afterwards both text watchers drive
		// its state.
		final TextView mEmailSignInButton = (TextView) findViewById(R.id.email_sign_in_button);
		mEmailSignInButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				attemptLogin();
			}
		});
		rds_group = (RadioGroup) findViewById(R.id.rds_group);
		
		mProgressView = findViewById(R.id.login_progress);

		register = (TextView) findViewById(R.id.register);
		
		mEmailView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: username "a" with an empty password gives counts 1 and 0, so the button
				// is disabled and gets the grey shape; typing one password character enables it.
				userNameCount = s.length();
				if (userNameCount > 0 && passWorldCount > 0) {
					mEmailSignInButton.setEnabled(true);
					mEmailSignInButton.setBackgroundResource(R.drawable.shape_gender);
				}else{
					mEmailSignInButton.setEnabled(false);
					mEmailSignInButton.setBackgroundResource(R.drawable.shape_prgress_sel_circle);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		mPasswordView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the username watcher, so the order in which the two fields are filled
				// does not matter.
				passWorldCount = s.length();
				if (userNameCount > 0 && passWorldCount > 0) {
					mEmailSignInButton.setEnabled(true);
					mEmailSignInButton.setBackgroundResource(R.drawable.shape_gender);
				}else{
					mEmailSignInButton.setEnabled(false);
					mEmailSignInButton.setBackgroundResource(R.drawable.shape_prgress_sel_circle);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});

		register.setOnClickListener(this);
		userTable = new UserTable(this);
		// The user table is opened here because userSuccess(User, int) later inserts into it.
		userTable.open();
		loginWayTable = new LoginWayTable(this);
	}

	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (invalid email, missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	private void attemptLogin() {

		// Reset errors.
		mEmailView.setError(null);
		mPasswordView.setError(null);

		// Store values at the time of the login attempt.
		String email = mEmailView.getText().toString();
		String mRealPassword = mPasswordView.getText().toString();

		// When several checks fail, the email check runs last and overwrites focusView, so the
		// email field gets focus.
		boolean cancel = false;
		View focusView = null;

		// Check for a valid password, if the user entered one.
		if (!TextUtils.isEmpty(mRealPassword) && isPasswordValid(mRealPassword)) {
			toastUtil.showTextToast(
					getString(R.string.error_invalid_password),
					LoginActivity.this);
			focusView = mPasswordView;
			cancel = true;
		}

		// Check for a valid email address.
		if (StringUtils.isBlank(email)) {
			// StringUtils.isBlank treats null, empty and whitespace-only text alike, so "   "
			// shows the required-field toast.
			toastUtil.showTextToast(getString(R.string.error_field_required),
					LoginActivity.this);
			focusView = mEmailView;
			cancel = true;
		} else if (!isEmailValid(email)) {
			toastUtil.showTextToast(getString(R.string.error_invalid_email),
					LoginActivity.this);
			focusView = mEmailView;
			cancel = true;
		}

		// On failure no request is sent and the form stays as it is.
		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off the user login attempt.
			String readAmin = ACache.get(LoginActivity.this).getAsString("readmin");

			// A missing or blank cached value is sent as "0".
			if (readAmin == null|| StringUtils.isBlank(readAmin)) {
				readAmin = "0";
			}
			mUserName = email;
			// The presenter receives the MD5 digest; the raw password stays only in the local
			// variable.
			mPassword = MD5.md5(mRealPassword);
			showDialog();
			// When a user is already signed in (a switch of account), the cached value is replaced
			// by "0" before it is sent.
			if (CommonApp.user != null) {
				readAmin = "0";
			}
			// 加入友盟统计
			MobclickAgent.onEvent(getApplicationContext(), "login_normal");
			// The last argument, 1, is the code that userSuccess(User, int) handles as a username
			// and password login.
			userLoginPresenter.login(mUserName, mPassword, readAmin, 1);
		}
	}

	/**
	 * Shows the progress dialog.
	 */
	public void showDialog() {
		// A new CustomDialog instance is fetched on every call, so the field always points at the
		// latest one.
		getDialog();
		if (dialog != null) {
			dialog.show();
		}
	}
	/**
	 * Hides the progress dialog.
	 */
	public void hideDialog() {
		if (dialog != null) {
			// Only hides the dialog; the instance stays assigned, unlike with dismissDialog.
			dialog.hide();
		}
	}

	/**
	 * Dismisses and releases the progress dialog.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Released and nulled so that later hideDialog or bindContent calls do nothing.
			dialog.release();
			dialog = null;
		}
	}

	/**
	 * Get the progress dialog.
	 */
	public CustomDialog getDialog() {
		// Made cancelable, so the user can close the spinner while a request is still pending.
		dialog = CustomDialog.instance(LoginActivity.this);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Bind content to dialog.
	 */
	public void bindContent(String info) {
		if (dialog != null) {
			dialog.bindContent(info);
		}
	}

	/**
	 * 验证邮箱
	 */
	private boolean isEmailValid(String email) {
		return true;
	}

	/**
	 * 验证密码
	 */
	private boolean isPasswordValid(String password) {
		if (StringUtils.isBlank(password)
				|| (password.length() > 5)) {
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the background hides the soft keyboard.
		case R.id.login_new_rl:
			//点击某处隐藏键盘
			InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.back_ivm:
			// With isBack false, leaving clears CommonApp.user and opens MainActivity if
			// AppBean.isOtherLogin is set (resetting the flag), otherwise LinkReadGuideActivity.
			if (!isBack) {
				CommonApp.user = null;
				if (AppBean.isOtherLogin) {
					AppBean.isOtherLogin = false;
					startActivity(new Intent(getApplicationContext(),
							MainActivity.class));
				} else {
					startActivity(new Intent(getApplicationContext(),
							LinkReadGuideActivity.class));
				}
				finish();
			} else {
				finish();
			}
			break;
		case R.id.login_problem:
			// The password recovery screen receives the isBack flag under the key "isBack".
			Intent intnet1 = new Intent();
			intnet1.putExtra("isBack", isBack);
			intnet1.setClass(LoginActivity.this, FindPassword.class);

			startActivity(intnet1);
			break;
		case R.id.tab_sina:
			// Each social button shows the spinner, logs an analytics event and then starts the
			// platform login; a later callback dismisses the spinner.
			showDialog();
			// 加入友盟统计
			MobclickAgent.onEvent(getApplicationContext(), "login_weibo");
			login(SinaWeibo.NAME);
			break;
		case R.id.tab_wechat:
			showDialog();
			// 加入友盟统计
			MobclickAgent.onEvent(getApplicationContext(), "login_wechat");
			login(Wechat.NAME);
			break;
		case R.id.tab_qq:
			showDialog();
			// 加入友盟统计
			MobclickAgent.onEvent(getApplicationContext(), "login_qq");
			login(QQ.NAME);
			break;
		case R.id.register:
			// 加入友盟统计
			MobclickAgent.onEvent(getApplicationContext(), "register");
			// The register screen receives the same isBack flag.
			Intent intent = new Intent();
			intent.putExtra("isBack", isBack);
			intent.setClass(LoginActivity.this, RegistersActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void userSuccess(User user) {
		// Takes the short path: it goes straight to MainActivity without writing to the login
		// tables and without calling outLogin.
		ObservableManager.newInstance().notify("BookShelfFragment",
				"userSuccess", user.getUserid());
		ACache.get(LoginActivity.this).remove("readmin");
		toastUtil.showTextToast(user.getUsername() + "登录成功", LoginActivity.this);
		CommonApp.user = user;
		Intent intent = new Intent();
		intent.putExtra("msg1", user.getRegMsg());
		intent.putExtra("loginMsg", user.getLoginMsg());
		intent.setClass(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		// Persists the username and the hashed password, not the plain text.
		SharedPreferencesUtil.getInstance().putString("username", mUserName);
		SharedPreferencesUtil.getInstance().putString("password", mPassword);
		// Closes the activities tracked by ReaderApplication before this one finishes.
		ReaderApplication.closeAll();
		finish();

	}

	@Override
	public void userSuccess(User user, int loginWay) {
		// 登陆成功之后，异步获取阅读信息；
		if (CommonApp.user == null) {
			// Read info is fetched only when no user was signed in before this login.
			asyncReadInfoPresenter.asncReaderInfo(user.getUserid());
		}

		ACache.get(LoginActivity.this).remove("loginType");
		LoginWay login = new LoginWay();
		// Codes 2 to 4 differ only in their extra field: code 2 stores the union id, code 3 the
		// token and code 4 neither. Any other code saves a LoginWay with nothing set.
		if (loginWay == 1) {
			login.setUsername(mUserName);
			login.setPassword(mPassword);
			login.setLoginWay(1);
		} else if (loginWay == 2) {
			login.setLoginWay(2);
			login.setSex(wGenderString);
			login.setNickname(wUsername);
			login.setOpenid(wOpenId);
			login.setLogo(wProfileUrl);
			login.setUnionid(wUnionId);
		} else if (loginWay == 3) {
			login.setLoginWay(3);
			login.setSex(wGenderString);
			login.setNickname(wUsername);
			login.setOpenid(wOpenId);
			login.setLogo(wProfileUrl);
			login.setToken(token);
		} else if (loginWay == 4) {
			login.setLoginWay(4);
			login.setSex(wGenderString);
			login.setNickname(wUsername);
			login.setOpenid(wOpenId);
			login.setLogo(wProfileUrl);
		}
		this.loginWay = login;
		loginWayTable.insertLoginWay(login);

		// The cached "readmin" value is dropped after success so the next login starts without it.
		ACache.get(LoginActivity.this).remove("readmin");

		loginSuccessUser = user;
		userTable.insertUser(user);
		// The user is published only later, on the handler, once outLogin has finished.
		outLogin();

	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there even when the
	 * cleanup thread sends the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// From this point the rest of the app sees the new user.
				CommonApp.user = loginSuccessUser;
				ObservableManager.newInstance().notify("ReadActivity", 0);
				ObservableManager
						.newInstance()
						.notify("BookShelfFragment", "userSuccess",
								CommonApp.user.getUserid());
				// CartoonActivity is notified only when the screen was opened with a "source"
				// extra.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
					ObservableManager.newInstance().notify("CartoonActivity",
							"LoginActivitynotify");
				}
				ObservableManager.newInstance().notify("AccountFragment", true);
				AppBean.time = 0;
				if (!isBack) {
					// The gate path dismisses the spinner, removes this activity from the
					// ReaderApplication list, closes the rest and opens the next screen.
					dismissDialog();
					ReaderApplication.activityList.remove(LoginActivity.this);
					ReaderApplication.closeAll();
					Intent intent = new Intent();
					intent.putExtra("msg1", CommonApp.user.getRegMsg());
					intent.putExtra("loginMsg", CommonApp.user.getLoginMsg());
					if (AppBean.isOtherLogin) {
						AppBean.isOtherLogin = false;
						intent.setClass(LoginActivity.this, MainActivity.class);
					} else {
						intent.setClass(LoginActivity.this,
								LinkReadGuideActivity.class);
					}
					startActivity(intent);
					finish();
				} else {
					// The spinner is not dismissed here; onDestroy dismisses it.
					finish();
				}
				break;
			}

		}
	};

	private void outLogin() {
		// No previous user means there is no earlier data to clear, so the success message is
		// posted at once.
		if (CommonApp.user == null) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);

		} else {
			new Thread() {
				public void run() {
					try {
						// Resetting "lastsign" to 0 clears the previous user's sign-in record.
						SharedPreferencesUtil.getInstance().putLong("lastsign",
								0);// 清除签到记录
						// 删除书籍缓存
						File file = new File(Constant.PATH_DATA + "/book");
						if (file.isDirectory()) {
							File[] files = file.listFiles();
							for (File bookFile : files) {
								// Read progress and paid-chapter records are keyed by the book
								// directory's name.
								SettingManager.getInstance()
										.removeReadProgress(bookFile.getName());
								SettingManager
										.getInstance()
										.remoeNeedMoneyChapter(
												bookFile.getName());
								if (bookFile.isDirectory()) {
									File[] files2 = bookFile.listFiles();
									for (File bookCaheFile : files2) {
										// Example: "chapter3.txt" gives "chapter3"; a name with no
										// dot is kept whole.
										String chapternaem = bookCaheFile
												.getName().split("\\.")[0];
										SettingManager.getInstance()
												.removeCurrentNosubeanDb(
														bookFile.getName(),
														chapternaem,
														LoginActivity.this);
									}
								}
							}
						}
						// 删除缓存
						CacheUtil.removeAll(LoginActivity.this);
						// 删除APP缓存目录下面的所有文件
						FileUtils.deleteFileOrDirectory(new File(
								Constant.PATH_DATA));

						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// Message 1 is posted even when cleanup fails, so the login still
						// completes.
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						e.printStackTrace();
					}

				}
			}.start();

		}
	}

	@Override
	public void userFail(String msg) {
		// On failure the dialog is released and the screen stays open for another try.
		dismissDialog();
		toastUtil.showTextToast(msg, LoginActivity.this);
		if (!isBack) {
		}
	}

	@Override
	public void netError(String msg) {
		// Network errors are handled the same way as login failures: the spinner is released and
		// the message is shown.
		dismissDialog();
		toastUtil.showTextToast(msg, LoginActivity.this);

	}

	public void setWeChatInfo(String genderString, String username,
			String openId, String profileUrl, String unionid, String token) {
		this.wGenderString = genderString;
		this.wUsername = username;
		this.wOpenId = openId;
		this.wProfileUrl = profileUrl;
		this.wUnionId = unionid;
		this.token = token;
	}

	private interface ProfileQuery {
		String[] PROJECTION = { ContactsContract.CommonDataKinds.Email.ADDRESS,
				ContactsContract.CommonDataKinds.Email.IS_PRIMARY, };

		/**
		 * These are indexes into PROJECTION, so they must follow its order.
		 */
		int ADDRESS = 0;
		int IS_PRIMARY = 1;
	}

	/**
	 * The read-info presenter's results are not acted on here.
	 */
	@Override
	public void updateSuccess() {
	}

	@Override
	public void failure(String msg) {
	}

	private void login(String platformName) {
		// LoginApi receives the presenter, so a third-party login ends in the same success or
		// failure callbacks.
		LoginApi api = new LoginApi(userLoginPresenter);
		// 设置登陆的平台后执行登陆的方法
		api.setPlatform(platformName);
		/** 授权动作监听 */
		api.setOnLoginListener(new OnLoginListener() {
			public boolean onLogin(final String platform,
					final HashMap<String, Object> res) {
				return true;
			}

			@Override
			public boolean onRegister(Object info) {
				return true;
			}

		});
		api.login(this);
	}

	// 给返回键声明
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			{
				// The same exit as the back icon; super.onKeyDown still runs afterwards, so with
				// isBack true the default back handling closes the screen.
				if (!isBack) {
					CommonApp.user = null;
					if (AppBean.isOtherLogin) {
						AppBean.isOtherLogin = false;
						startActivity(new Intent(getApplicationContext(),
								MainActivity.class));
					} else {
						startActivity(new Intent(getApplicationContext(),
								LinkReadGuideActivity.class));
					}
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and is ended in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(LoginActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(LoginActivity.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration in onCreate, and dismisses any dialog still showing so it does
		// not outlive the activity.
		CommonApp.activityList.remove(LoginActivity.this);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
