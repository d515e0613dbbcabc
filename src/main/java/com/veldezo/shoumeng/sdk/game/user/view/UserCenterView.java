/*
 * Builds the user-centre screen under the inherited title bar: a profile column with avatar,
 * account name and a stats text, next to a grid of eight menu tiles. Each tile is registered in
 * buttonMap by its position 0–7 as it is built, and onClick looks the tapped view up there to pick
 * an action, mostly starting other screens. Outside callers fill in the name and stats through
 * getNameView, getInfoView and formatInfo, and set the task-centre badge with setUnreadCount.
 * Opening the recharge history first asks the server whether a pay password exists. After one
 * confirmation, that check is skipped for the rest of this view's life.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkConstants;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.UiHelper;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.dialog.PasswordDialog;
import com.veldezo.shoumeng.sdk.game.model.parser.HasPasswordParser;
import com.veldezo.shoumeng.sdk.game.payment.SkipAppLauncher;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.RequestUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import mobi.shoumeng.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterView extends NoticeBar {
	/**
	 * Static, so one value is shared by every instance. It is read both while building the layout
	 * and while formatting the info text, and it defaults to landscape.
	 */
	public static boolean isHorizontal = true;// 是否是横屏

	private TextView nameText;
	private TextView infoText;
	/**
	 * Maps each tile's position (row*2+column) to its view. addMenuItem fills it and onClick
	 * searches it.
	 */
	private Map<Integer, View> buttonMap = new HashMap<Integer, View>();

	public UserCenterView(Context context) {
		super(context);
		initViews();
	}

	public TextView getNameView() {
		return nameText;
	}

	public TextView getInfoView() {
		return infoText;
	}

	/**
	 * 读取当前屏幕方向，但最后总是设为横屏
	 */
	private void updateOrientation() {
		int orientation = getContext().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isHorizontal = true;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			isHorizontal = false;
		}
		isHorizontal = true;
	}

	private void initViews() {
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		setTitle("用户中心");
		initHelpButton();
		
		// Landscape puts profile and menu side by side with widths in a 3:4 ratio; for example, a
		// 700px-wide content area gives 300 and 400. Otherwise the two stack and split the height
		// 3:4.
		if (isHorizontal) {
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout profileLayout = new RelativeLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 3);
			profileLayout.setLayoutParams(params);
			contentLayout.addView(profileLayout);
			profileLayout.addView(createProfileView());

			RelativeLayout menuLayout = new RelativeLayout(getContext());
			params = new LinearLayout.LayoutParams(0, -1, 4);
			menuLayout.setPadding(0, 0, DensityUtil.getDip(getContext(), 8), 0);
			menuLayout.setLayoutParams(params);
			contentLayout.addView(menuLayout);
			menuLayout.addView(createMenuTable());
		} else {
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout profileLayout = new RelativeLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 3);
			profileLayout.setLayoutParams(params);
			contentLayout.addView(profileLayout);
			profileLayout.addView(createProfileView());

			RelativeLayout menuLayout = new RelativeLayout(getContext());
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 4);
			menuLayout.setLayoutParams(params);
			contentLayout.addView(menuLayout);
			menuLayout.addView(createMenuTable());
		}
	}

	/**
	 * 个人资料部分
	 */
	private LinearLayout createProfileView() {
		LinearLayout linearlayout = new LinearLayout(getContext());
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		linearlayout.setLayoutParams(params);

		ImageView imageview = new HeadImageView(getContext());

		// The avatar is a fixed 80dp square loaded by file name through ResourceUtil.
		Drawable avatarDrawable = ResourceUtil.getBitmapDrawable("icon_tx.png");
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(getContext(), 80),
				DensityUtil.getDip(getContext(), 80));
		avatarParams.setMargins(0, 0, 0, DensityUtil.getDip(getContext(), 6));
		imageview.setImageDrawable(avatarDrawable);
		imageview.setLayoutParams(avatarParams);
		linearlayout.addView(imageview);

		nameText = new TextView(getContext());
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int m = DensityUtil.getDip(getContext(), 4);
		nameParams.setMargins(0, m, 0, m);
		nameText.setLayoutParams(nameParams);
		nameText.setTextColor(Color.BLACK);
		nameText.setTextSize(16);
		// The name is read once, at build time, from the shared user info. Later changes have to
		// go through getNameView.
		nameText.setText(GameSDK.getSharedInstance().getUserInfo()
				.getLoginAccount());
		linearlayout.addView(nameText);

		infoText = new TextView(getContext());
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		infoText.setLayoutParams(infoParams);
		infoText.setTextColor(Color.BLACK);
		infoText.setLineSpacing(0, 1.3f);
		infoText.setTextSize(16);
		// Starts with an empty nickname and zero values. Callers can replace the text through
		// getInfoView with a fresh formatInfo result.
		infoText.setText(Html.fromHtml(formatInfo("", 0, 0, 0)));
		linearlayout.addView(infoText);

		return linearlayout;
	}

	/**
	 * 菜单部分：4行，每行2个item
	 */
	private View createMenuTable() {
		TableLayout tableview = new TableLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// In landscape the table is centred vertically in its column; in portrait it is centred
		// horizontally.
		if (isHorizontal) {
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		tableview.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams tableRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		// Indexed as group[row][column] = {icon file, label}. This order fixes the positions that
		// onClick switches on, so moving an entry changes what its tile does.
		String[][][] group = new String[][][] {
				{ { "user_wnayoubi.png", "万游币充值" },
						{ "user_record.png", "游戏记录　" } },
				{
						{ "user_star.png", "积分商城　" },
						{ "user_pay.png", "充值记录　" } },
				{
						{ "user_tack.png", "任务中心　" },
						{ "user_message.png", "绑定邮箱　" } },
				{
						{ "user_password.png", "修改密码　" },
						{ "user_phone.png", "绑定手机　" } } };

		for (int i = 0; i < group.length; i++) {
			String names[][] = group[i];

			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setLayoutParams(tableRowParams);
			linearLayout.setBackgroundColor(Color.TRANSPARENT);

			for (int j = 0; j < names.length; j++) {
				// Position is row*2+column; for example, row 2, column 1 gives 5, the email tile.
				// This relies on every row holding two entries.
				addMenuItem(linearLayout, group[i][j][0], group[i][j][1], i * 2
						+ j);
			}
			tableview.addView(linearLayout);
		}

		return tableview;
	}

	/**
	 * @param rowLayout
	 *            item所在的行layout
	 * @param iconStr
	 *            图标图片名称
	 * @param name
	 *            显示名称
	 * @param position
	 *            item的位置序号
	 */
	private void addMenuItem(LinearLayout rowLayout, String iconStr,
			String name, int position) {
		RelativeLayout tileLayout = new RelativeLayout(getContext());
		int margin = DensityUtil.getDip(getContext(), 8);
		LinearLayout.LayoutParams oneItemParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		oneItemParams.setMargins(margin, margin, margin, margin);
		// Three stroked backgrounds for the tile's states, which differ only in fill: white, a
		// light grey, and white.
		ViewUtil.setStateImage(
				tileLayout,
				UiHelper.BackgroundDrawables.createStrokedBackground(
						getContext(), Color.WHITE, 1, Color.parseColor("#e5e5e5"),
						1),
				UiHelper.BackgroundDrawables.createStrokedBackground(
						getContext(), 0xfffafafa, 1,
						Color.parseColor("#e5e5e5"), 1),
				UiHelper.BackgroundDrawables.createStrokedBackground(
						getContext(), Color.WHITE, 1,
						Color.parseColor("#e5e5e5"), 1));
		tileLayout.setLayoutParams(oneItemParams);
		// Tile clicks go to this view's own onClick, which identifies the tile through buttonMap.
		tileLayout.setOnClickListener(this);
		buttonMap.put(position, tileLayout);

		LinearLayout linearLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		int padding = DensityUtil.getDip(getContext(), 12);
		linearLayout.setPadding(0, padding, 0, padding);
		linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		tileLayout.addView(linearLayout);

		ImageView iconImageView = new ImageView(getContext());
		Drawable iconDrawable = ResourceUtil.getBitmapDrawable(iconStr);
		iconImageView.setBackgroundDrawable(iconDrawable);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				DensityUtil.getDip(getContext(), 38),
				DensityUtil.getDip(getContext(), 38));
		iconImageView.setLayoutParams(iconParams);
		linearLayout.addView(iconImageView);

		TextView nameTextview = new TextView(getContext());
		nameTextview.setTextColor(Color.BLACK);
		nameTextview.setText(name);
		nameTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nameTextview.setPadding(DensityUtil.getDip(getContext(), 10), 0, 0, 0);
		nameTextview.setLayoutParams(params);
		linearLayout.addView(nameTextview);

		rowLayout.addView(tileLayout);

		// Only the task-centre tile (position 4) gets a badge. It is stored in badgeView, starts
		// hidden showing "0", and sits at the tile's top-right corner, inset by the same 8dp
		// margin as the tile.
		if (position == 4) {
			badgeView = new TextView(getContext());
			RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
					DensityUtil.getDip(getContext(), 20),
					DensityUtil.getDip(getContext(), 20));
			DensityUtil.getDip(getContext(), 2);
			badgeParams.setMargins(0, margin, margin, 0);
			badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			badgeView.setLayoutParams(badgeParams);
			badgeView.setBackgroundDrawable(createBadgeBackground());
			badgeView.setText("0");
			badgeView.setTextSize(12);
			badgeView.setTextColor(Color.WHITE);
			badgeView.setGravity(Gravity.CENTER);
			tileLayout.addView(badgeView);
			badgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Null until addMenuItem reaches position 4, which is why setUnreadCount checks for it.
	 */
	TextView badgeView;

	/**
	 * Shows the badge only for a positive count; zero or a negative number hides it. Calls made
	 * before the menu exists only log.
	 */
	public void setUnreadCount(int number) {
		SdkLog.debugLog("number=" + number);
		if (badgeView != null) {

			if (number > 0) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setText(number + "");
				// The font shrinks for two or more digits so the text fits the 20dp circle, and
				// returns to 12 for one digit.
				if (number > 9) {
					badgeView.setTextSize(10);
				} else {
					badgeView.setTextSize(12);
				}
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}
	}

	private Drawable createBadgeBackground() {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(-118222);
		gd.setShape(GradientDrawable.OVAL);
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		return gd;
	}

	@Override
	public void onClick(View v) {
		// The parent handles its own controls first. The loop then matches the view against the
		// tiles and stops at the first match.
		super.onClick(v);

		for (Map.Entry<Integer, View> entry : buttonMap.entrySet()) {
			if (v == entry.getValue()) {
				Intent intent = null;

				switch (entry.getKey()) {
				case 0:// 万游币充值
					SkipAppLauncher.openCoinSkip(getContext());
					break;
				case 1: { // 游戏记录
					// The game and recharge records both open the general web screen with a title
					// and a page address that has the login parameters appended.
					intent = new Intent(getContext(),
							GeneralWebActivity.class);
					intent.putExtra("intent_tittle", "游戏记录");
					intent.putExtra(
							"intent_url",
							SdkConstants
									.appendLoginParams(SdkConstants.GAME_RECORD_PAGE_URL));
					getContext().startActivity(intent);
				}
					break;
				case 2:// 积分商城
					SkipAppLauncher.openScoreStoreSkip(getContext());
					break;

				case 3:// 充值记录
					openRechargeHistory();
					break;

				case 4:// 任务中心
					// Opening the task centre hides the badge without resetting its count, so a
					// later setUnreadCount can show it again.
					badgeView.setVisibility(View.GONE);
					SkipAppLauncher.openUserTaskSkip(getContext());
					break;

				case 5:// 绑定邮箱
					// When the email feature is reported closed, only a toast is shown.
					if (!RequestUtil.isEmailOpen(getContext())) {
						GameSDK.showToast(getContext(),
								"邮箱功能维护中，请使用手机短信服务");
						break;
					}
					String email = GameSDK.getSharedInstance().getUserInfo()
							.getEmail();
					// An empty email, or one that equals or matches the fixed patterns here, opens
					// the bind screen. Any other value opens the unbind screen.
					if (StringUtil.isEmpty(email)
							|| email.equals("tmp_user@portal.example")
							|| (email.startsWith("user_") && email
									.endsWith("@portal.example"))) {
						intent = new Intent(getContext(), UserActivity.class);
						intent.putExtra(UserActivity.TYPE_TAG_KEY, UserActivity.TYPE_BIND_EMAIL);
						getContext().startActivity(intent);

					} else {
						intent = new Intent(getContext(), UserActivity.class);
						intent.putExtra(UserActivity.TYPE_TAG_KEY, UserActivity.TYPE_UNBIND_EMAIL);
						getContext().startActivity(intent);
					}
					break;
				case 6:// 修改密码
					intent = new Intent(getContext(), UserActivity.class);
					intent.putExtra(UserActivity.TYPE_TAG_KEY, UserActivity.TYPE_CHANGE_PASSWORD);
					getContext().startActivity(intent);
					break;
				case 7: // 绑定手机
					String mobile = GameSDK.getSharedInstance().getUserInfo()
							.getPhone();
					// The phone follows the same rule: empty opens binding, and anything else
					// opens unbinding.
					if (StringUtil.isEmpty(mobile)) {

						intent = new Intent(getContext(), UserActivity.class);
						intent.putExtra(UserActivity.TYPE_TAG_KEY, UserActivity.TYPE_BIND_PHONE);
						getContext().startActivity(intent);
					} else {
						intent = new Intent(getContext(), UserActivity.class);
						intent.putExtra(UserActivity.TYPE_TAG_KEY, UserActivity.TYPE_UNBIND_PHONE);
						getContext().startActivity(intent);
					}
					break;

				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Fills the four %s slots of a fixed template with HTML, showing level, score and coin values
	 * in orange. In landscape the nickname is dropped and each value gets its own line. For
	 * example, level 3, coin 50 and score 120 show 3, 120 and 50 on three lines. Otherwise the
	 * nickname shares the first line with the level, and score and coin share the second line,
	 * separated by two non-breaking spaces.
	 */
	public String formatInfo(String nickName, int level, int coin, int score) {
		String black = "<font color=\"#00000\">";
		String orange = "<font color=\"#EE751A\">";
		String end = "</font>";
		String info = "%s等　级：%s积　分：%s万游币：%s";
		if (isHorizontal) {
			info = String.format(info, "", orange + level + end + "<br>",
					orange + score + end + "<br>", orange + coin + end);
		} else {
			info = String.format(info, nickName + "&nbsp;&nbsp;", orange
					+ level + end + "<br>", orange + score + end
					+ "&nbsp;&nbsp;", orange + coin + end);
		}

		SdkLog.debugLog("getInfo:" + info);
		return info;
	}

	/**
	 * Stays true until the user confirms the pay password once. After that, openRechargeHistory
	 * goes straight to the page for this view.
	 */
	boolean needVerify = true;

	/**
	 * Opens the recharge-history page. While needVerify holds, it first posts the account and
	 * session to the server. A parsed result of 1 means a pay password exists and must be
	 * confirmed in a dialog. A result of 0 opens the page directly, and any other value does
	 * nothing. A failure shows the server's message as a toast.
	 */
	private void openRechargeHistory() {
		final Intent intent = new Intent(getContext(),
				GeneralWebActivity.class);
		intent.putExtra("intent_tittle", "充值记录");
		intent.putExtra("intent_url",
				SdkConstants.appendLoginParams(SdkConstants.RECHARGE_PAGE_URL));
		if (!needVerify) {
			getContext().startActivity(intent);
			return;
		}
		RequestTask<Integer> task = new RequestTask<Integer>(getContext(),
				new LoadingView(getContext()), new HasPasswordParser(),

				new ResultCallback<Integer>() {

					@Override
					public void onSuccess(Integer data) {
						if (data == 1) {
							PasswordDialog dialog = new PasswordDialog(
									getContext());
							dialog.setConfirmListener(new PasswordDialog.ConfirmListener() {

								@Override
								public void onConfirm() {
									// Set before the page opens, so later taps skip the server
									// check.
									needVerify = false;
								
									Intent intent = new Intent(getContext(),
											GeneralWebActivity.class);
									intent.putExtra("intent_tittle", "充值记录");
									intent.putExtra(
											"intent_url",
											SdkConstants
													.appendLoginParams(SdkConstants.RECHARGE_PAGE_URL));
									getContext().startActivity(intent);
								}
							});
							dialog.show();
						} else if (data == 0) {
							Intent intent = new Intent(getContext(),
									GeneralWebActivity.class);
							intent.putExtra("intent_tittle", "充值记录");
							intent.putExtra(
									"intent_url",
									SdkConstants
											.appendLoginParams(SdkConstants.RECHARGE_PAGE_URL));
							getContext().startActivity(intent);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						GameSDK.showToast(getContext(), errorMessage);
					}
				});
		// A JSONException here is only printed, so the request is still sent with whatever fields
		// were added.
		JSONObject para = new JSONObject();
		try {
			para.put("login_account", GameSDK.getSharedInstance().getUserInfo()
					.getLoginAccount());
			para.put("session_id", GameSDK.getSharedInstance().getUserInfo()
					.getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		task.execute("https://www.payserver.example/api/sdk_payment/hasPayPsw", para.toString());
	}
}
