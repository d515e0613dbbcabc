/*
 * Runs the SDK login screen and the flows stacked over it. These are password login, picking a
 * saved account, password reset by email or phone code, and polling for the result of an SMS
 * registration. Overlay views are added to the same content area and switched by visibility, and
 * onBackPressed walks that stack backward. Requests go through RequestTask with a parser and a
 * callback. The callbacks read fields such as userAccount, newPassword, isEmailReset and email
 * that earlier steps set. The SMS poll shares retryCount, keepCounting, maxRetries and the timer
 * fields between a Timer thread, the handler and the callbacks.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.adapter.RemovableListAdapter;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.callback.InfoCallback;
import com.veldezo.shoumeng.sdk.game.dialog.NoticeDialog;
import com.veldezo.shoumeng.sdk.game.dialog.listener.DialogClickListener;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.GameNotice;
import com.veldezo.shoumeng.sdk.game.model.LoginResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.LoginResultParser;
import com.veldezo.shoumeng.sdk.game.model.parser.NoticeParser;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.BackgroundLayout;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.FindPasswordMethodsView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.FindPasswordView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoginFormView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.PasswordResetView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.VerifyMessageView;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.service.NotificationService;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every view listener itself, so the login form and each overlay report user actions
 * straight back to this activity.
 */
public class LoginActivity extends BaseActivity implements InfoCallback,
		FindPasswordMethodsView.Listener, FindPasswordView.Listener,
		VerifyMessageView.Listener, LoginFormView.RegisterListener, LoginFormView.LoginListener,
		LoginFormView.AccountListListener, LoginFormView.FindPasswordListener {
	private GameSDK sdk;
	private Context context;
	private LoginFormView loginView;
	private FindPasswordView findPasswordView;
	private FindPasswordMethodsView findPasswordMethodsView;
	private VerifyMessageView verifyMessageView;
	/**
	 * Step codes passed between the views, the listener methods and the two callback classes. The
	 * poll request is tagged with CODE_SMS_RESET.
	 */
	private final int CODE_RESET_EMAIL = 1;
	private final int CODE_FIND_METHODS = 2;
	private final int CODE_BACK = 3;
	private final int CODE_SMS_SENT = 4;
	private final int CODE_SMS_RESET = 5;

	/**
	 * Set in onFindMethodSelected. It picks the verify URL, decides whether email is sent in
	 * submitResetCode, and picks which address the callback shows.
	 */
	private boolean isEmailReset = true;
	public String userAccount;// 用户的帐号
	public String newPassword;// 新密码
	private String email;
	/**
	 * Set to true only after a reset verify succeeds, so onSuccess remembers userAccount and
	 * newPassword instead of the form fields.
	 */
	private boolean loginWithNewPassword = false;// 是否用新密码登录
	private List<Map<String, String>> accountList;// 已保存的帐号列表
	private RemovableListAdapter accountAdapter;// 账号列表的adapter

	private TimerTask countdownTask;// 倒计时的task
	private Timer countdownTimer;// 倒计时的timer
	private int retryCount = 0;// 已经轮询的次数
	/**
	 * Cleared while a poll request is in flight and set again when a reply says the result is
	 * still pending, so the timer starts at most one poll at a time.
	 */
	private boolean keepCounting = true; // 是否发起下一次轮询的标志

	private RequestTask<LoginResponse> smsRequestTask; // 检查短信注册结果的请求
	private String checkUrl;// 短信回调请求的地址
	private JSONObject checkJson;// 短信回调请求的内容
	private LoadingView waitingDialog; // 等待的dialog
	private PasswordResetView passwordResetView;

	/**
	 * Period between timer ticks after the first tick, which comes after a fixed one second.
	 */
	private long countdownIntervalMs = 1000L; // 倒计时的间隔时间，单位毫秒
	/**
	 * Replaced by the server's query count once the SMS is sent. Polling ends when retryCount
	 * reaches this value.
	 */
	private int maxRetries = 15; // 最大的轮询次数
	public static final int STEP_SEND = 1, STEP_VERIFY = 2, STEP_SET_PASSWORD = 3, STEP_SUCCESS = 4, STEP_FAIL = 5,
			STEP_CANCEL = 6;

	private SmsResultReceiver smsReceiver = null;
	private RelativeLayout rootLayout;

	/**
	 * The timer thread posts message 1 here, so each poll request is built and started from the
	 * thread that created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				SdkLog.debugLog("i---===" + retryCount);
				// Counting before the request and clearing keepCounting stops further ticks from
				// posting polls until this one answers. checkJson must already be set by the
				// SMS-sent branch.
				retryCount++;
				keepCounting = false;
				SdkLog.debugLog("json == " + checkJson.toString() + "  handler" + retryCount);
				smsRequestTask = new RequestTask<LoginResponse>(LoginActivity.this,
						null, new LoginResultParser(), new SmsCodeCallback(CODE_SMS_RESET));
				smsRequestTask.execute(checkUrl, checkJson.toString());
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate, following the SDK-wide landscape
		// setting.
		if (GameSDK.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		context = this;
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The background is added first so the login view added later draws over it.
		rootLayout.addView(new BackgroundLayout(this, "game_bg.jpg"), layoutParams);

		sdk = GameSDK.getSharedInstance();
		/* 创建默认的登录界面 */
		loginView = sdk.createLoginView(this);
		// The login form sends its login, find-password, register and saved-account actions to
		// this activity.
		loginView.setLoginListener(this);
		loginView.setFindPasswordListener(this);
		loginView.setRegisterListener(this);
		loginView.setAccountListListener(this);

		rootLayout.addView(loginView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(rootLayout);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void clearState() {
	}

	/**
	 * 登录成功的回调
	 */
	@Override
	public void onSuccess(UserInfo userInfo) {
		try {
			// A normal login remembers what is typed in the form. After a password reset it
			// remembers the account and new password from that flow.
			if (loginWithNewPassword == false) {
				sdk.rememberAccount(loginView.getAccount(),
						loginView.getPassword());
			} else {
				sdk.rememberAccount(userAccount, newPassword);
			}

			// Starts the notification service with the logged-in account and session id.
			Intent intent = new Intent(context, NotificationService.class);
			intent.putExtra("login_account", userInfo.getLoginAccount());
			intent.putExtra("sid", userInfo.getSessionId());
			intent.setAction("com.meng.notification.start");
			context.startService(intent);
			// The game is not told of the login here. showNotice does that once the notice is
			// dismissed or fails to load.
			showNotice(userInfo);
		} catch (Exception e) {
			// Any exception in this path sends the user to registration with start type 6.
			gotoRegisterWithType(6);
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存用户数据，校验登录签名并通知游戏
	 */
	private void saveUserInfo(UserInfo userInfo) {
		sdk.verifyLogin(userInfo);
	}

	/**
	 * 登录失败的回调
	 */
	@Override
	public void onFailure(int errorCode, String errorMessage) {
		sdk.makeToast(errorMessage);
	}

	/**
	 * 开始登录的回调
	 */
	@Override
	public void login(String loginAccount, String password) {
		// This activity is the InfoCallback, so the result arrives in onSuccess or onFailure.
		sdk.login(loginAccount, password, this);
	}

	/**
	 * 跳转到手机注册界面
	 */
	@Override
	public void gotoRegister() {
		// The SIM state is only logged; the register screen opens either way, and this screen
		// closes.
		SdkLog.debugLog("sdk.getSms_register().toString() == "
				+ sdk.getSmsRegister().toString() + " getSim() == " + isSimReady());
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 检查sim卡的状态
	 */
	private boolean isSimReady() {
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// True only for SIM_STATE_READY. An absent, locked or unknown SIM gives false.
		return TelephonyManager.SIM_STATE_READY == (mgr.getSimState());
	}

	/**
	 * 点击返回按钮的回调
	 */
	@Override
	public void onBackPressed() {
		// Checks the login form first. If it is visible the screen closes and the game hears of
		// the cancel. Otherwise the visible overlay hides and the view beneath it shows.
		if (loginView != null && loginView.getVisibility() == View.VISIBLE) {
			finish();
			sdk.notifyLoginCancelled();
		} else if (findPasswordView != null
				&& findPasswordView.getVisibility() == View.VISIBLE) {
			loginView.setVisibility(View.VISIBLE);
			findPasswordView.setVisibility(View.INVISIBLE);
		} else if (verifyMessageView != null
				&& verifyMessageView.getVisibility() == View.VISIBLE) {
			// The verify view is reset and re-wired before hiding, so reopening it starts clean.
			verifyMessageView.reset();
			verifyMessageView.setVisibility(View.INVISIBLE);
			verifyMessageView.setListener(this);
			findPasswordView.setVisibility(View.VISIBLE);
		} else if (findPasswordMethodsView != null
				&& findPasswordMethodsView.getVisibility() == View.VISIBLE) {
			findPasswordMethodsView.setVisibility(View.INVISIBLE);
			findPasswordView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Activity销毁
	 */
	@Override
	protected void onDestroy() {
		// The receiver exists only after an SMS was sent, hence the null check before
		// unregistering.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 友盟统计SDK
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	/**
	 * Activity被停止
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 友盟统计SDK
	 */
	@Override
	protected void onPause() {// 友盟
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示找回密码界面
	 */
	@Override
	public void showFindPassword() {
		loginView.setVisibility(View.INVISIBLE);
		// Each call adds a new find-password view over the content. The field points to the newest
		// one.
		findPasswordView = createFindPasswordView(this);
		findPasswordView.setListener(this);
	}

	/**
	 * 选择找回密码的方法
	 */
	@Override
	public void onFindMethodSelected(int code, String account) {
		// Both reset codes post the account to a send endpoint. The callback is tagged
		// CODE_RESET_EMAIL in both cases, and isEmailReset tells it which address to show.
		if (code == CODE_RESET_EMAIL || code == CODE_SMS_RESET) {
			try {
				String url = "";
				if (code == CODE_RESET_EMAIL) {
					isEmailReset = true;
					url = "https://www.gamesdk.example/api/v1/reset_password_email_send";
				} else {
					isEmailReset = false;
					url = "https://www.gamesdk.example/api/v1/reset_password_mobile_send";
				}

				// Kept for the later verify request and for the login that follows a successful
				// reset.
				userAccount = account;
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("login_account", userAccount);
				RequestTask<ApiResponse> httpRequest = new RequestTask<ApiResponse>(
						LoginActivity.this, new LoadingView(this),
						new VerifyParser(), new AccountVerifyCallback(
								CODE_RESET_EMAIL));
				httpRequest.execute(url, jsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (code == CODE_FIND_METHODS) {
			findPasswordView.setVisibility(View.INVISIBLE);
			findPasswordMethodsView = createFindPasswordMethodsView(this);
			findPasswordMethodsView.setListener(this);
		} else if (code == CODE_BACK) {
			if (findPasswordView != null
					&& findPasswordView.getVisibility() == View.VISIBLE) {
				loginView.setVisibility(View.VISIBLE);
				findPasswordView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 返回上个界面
	 */
	@Override
	public void backToFindPassword(int code) {
		// The code is ignored; this always returns from the method picker to the find-password
		// view.
		findPasswordMethodsView.setVisibility(View.INVISIBLE);
		findPasswordView.setVisibility(View.VISIBLE);
	}

	/**
	 * 提交验证码
	 */
	@Override
	public void submitResetCode(int code, String verifyCode, String newPSW) {
		if (code == CODE_RESET_EMAIL) {

		} else if (code == CODE_FIND_METHODS) {
			try {
				SdkLog.debugLog("submit reset password verify");
				String url = "";
				if (isEmailReset) {
					url = "https://www.gamesdk.example/api/v1/reset_password_email_verify";
				} else {
					url = "https://www.gamesdk.example/api/v1/reset_password_mobile_verify";
				}
				RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
						LoginActivity.this, new LoadingView(this),
						new VerifyParser(),
						new AccountVerifyCallback(CODE_FIND_METHODS));
				// Stored before the request so the success callback can log in with the new
				// password.
				newPassword = newPSW;
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("login_account", userAccount);
				jsonObj.put("password", newPSW);
				jsonObj.put("verify", verifyCode);
				// Only an email reset sends the address saved earlier by showEmailVerify.
				if (isEmailReset)
					jsonObj.put("email", email);
				request.execute(url, jsonObj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (code == CODE_BACK) {
			if (verifyMessageView != null
					&& verifyMessageView.getVisibility() == View.VISIBLE) {
				verifyMessageView.reset();
				verifyMessageView.setVisibility(View.INVISIBLE);
				verifyMessageView.setListener(this);
				// Back from the verify view here goes to the login form, while onBackPressed
				// returns to the find-password view.
				loginView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示取回密码的信息
	 */
	public void showEmailVerify(String verifyAddress) {
		email = verifyAddress;
		// The address shown may be a phone number when the reset goes by phone.
		verifyMessageView = createVerifyMessageView(this, verifyAddress);
		findPasswordView.setVisibility(View.INVISIBLE);
		verifyMessageView.setListener(this);
	}

	/**
	 * 短信回调请求的回调
	 */
	private class SmsCodeCallback implements ResultCallback<LoginResponse> {
		/**
		 * Step tag chosen at construction: CODE_SMS_SENT for the send request, CODE_SMS_RESET for
		 * each poll.
		 */
		private int which;

		public SmsCodeCallback(int which) {
			this.which = which;
		}

		@Override
		public void onSuccess(LoginResponse object) {
			try {
				if (which == CODE_SMS_SENT) {
					// Result 1 carries the SMS destination, the message text and the poll count.
					// The app sends that text, then polls the check endpoint with it as the code.
					if (object.getResult() == 1) {
						maxRetries = object.getQueryTime();
						SdkLog.debugLog("requst_num----" + maxRetries);
						IntentFilter filter = new IntentFilter();
						filter.addAction("com.shoumeng.send.sms.fail");
						smsReceiver = new SmsResultReceiver();
						// Registered before sending so the sent-status broadcast reaches
						// SmsResultReceiver. onDestroy unregisters it.
						registerReceiver(smsReceiver, filter);
						Intent sendIntent = new Intent();
						sendIntent.setAction("com.shoumeng.send.sms.fail");
						PendingIntent sentPIntent = PendingIntent.getBroadcast(
								LoginActivity.this, 0, sendIntent, 0);
						Intent deliverIntent = new Intent();
						deliverIntent.setAction("com.shoumeng.send.sms.success");
						PendingIntent deliverPIntent = PendingIntent
								.getBroadcast(LoginActivity.this, 0,
										deliverIntent, 0);
						SmsManager sm = SmsManager.getDefault();
						sm.sendTextMessage(object.getSmsAddr(), null,
								object.getMessage(), sentPIntent, deliverPIntent);

						checkUrl = "https://www.gamesdk.example/api/v1/mobile_register_check";
						checkJson = new JSONObject();
						// The handler reads checkJson on every tick, so it must be filled before
						// the timer starts.
						checkJson.put("code", object.getMessage());

						if (waitingDialog == null) {
							waitingDialog = new LoadingView(LoginActivity.this);
						}
						if (waitingDialog != null) {
							waitingDialog.show();
						}

						// Only one timer is created. Each tick first tears the timer down once
						// retryCount equals maxRetries, then posts a poll if keepCounting is set.
						if (countdownTask == null) {
							countdownTask = new TimerTask() {

								@Override
								public void run() {
									if (retryCount == maxRetries) {
										retryCount = 0;
										countdownTask.cancel();
										countdownTask = null;
										countdownTimer.cancel();
										countdownTimer.purge();
										countdownTimer = null;
									}
									if (keepCounting) {
										handler.sendEmptyMessage(1);
									}
								}
							};
							countdownTimer = new Timer();
							countdownTimer.schedule(countdownTask, 1000L, countdownIntervalMs);
						}

					} else {
						// A send reply other than 1 goes to registration with start type 1, the
						// same as a network failure.
						gotoRegisterWithType(1);
					}
				} else if (which == CODE_SMS_RESET) {
					// A poll result of 1 means registered and -1 means rejected. Any other value
					// is treated as still pending.
					if (object.getResult() == 1) {
						keepCounting = false;

						if (waitingDialog != null) {
							waitingDialog.close();
						}

						// Every exit path resets the counter and cancels the timer, so no later
						// tick posts a poll.
						retryCount = 0;
						if (countdownTask != null) {
							countdownTask.cancel();
							countdownTask = null;
							countdownTimer.cancel();
							countdownTimer.purge();
							countdownTimer = null;
						}

						UserInfo userInfo = new UserInfo();
						userInfo.setResult(object.getResult());
						userInfo.setMessage(object.getMessage());
						userInfo.setUserId(object.getUserId());
						userInfo.setLoginAccount(object.getLoginAccount());
						userInfo.setSessionId(object.getSessionId());
						userInfo.setTimeStamp(object.getTimeStamp());
						userInfo.setSign(object.getVerify());
						// Passes the new login straight to verification, without the notice step
						// that password login uses.
						saveUserInfo(userInfo);

						// The server-issued account and password are stored, saved with this
						// context and added to the remembered accounts.
						sdk.saveLoginAccount(object.getLoginAccount());// 保存登录帐号
						sdk.savePassword(object.getSavePassword());// 保存登录密码
						sdk.saveLoginInfo(LoginActivity.this, object.getLoginAccount(),
								object.getSavePassword());
						sdk.rememberAccount(object.getLoginAccount(), object.getSavePassword());
						sdk.makeToast("手机号注册成功，帐号与密码请查收短信");
						finish();
					} else if (object.getResult() == -1) {
						keepCounting = false;

						if (waitingDialog != null) {
							waitingDialog.close();
						}

						retryCount = 0;
						if (countdownTask != null) {
							countdownTask.cancel();
							countdownTask = null;
							countdownTimer.cancel();
							countdownTimer.purge();
							countdownTimer = null;
						}
						gotoRegisterWithType(3);
					} else {
						// Pending re-enables polling. Example with maxRetries 3: the handler
						// counts 1, 2, 3, and the third pending reply sees 3 == 3 and ends with
						// start type 4.
						keepCounting = true;
						if (retryCount == maxRetries) {

							if (waitingDialog != null) {
								waitingDialog.close();
							}

							retryCount = 0;
							if (countdownTask != null) {
								countdownTask.cancel();
								countdownTask = null;
								countdownTimer.cancel();
								countdownTimer.purge();
								countdownTimer = null;
							}
							gotoRegisterWithType(4);
						}
					}
				}
			} catch (Exception e) {
				gotoRegisterWithType(6);
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			if (which == CODE_SMS_SENT) {
				gotoRegisterWithType(1);
			}
			if (which == CODE_SMS_RESET) {
				SdkLog.debugLog("errorCode == " + errorCode + " errorMessage == " + errorMessage + " i == " + retryCount);
				// A failed poll is handled like a pending reply. It counts toward the limit and
				// lets the next tick poll again.
				keepCounting = true;
				if (retryCount == maxRetries) {
					if (waitingDialog != null) {
						waitingDialog.close();
					}

					retryCount = 0;
					if (countdownTask != null) {
						countdownTask.cancel();
						countdownTask = null;
						countdownTimer.cancel();
						countdownTimer.purge();
						countdownTimer = null;
					}
					gotoRegisterWithType(4);
				}
			}
		}

	}

	/**
	 * 账号验证时的回调
	 */
	private class AccountVerifyCallback implements ResultCallback<ApiResponse> {
		private int which;

		public AccountVerifyCallback(int which) {
			this.which = which;
		}

		@Override
		public void onSuccess(ApiResponse object) {
			try {
				// On result 1 the step tag picks the action, then the server message is toasted.
				// Other results go to onFailure, which only toasts.
				if (object.getResult() == 1) {
					if (which == CODE_RESET_EMAIL) {
						if (isEmailReset) {
							showEmailVerify(object.getEmail());// 邮箱取回密码
						} else {
							showEmailVerify(object.getPhone());// 手机取回密码
						}
					} else if (which == CODE_FIND_METHODS) {
						// Guards against an empty account or new password before logging in with
						// them.
						if (userAccount.equals("") || newPassword.equals("")) {
							sdk.makeToast("参数有误");
						} else {
							// Set before the login call so onSuccess remembers the new
							// credentials.
							loginWithNewPassword = true;
							sdk.login(userAccount, newPassword, LoginActivity.this);
						}
					} else if (which == CODE_BACK) {
					}
					sdk.makeToast(object.getMessage());
				} else {
					onFailure(object.getResult(), object.getMessage());
				}
			} catch (Exception e) {
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			sdk.makeToast(errorMessage);
		}

	}

	/**
	 * 绑定账号信息
	 */
	@Override
	public void bindAccountList(final ListView listView,
	                            final EditText name, final EditText password) {

		accountList = sdk.getAccountList();
		// Reversed in place before binding. Positions in the click and delete handlers index this
		// reversed list.
		Collections.reverse(accountList);
		accountAdapter = new RemovableListAdapter(getApplicationContext(),
				accountList);
		listView.setAdapter(accountAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// Fills both fields from the chosen entry, closes the list and shows the password
				// row, login button and options row again.
				name.setText(accountList.get(position).get("name").toString());
				password.setText(accountList.get(position).get("password").toString());
				listView.setVisibility(View.GONE);
				loginView.passwordRow.setVisibility(View.VISIBLE);
				loginView.loginButton.setVisibility(View.VISIBLE);
				loginView.optionsRow.setVisibility(View.VISIBLE);
			}
		});
		accountAdapter.setOnItemDeleteListener(new RemovableListAdapter.OnItemDeleteListener() {

			@Override
			public void onItemDelete(int position) {
				// Removes the entry from SDK storage by name, then from the local list, then
				// refreshes the adapter.
				sdk.removeAccount(accountList.get(position).get("name"));
				accountList.remove(position);
				accountAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 创建找回密码界面
	 * 
	 * @param activity
	 * @return findPasswordView
	 */
	public FindPasswordView createFindPasswordView(Activity activity) {
		FindPasswordView findPasswordView = new FindPasswordView(activity);
		// Added over the existing content with addContentView. The caller hides the view
		// underneath.
		activity.addContentView(findPasswordView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return findPasswordView;
	}

	/**
	 * 创建找回密码方法界面
	 * 
	 * @param activity
	 * @return findPasswordMethods
	 */
	public FindPasswordMethodsView createFindPasswordMethodsView(
			Activity activity) {
		FindPasswordMethodsView findPasswordMethods = new FindPasswordMethodsView(
				activity);
		// Added on top like the other overlays; the caller hides the find-password view first.
		activity.addContentView(findPasswordMethods, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return findPasswordMethods;
	}

	/**
	 * 创建验证信息界面
	 * 
	 * @param activity
	 * @param email
	 * @return verifyMessageView
	 */
	public VerifyMessageView createVerifyMessageView(Activity activity,
	                                                 String email) {
		VerifyMessageView verifyMessageView = new VerifyMessageView(activity,
				email);
		// Added on top. showEmailVerify hides the find-password view after this returns.
		activity.addContentView(verifyMessageView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		return verifyMessageView;
	}

	/**
	 * 转到注册界面
	 * 
	 * @param startType
	 */
	private void gotoRegisterWithType(int startType) {
		Intent registerIntent = new Intent(this, RegisterActivity.class);
		// In this file the start type is 1 when the SMS send request fails, 2 when sending the SMS
		// fails, 3 when registration is rejected, 4 when polling runs out and 6 on an exception.
		registerIntent.putExtra("startType", startType);
		startActivity(registerIntent);
		finish();
	}

	/**
	 * 短信发送结果的BroadcastReceiver
	 */
	private class SmsResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Sent-status broadcast. Any result other than RESULT_OK stops polling, closes the
			// waiting view and goes to registration with type 2.
			if (action.equals("com.shoumeng.send.sms.fail")) {
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						SdkLog.debugLog("发送成功1");
						break;
					default:
						SdkLog.debugLog("发送失败1");
						keepCounting = false;
						if (waitingDialog != null) {
							waitingDialog.close();
						}

						retryCount = 0;
						if (countdownTask != null) {
							countdownTask.cancel();
							countdownTask = null;
							countdownTimer.cancel();
							countdownTimer.purge();
							countdownTimer = null;
						}
						gotoRegisterWithType(2);
						break;
				}
			}
			// The delivery-status result is only logged.
			if (action.equals("com.shoumeng.send.sms.success")) {
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						SdkLog.debugLog("发送成功2");
						break;
					default:
						SdkLog.debugLog("发送失败2");
						break;
				}
			}
		}

	}

	/**
	 * 获得notice
	 * 
	 * @param userInfo
	 */
	private void showNotice(final UserInfo userInfo) {
		// Finishing the login waits on the notice. On success the dialog shows and verification
		// and finish run when it is clicked. On failure they run at once.
		RequestTask<GameNotice> request = new RequestTask<GameNotice>(context,
				null, new NoticeParser(), new ResultCallback<GameNotice>() {

			@Override
			public void onSuccess(GameNotice result) {
				NoticeDialog noticeDialog = new NoticeDialog(context,
						result.getTitle(), result.getContent());
				noticeDialog.setClickListener(new DialogClickListener() {

					@Override
					public void onClick(Dialog dialog, int position) {
						dialog.dismiss();
						saveUserInfo(userInfo);
						finish();
						SdkLog.debugLog("公告-登录结束");
					}
				});
				noticeDialog.show();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				SdkLog.debugLog(errorCode + "-" + errorMessage);
				saveUserInfo(userInfo);
				finish();
			}
		});
		JSONObject jsonObject = new JSONObject();
		try {
			// Account and session are read from the SDK's stored user info, not from the userInfo
			// argument.
			jsonObject.put("login_account", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSDK.getSharedInstance().getUserInfo().getSessionId());
			jsonObject.put("game_id", GameSDK.getSharedInstance().getGameId());
			jsonObject.put("notice_type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute("https://www.gamesdk.example/api/message/get_notice", jsonObject.toString());
	}
}
