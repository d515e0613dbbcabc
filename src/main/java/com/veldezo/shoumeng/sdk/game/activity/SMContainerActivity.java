/*
 * Shows one SDK user-center screen, chosen by the "intent_type" extra, filling the window and with
 * orientation locked to match GameSDK.isLandscape(). Most branches build a NoticeBar-derived panel
 * titled from "intent_tittle" whose back button finishes the activity, and the web branches also
 * load "intent_url" into a ContentPanel. A BroadcastReceiver is registered in onCreate and
 * unregistered in onDestroy. It watches incoming SMS from one sender, pulls a verification code
 * out with two GameSDK regexes, and passes it to whichever of accountPanel or bindPhoneView is
 * set. Back presses go to the bind-phone popup first, then to the panel's own finishActivity.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.ViewGroup.LayoutParams;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.UserCenterMenu;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.PhoneBindLayout;
import com.veldezo.shoumeng.sdk.game.panel.AccountPanel;
import com.veldezo.shoumeng.sdk.game.panel.ContentPanel;
import com.veldezo.shoumeng.sdk.game.panel.MessageCenterPanel;
import com.veldezo.shoumeng.sdk.game.panel.RecordTabView;
import com.veldezo.shoumeng.sdk.game.panel.ServiceCenterPanel;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.game.title.TitleBar;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 容器activity
 */
public class SMContainerActivity extends Activity {
	/**
	 * 提供容器显示的视图
	 */
	NoticeBar contentView = null;
	/**
	 * Set only in the bind-phone branch; onBackPressed notifies it once and then clears it.
	 */
	TitleBar bindPhonePopup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = GameSDK.getSharedInstance();

		// The orientation is fixed before any view is added, so each panel is built in its final
		// orientation.
		if (GameSDK.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// One listener is shared by every panel built below, so a back click on any of them closes
		// this activity.
		closeListener = new NoticeBar.OnBackClickListener() {
			@Override
			public void onBack() {
				System.out.println("关闭Activity");
				SMContainerActivity.this.finish();
			}
		};

		Intent intent = getIntent();
		// Selects the branch below; a value matching none of the keys adds no view, yet the SMS
		// receiver is still registered.
		String strType = intent.getStringExtra("intent_type");
		String strTitle = intent.getStringExtra("intent_tittle");

		// Account security also keeps the panel in accountPanel, so SMS codes and back presses
		// reach it.
		if (strType.equals(UserCenterMenu.ACCOUNT_SECURITY_KEY)) {
			// 账户安全
			contentView = new AccountPanel(this, strTitle, GameSDK
					.getSharedInstance().getUserInfo());
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);
			// 绑定/解绑手机时短信验证码也要填到这里
			accountPanel = (AccountPanel) contentView;

		} else if (strType.equals(UserCenterMenu.CLIENT_CENTER_KEY)) {
			// 客服中心
			contentView = new ServiceCenterPanel(this);
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);

		} else if (strType.equals(UserCenterMenu.CONSUME_RECORD_KEY)) {
			// 消费记录
			contentView = new RecordTabView(this, GameSDK.getSharedInstance()
					.getUserInfo());
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);

		} else if (strType.equals(UserCenterMenu.MESSAGE_CENTER_KEY)) {
			// 消息中心
			contentView = new MessageCenterPanel(this);
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);

		} else if (strType.equals(UserCenterMenu.GAME_FORUM_KEY)) {
			// 游戏论坛
			String strUrl = intent.getStringExtra("intent_url");
			// The forum page is requested with this POST body; when the URL is empty the panel
			// stays blank.
			String postData = intent.getStringExtra("post_data");
			contentView = new ContentPanel(this);
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);
			if (!SdkStringUtil.isEmpty(strUrl)) {
				((ContentPanel) contentView).contentView
						.loadUrlWithPostData(strUrl, postData);
			}
		} else if (strType.equals(UserCenterMenu.GAME_AREA_KEY)) {
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new ContentPanel(this);
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);
			if (!SdkStringUtil.isEmpty(strUrl)) {
				((ContentPanel) contentView).contentView
						.loadUrl(strUrl);
			}
		} else if (strType.equals(UserCenterMenu.USER_CENTER_KEY)) {
			// 用户中心
			if (null == accountPanel) {
				// Kept in accountPanel so the SMS receiver and onBackPressed treat it like the
				// account-security panel.
				accountPanel = new AccountPanel(this, strTitle, GameSDK.getSharedInstance()
						.getUserInfo());
			}
			accountPanel.setOnBackClickListener(closeListener);
			accountPanel.setTitle(strTitle);
			addContentView(accountPanel, lp);
		}else if(strType.equals(UserCenterMenu.BIND_PHONE_KEY)){
			//绑定手机号码
			bindPhonePopup = new TitleBar(this, "绑定手机");
			PhoneBindLayout phoneBindLayout = new PhoneBindLayout(this, GameSDK.getSharedInstance().getUserInfo(),true);
			phoneBindLayout.setBindMode(false);
			// Stored so a received SMS code can be filled in through setVerifyCode.
			bindPhoneView = phoneBindLayout;
			bindPhonePopup.addView(phoneBindLayout);
			addContentView(bindPhonePopup, lp);
		}else if (strType.equals(UserCenterMenu.RECOMMEND_KEY)) {
			// 推荐
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new ContentPanel(this);
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);
			if (!SdkStringUtil.isEmpty(strUrl)) {
				((ContentPanel) contentView).contentView
						.loadUrl(strUrl);
			}
		}else if (strType.equals(UserCenterMenu.MESSAGE_KEY)) {
			// 消息
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new ContentPanel(this);
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);
			if (!SdkStringUtil.isEmpty(strUrl)) {
				((ContentPanel) contentView).contentView
						.loadUrl(strUrl);
			}
		}else if (strType.equals(UserCenterMenu.HELP_CENTER_KEY)) {
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new ContentPanel(this);
			contentView.setOnBackClickListener(closeListener);
			contentView.setTitle(strTitle);
			addContentView(contentView, lp);
			if (!SdkStringUtil.isEmpty(strUrl)) {
				((ContentPanel) contentView).contentView
						.loadUrl(strUrl);
			}
		}
		//注册短信广播器
		smsReceiver = new BindPhoneReceiver();
		IntentFilter filter = new IntentFilter(smsReceiver.smsReceivedAction);
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// onDestroy unregisters the receiver so it is not left attached to a finished activity.
		if(null != smsReceiver){
			unregisterReceiver(smsReceiver);
		}
		super.onDestroy();
	}

	AccountPanel accountPanel;
	PhoneBindLayout bindPhoneView;

	@Override
	public void onBackPressed() {
		// The popup is cleared after notifying it, so a second back press does not call
		// onBackClick again.
		if (bindPhonePopup != null) {
			bindPhonePopup.onBackClick(this);
			bindPhonePopup = null;
		}
		
		// 特殊处理用户中心 (因为view 是复用的)
		if (accountPanel != null) {

			accountPanel.finishActivity();

		} else {

			if (contentView != null) {
				contentView.finishActivity();
			}

		}

	}

	private GameSDK sdk;

	private NoticeBar.OnBackClickListener closeListener;
	
	//广播接收器
	private BindPhoneReceiver smsReceiver;
	
	/**
	 * An inner non-static class, so it can read accountPanel and bindPhoneView of the enclosing
	 * activity.
	 */
	public class BindPhoneReceiver extends BroadcastReceiver{
		final String TAG = "BindPhoneReceiver";
		final String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			SdkLog.debugLog("receiver   . .. . . .. . ");
			String action = intent.getAction();
			if (action.equals(smsReceivedAction)) {
				StringBuffer sb = new StringBuffer();

				// Retrieve the SMS message received
				// 定义对象，获取短信数据，地址，和内容。
				String content = null;
				String sender = null;
				String sendedTime = null;

				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// Each "pdus" element is one raw PDU as byte[], decoded into one SmsMessage.
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msgs = new SmsMessage[pdus.length];
					// 获取短信内容
					for (int i = 0; i < pdus.length; i++) {
						msgs[i] = SmsMessage
								.createFromPdu((byte[]) pdus[i]);
					}
					// sender and content are overwritten on each pass, so they hold the values of
					// the last message part.
					for (SmsMessage msg : msgs) {
						sb.append("短信来自："
								+ msg.getDisplayOriginatingAddress() + "\n");
						sb.append("短信内容：" + msg.getMessageBody());
						sender = msg.getDisplayOriginatingAddress();
						content = msg.getMessageBody();
					}

					// Only messages whose last part came from this exact sender are handled; all
					// others are ignored.
					if (null != sender && "10600000000000".equals(sender)) {
						if (null != content) {
							// code may be null when nothing matches.
							String code = extractFirstMatch(
									GameSDK.getSharedInstance().verifyCodePattern1,
									GameSDK.getSharedInstance().verifyCodePattern2,
									content);
							// At most one of these is set per screen; accountPanel is checked
							// first.
							if (null != accountPanel) {
								accountPanel.submitCode(code);
							} else if (null != bindPhoneView) {
								bindPhoneView.setVerifyCode(code);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 提取字符
	 */
	public String extractFirstMatch(String pattern1, String pattern2, String str) {
		// Both patterns are compiled again on each call.
		Pattern mPattern1 = Pattern.compile(pattern1);
		Pattern mPattern2 = Pattern.compile(pattern2);

		String result = null;
		Matcher mMatcher1 = mPattern1.matcher(str);
		// A two-stage search: pattern2 is run only inside the first region matched by pattern1.
		// For example, with pattern1 "code:\\d+" and pattern2 "\\d+", the text "your code:4821 ok"
		// first gives "code:4821" and then "4821".
		if (mMatcher1.find()) {
			Matcher mMatcher2 = mPattern2.matcher(mMatcher1.group());
			// The loop exits after its first match, so only the earliest pattern2 hit is kept.
			while (mMatcher2.find()) {
				result = mMatcher2.group();
				break;
			}
		}
		// Null when pattern1 or pattern2 finds nothing.
		return result;
	}
}
