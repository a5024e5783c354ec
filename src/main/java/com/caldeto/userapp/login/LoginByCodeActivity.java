/*
 * Phone-number login screen that signs the user in with a verification code sent to their phone.
 * Typing a number that passes the mobile-number check enables the send-code button. Each backend
 * call posts JSON with a fresh random key in a header and decrypts the reply with that key plus a
 * fixed suffix. A successful code login stores the certification, security, privacy and wallet
 * flags and the access token, then logs into the NIM SDK with the returned user id and IM token.
 * When that IM login succeeds, the screen caches the account, writes default reminder settings,
 * applies notification settings, notifies the server and opens the main screen; every resume also
 * runs a version check.
 */
package com.caldeto.userapp.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.caldeto.nim.avchatkit.AVChatKit;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.Utils;
import com.caldeto.nim.uikit.common.ui.dialog.DialogMaker;
import com.caldeto.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.caldeto.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.caldeto.nim.uikit.common.util.log.LogUtil;
import com.caldeto.nim.uikit.support.permission.MPermission;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.bean.LoginByCodefBean;
import com.caldeto.userapp.bean.VersionUpdateBean;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.Preferences;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.MainActivity;
import com.caldeto.userapp.utils.DeviceUtil;
import com.caldeto.userapp.utils.TimeDownUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the key listener for the code field, but onKey consumes no key.
 */
public class LoginByCodeActivity extends BaseActivity implements View.OnKeyListener {

	// debug options
	private static final String TAG = LoginByCodeActivity.class.getSimpleName();

	// 接口返回数据解密密钥后缀
	private static final String KEY_EN = "AES_KEY_SUFFIX_PLACEHOLDER";

	//request
	private final int BASIC_PERMISSION_REQUEST_CODE = 110;

	//  ui
	//====================================================================
	private TextView getCodeTv;                  //发送验证码
	private Button loginBtn;                     //登录
	private TextView registerBtn;                //注册
	private TextView loginByPassword;           //密码登录
	//===================================================================
	private ClearableEditTextWithIcon loginAccountEdit;  //登录帐号
	/**
	 * Holds the verification code, not a password; userLogin sends its text as "code".
	 */
	private ClearableEditTextWithIcon loginPasswordEdit; // 验证码
	//===========================================================

	private static final String KICK_OUT = "KICK_OUT";
	/**
	 * Read only by textWatcher, which stops early while this is true.
	 */
	private boolean registerMode = false;         // 注册模式
	private boolean registerPanelInited = false;        // 注册面板是否初始化完成
	/**
	 * In-flight IM login future, kept so cancelling the progress dialog can abort it; onLoginDone
	 * resets it to null on every outcome.
	 */
	private AbortableFuture<LoginInfo> loginRequest;    // 登录请求
	/**
	 * Static and set in onCreate, so showToast always targets the most recently created instance.
	 */
	public static Activity loginContext;

	/**
	 * The three URLs stay null until initClickView fills them, so no request may be sent before
	 * onCreate has run it.
	 */
	private String versionUpdateUrl; //版本更新接口
	private String loginByCodeUrl; //验证码登录接口
	private String sendCodeUrl;

	private String IMEI;

	//动态权限
	private int REQUEST_PHONE_STATE = 100;

	private final String[] BASIC_PERMISSIONS = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};

	/**
	 * Plain entry point; equivalent to start(context, false), so no kick-out dialog is shown.
	 */
	public static void start(Context context) {
		start(context, false);
	}

	public static void start(Context context, boolean kickOut) {
		Intent intent = new Intent(context, LoginByCodeActivity.class);
		// With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought forward with
		// the activities above it cleared, instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(KICK_OUT, kickOut);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_by_code_activity);

		// 初始化视图
		setupLoginPanel();
		// Must follow setupLoginPanel, because it attaches listeners to views that setupLoginPanel
		// looks up; in the other order these calls would hit null views.
		initClickView();
		loginContext = this;
		requestBasicPermission();
		// 处理被踢掉的情况
		onParseIntent();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from any other screen repeats the version check and
		// may show the dialog again.
		postVersionUpdateWeb();
	}

	// 基本权限管理
	private void requestBasicPermission() {
		MPermission.with(this)
				.setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
				.permissions(BASIC_PERMISSIONS)
				.request();
	}

	/**
	 * 被踢出时会跳到此界面，提示账号在哪一端登录
	 */
	private void onParseIntent() {
		// Only a launch through start(context, true) sets this extra; any other launch skips the
		// dialog.
		if (!getIntent().getBooleanExtra(KICK_OUT, false)) {
			return;
		}
		// Maps the kicking client's type code to the label shown in the dialog. For example 4 and
		// 64 both give the desktop label, and any code not listed falls to the mobile label.
		int type = NIMClient.getService(AuthService.class).getKickedClientType();
		String client;
		// 按踢出方的客户端类型显示提示
		switch (type) {
			case 16:
				client = "网页端";
				break;
			case 4:
			case 64:
				client = "电脑端";
				break;
			case 32:
				client = "服务端";
				break;
			default:
				client = "移动端";
				break;
		}
		EasyAlertDialogHelper.showOneButtonDialog(this, getString(R.string.kickout_notify),
				String.format(getString(R.string.kickout_content), client), getString(R.string.ok), true, null);
	}

	/**
	 * 界面初始化
	 */
	private void initClickView() {
		// Each endpoint path is substituted into the base_url format string, so all three calls
		// share one host prefix.
		versionUpdateUrl = String.format(getString(R.string.base_url), getString(R.string.version_update_url));
		loginByCodeUrl = String.format(getString(R.string.base_url), getString(R.string.login_by_code_url));
		sendCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
		loginBtn.setOnClickListener(v -> userLogin());

		//获取验证码
		getCodeTv.setOnClickListener(view -> getCode());

		//注册
		registerBtn.setOnClickListener(v -> RegisterActivity.start(LoginByCodeActivity.this));

		//密码登录
		loginByPassword.setOnClickListener(v -> LoginByPasswordActivity.start(LoginByCodeActivity.this));

		//输入手机号码判断 颜色变化
		loginAccountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//判断手机号码正确性
				boolean mobileNO = Utils.isMobileNO(s.toString());
				if (mobileNO) {
					getCodeTv.setEnabled(true);
					getCodeTv.setBackgroundResource(R.drawable.blue_btn);
				} else {
					getCodeTv.setEnabled(false);
					getCodeTv.setBackgroundResource(R.drawable.gray_btn);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/**
	 * 获取验证码
	 */
	private void getCode() {

		String tel = loginAccountEdit.getText().toString();
		//判断是否为空
		if (TextUtils.isEmpty(tel)) {
			showToast("请输入手机号码");
			return;
		}

		// Reads the same text as the emptiness check above, lowercased so it matches the form
		// userLogin and loginIM use.
		String phone = loginAccountEdit.getEditableText().toString().toLowerCase();
		//封装请求数据
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("user_phone", phone);
		//加密密钥
		String randomKey = UtilAES.getRandomKey();
		PostRequest<String> request = OkGo.<String>post(sendCodeUrl)
				.tag(this)
				.upJson(String.valueOf(jsonObject))
				.headers("AuthorizationToken", randomKey)
				.headers("Access-Request-With-T", UserPreferences.getuserToken());
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				//请求成功 获取返回值
				try {
					//加密密文
					String body = response.body();
					// Decryption key = this request's random key followed by KEY_EN; a key from
					// another request would not decrypt this reply.
					String keyAES = randomKey + KEY_EN;
					//解密
					String decrypt128 = UtilAES.decrypt128(body, keyAES);
					Log.e("LoginByCodeActivity", decrypt128);
					GetCodeBean getCodeBean = GsonUtils.fromJson(decrypt128, GetCodeBean.class);
					// Only a failing code produces a toast; a successful send is silent. Decrypt
					// or parse errors land in the catch and are only printed.
					if (!CommonUtil.isOk(getCodeBean.getCode())) {
						ToastHelper.showToast(context, getCodeBean.getInfo());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
			}
		});

		// The countdown starts right after the request is queued, whether or not the send later
		// succeeds.
		TimeDownUtil.getTimeMin(getCodeTv);
	}

	/**
	 * 登录到服务器
	 */
	private void userLogin() {
		// Validation runs in order: phone first, then code. Only the first empty field is reported
		// and nothing is sent.
		String phome = loginAccountEdit.getEditableText().toString().toLowerCase();
		String code = loginPasswordEdit.getEditableText().toString();
		//输入手机号码
		if (TextUtils.isEmpty(phome)) {
			showToast("请输入您的手机号码");
			return;
		}
		//输入验证码
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}
		//获取手机系统版本号
		String phoneVersion = Build.ID;
		//封装请求数据
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("user_phone", phome);
		jsonObject.put("code", code);
		jsonObject.put("log_phone_type", "android");
		jsonObject.put("log_phone_version", phoneVersion);
		jsonObject.put("log_app_version", "1.8.0");
		jsonObject.put("deviceId", DeviceUtil.getDeviceID());

		//加密密钥
		String randomKey = UtilAES.getRandomKey();

		// This request carries no Access-Request-With-T header, since the access token is only
		// received in its reply.
		PostRequest<String> request = OkGo.<String>post(loginByCodeUrl)
				.tag(this)
				.upJson(String.valueOf(jsonObject))
				.headers("AuthorizationToken", randomKey);
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				//请求成功 获取返回值
				try {
					//加密密文
					String body = response.body();
					String keyAES = randomKey + KEY_EN;
					//解密
					String decrypt128 = UtilAES.decrypt128(body, keyAES);

					LoginByCodefBean loginByAccountBean = GsonUtils.fromJson(decrypt128, LoginByCodefBean.class);
					if (CommonUtil.isOk(loginByAccountBean.getCode())) {
						//判断是否实名认证并保存
						if (loginByAccountBean.getData().getUser_idcard() != null && !loginByAccountBean.getData().getUser_idcard().isEmpty()) {
							UserPreferences.setIsCertification(true);
						} else {
							UserPreferences.setIsCertification(false);
						}
						String is_securityverification = loginByAccountBean.getData().getIs_securityverification();
						//判断是否实名安全验证
						if (is_securityverification != null && !is_securityverification.equals("0")) {
							UserPreferences.setIsSecurityverification(true);
						} else {
							UserPreferences.setIsSecurityverification(false);
						}
						String isPrivacy = loginByAccountBean.getData().getIs_privacy();
						if (isPrivacy != null && !isPrivacy.equals("0")) {

							UserPreferences.setKeyIsPrivacy(true);
						} else {
							UserPreferences.setKeyIsPrivacy(false);
						}
						// Appending "" turns the user id into the account string, for example 123
						// becomes "123". The IM token is passed as the login password.
						loginIM(loginByAccountBean.getData().getUser_id() + "", loginByAccountBean.getData().getUser_im());
						// Saved once loginIM has returned, since loginIM only starts the IM login;
						// the IM callbacks report success or failure separately.
						UserPreferences.saveUserToken(loginByAccountBean.getResultParams().getAccess_token());

						//保存是否开通钱包
						UserPreferences.saveIsOpen(loginByAccountBean.getData().getIsOpenWallet());

					} else {
						ToastHelper.showToast(context, loginByAccountBean.getInfo());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
			}
		});
	}

	/**
	 * 登录panel
	 */
	private void setupLoginPanel() {
		getCodeTv = findViewById(R.id.get_code_login);
		loginBtn = findViewById(R.id.login_commit_btn);
		registerBtn = findViewById(R.id.register_login_tip);
		loginByPassword = findViewById(R.id.login_by_password);
		loginAccountEdit = findViewById(R.id.edit_login_account);
		loginPasswordEdit = findViewById(R.id.edit_login_password);

		loginAccountEdit.setIconResource(R.drawable.phone_number_left);
		loginPasswordEdit.setIconResource(R.drawable.code_left);

		// Both fields are capped at 32 characters; longer input is cut by the filter.
		loginAccountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
		loginPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
		loginAccountEdit.addTextChangedListener(textWatcher);
		loginPasswordEdit.addTextChangedListener(textWatcher);
		// Registers the activity's onKey, which returns false, so key events still reach the
		// field's default handling.
		loginPasswordEdit.setOnKeyListener(this);

		//查询本地是否存储过值
		String userPhone = Preferences.getUserPhone();
		// setText fires textWatcher but not the validity watcher, which is added later in
		// initClickView. That is why the button state is set by hand below, and why here it checks
		// only that the text is non-empty.
		loginAccountEdit.setText(userPhone);

		//获取验证码按钮变色
		if (!TextUtils.isEmpty(loginAccountEdit.getText().toString())) {
			getCodeTv.setEnabled(true);
			getCodeTv.setBackgroundResource(R.drawable.blue_btn);
		} else {
			getCodeTv.setEnabled(false);
			getCodeTv.setBackgroundResource(R.drawable.gray_btn);
		}

	}


	private void loginIM(String userId, String userImId) {
		// The dialog can be cancelled by back but not by a touch outside it; cancelling aborts the
		// pending IM login and clears the dialog.
		DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (loginRequest != null) {
					loginRequest.abort();
					onLoginDone();
				}
			}
		}).setCanceledOnTouchOutside(false);
		// Read when the login starts and saved as the remembered phone only after IM success, so a
		// failed login leaves the old stored phone as it was.
		final String account = loginAccountEdit.getEditableText().toString().toLowerCase();


		// 云信sdk登录
		loginRequest = NimUIKit.login(new LoginInfo(userId, userImId), new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				LogUtil.i(TAG, "loginIM success");
				// The progress dialog is dismissed first, then the session is set up before
				// MainActivity starts.
				onLoginDone();
				DemoCache.setAccount(userId);
				// 初始化音视频
				AVChatKit.setAccount(userId);
				Preferences.saveUserPhone(account);

				// 保存账号第一次登录信息
				saveLoginInfo(userId, userImId);
				// 初始化消息提醒方式
				initAddMeWay();
				// 初始化消息提醒配置
				initNotificationConfig();

				//向服务器post消息通知
				postAnnounceToWeb();

				MainActivity.start(LoginByCodeActivity.this, null);
			}

			@Override
			public void onFailed(int code) {
				onLoginDone();
				// Codes 302 and 404 show the generic failure text; any other code is shown with
				// its number, e.g. "登录失败: 500".
				if (code == 302 || code == 404) {
					ToastHelper.showToast(LoginByCodeActivity.this, R.string.login_failed);
				} else {
					ToastHelper.showToast(LoginByCodeActivity.this, "登录失败: " + code);
				}
			}

			@Override
			public void onException(Throwable exception) {
				ToastHelper.showToast(LoginByCodeActivity.this, R.string.login_exception);
				onLoginDone();
			}
		});
	}


	/**
	 * 初始化用户扩展信息中的消息提醒方式
	 */
	private void initAddMeWay() {
		// Prefers the cached profile; on a cache miss it fetches it asynchronously. Both paths
		// then re-read the profile from UserService and stop if it is still missing.
		NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
		if (userInfo == null) {
			NimUIKit.getUserInfoProvider().getUserInfoAsync(DemoCache.getAccount(), new SimpleCallback<NimUserInfo>() {
				@Override
				public void onResult(boolean success, NimUserInfo result, int code) {
					if (success) {
						if (NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount()) == null) {
							return;
						}
						Logger.e("initSuccess");
						String extension = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount()).getExtension();
						// Defaults are written only when the extension is empty or a single
						// character. For example "" or "x" is replaced by both reminder flags set
						// to "1", while null or a longer value is left unchanged.
						if (extension != null && (TextUtils.isEmpty(extension) || extension.length() == 1)) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("isFriendCircleRemind", "1");
							jsonObject.put("isMessageRemind", "1");
							Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
							fields.put(UserInfoFieldEnum.EXTEND, jsonObject.toString());
							NIMClient.getService(UserService.class).updateUserInfo(fields);
						}
					}
				}
			});
		} else {
			Logger.e("initSuccess");
			if (NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount()) == null) {
				return;
			}
			String extension = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount()).getExtension();
			if (extension != null && (TextUtils.isEmpty(extension) || extension.length() == 1)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("isFriendCircleRemind", "1");
				jsonObject.put("isMessageRemind", "1");
				Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
				fields.put(UserInfoFieldEnum.EXTEND, jsonObject.toString());
				NIMClient.getService(UserService.class).updateUserInfo(fields);
			}
		}
	}

	/**
	 * 初始化消息提醒
	 */
	private void initNotificationConfig() {
		// 初始化消息提醒
		NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

		// 加载状态栏配置
		StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
		// When nothing is saved yet, the cached default is used and also saved, so later logins
		// read it from preferences.
		if (statusBarNotificationConfig == null) {
			statusBarNotificationConfig = DemoCache.getNotificationConfig();
			UserPreferences.setStatusConfig(statusBarNotificationConfig);
		}
		// 更新配置
		NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
	}


	/**
	 * Called on every IM outcome, including cancel, so the dialog never stays up and a stale
	 * future is never aborted later.
	 */
	private void onLoginDone() {
		loginRequest = null;
		DialogMaker.dismissProgressDialog();
	}

	/**
	 * Stores the IM account and IM token, separately from the access token kept in
	 * UserPreferences.
	 */
	private void saveLoginInfo(final String account, final String token) {
		Preferences.saveUserAccount(account);
		Preferences.saveUserToken(token);
	}

	/**
	 * Returns the meta-data value, or null. A missing meta-data bundle makes getString throw, and
	 * the catch turns that into null.
	 */
	private static String readAppKey(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				return appInfo.metaData.getString("com.netease.nim.appKey");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Shared by both input fields; only afterTextChanged does anything, and it stops early in
	 * register mode.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (registerMode) {
				return; // 注册模式不处理
			}

			if (loginAccountEdit.getText().length() > 0 && loginPasswordEdit.getText().length() > 0) {

			} else {

			}
		}
	};

	@Override
	public void showToast(String msg) {
		// Uses the static loginContext instead of this, so the toast is shown on the latest
		// instance.
		ToastHelper.showToast(loginContext, msg);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 版本更新接口
	 */
	private void postVersionUpdateWeb() {
		// Same encrypted exchange as the login calls: this random key, plus KEY_EN, decrypts the
		// reply.
		final String randomKey = UtilAES.getRandomKey();

		//封装请求数据
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("version_num", "1.3.0");
		jsonObject.put("phoneSys", "android");
		PostRequest<String> request = OkGo.<String>post(versionUpdateUrl)
				.tag(this)
				.upJson(String.valueOf(jsonObject))
				.headers("AuthorizationToken", randomKey)
				//存储用户标识
				.headers("Access-Request-With-T", UserPreferences.getuserToken());

		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				//请求成功 获取返回值
				try {
					//加密密文
					String body = response.body();
					String keyAES = randomKey + KEY_EN;
					//解密
					String decrypt128 = UtilAES.decrypt128(body, keyAES);
					VersionUpdateBean versionUpdateBean = GsonUtils.fromJson(decrypt128, VersionUpdateBean.class);
					if (CommonUtil.isOk(versionUpdateBean.getCode())) {
						// Any isUpdate other than "0" opens the dialog. Because "0".equals(null)
						// is false, a missing value opens it too.
						if (!"0".equals(versionUpdateBean.getData().getIsUpdate())) {
							showUpdateVersionDialog(versionUpdateBean.getData().getVersion_url());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
			}
		});

	}

	/**
	 * 显示版本更新提示工具
	 */
	private void showUpdateVersionDialog(final String version_url) {
		//实例dialog
		CommonToastDialog commonToastDialog = new CommonToastDialog(context, "发现新版本啦，快去更新吧");
		// Back and outside touches cannot close it; the dialog ends only through its buttons.
		commonToastDialog.setCancelable(false);//阻断取消
		commonToastDialog.show();
		commonToastDialog.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
			@Override
			public void onClick(boolean confirm) {
				// Confirming opens version_url in a viewer activity. Declining builds and shows a
				// new dialog, so the prompt returns until the user confirms.
				if (confirm) {
					Uri uri = Uri.parse(version_url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					//用户未进行选择 重新显示
					showUpdateVersionDialog(version_url);
				}
			}
		});
	}

	/**
	 * 通知服务器 推送登录提醒
	 */
	private void postAnnounceToWeb() {
		// Runs after IM login succeeds, so DemoCache already holds the user id. The reply is
		// ignored on both success and error.
		String url = String.format(getString(R.string.base_url), getString(R.string.get_util_news_notice_url));
		Map<String, Object> msg = new HashMap<>();
		// The map is wrapped as the JSON body, giving a single user_id field.
		msg.put("user_id", DemoCache.getAccount());
		JSONObject jsonObject = new JSONObject(msg);

		final String randomKey = UtilAES.getRandomKey();
		PostRequest<String> request = OkGo.<String>post(url)
				.tag(this)
				.upJson(String.valueOf(jsonObject))
				.headers("AuthorizationToken", randomKey)
				//存储用户标识
				.headers("Access-Request-With-T", UserPreferences.getuserToken());
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {

			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
			}
		});
	}
}
