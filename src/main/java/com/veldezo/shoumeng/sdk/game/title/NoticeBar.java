/*
 * Builds a full-screen frame with an orange title strip, a content area that callers fill through
 * getContentLayout, and a hidden translucent notice strip pinned to the bottom. The title strip
 * holds a centered bold title and a back button on the right. Half a second after initViews,
 * loadNotice requests a notice for the current account and game. On success, while active is true,
 * it stores the notice id in a static field and shows the strip. Tapping the strip's close icon
 * hides it and sends that id through handleNoticeClose. The back button runs the optional listener
 * and then finishes the hosting Activity, so the Context must be an Activity.
 */
package com.veldezo.shoumeng.sdk.game.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.widget.button.HelpButton;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.game.dialog.HelpDialog;
import com.veldezo.shoumeng.sdk.game.button.RetreatButton;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.parser.IntResultParser;
import com.veldezo.shoumeng.sdk.game.model.parser.NoticeParser;
import com.veldezo.shoumeng.sdk.game.model.GameNotice;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBar extends RelativeLayout implements View.OnClickListener {
	/**
	 * Set in initViews. It is passed to both requests and cast to Activity by finishActivity and
	 * initHelpButton.
	 */
	private Context context;
	/**
	 * Read only while initViews builds the title, so the two-argument constructor assigns it
	 * first; later changes go through setTitle.
	 */
	private String title;
	private TextView titleText;
	protected Button backButton;
	protected LinearLayout contentLayout;
	protected RelativeLayout titleLayout;
	private OnBackClickListener backListener;
	protected LinearLayout noticeLayout;
	private TextView noticeText;
	private ImageView closeButton;

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	/**
	 * Does not call initViews, so no child views exist and the view fields stay null with this
	 * constructor.
	 */
	public NoticeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoticeBar(Context context) {
		super(context);
		initViews(context);
	}

	public NoticeBar(Context context, String title) {
		super(context);
		this.title = title;
		initViews(context);
	}

	public void setOnBackClickListener(OnBackClickListener listener) {
		this.backListener = listener;
	}

	/**
	 * Call this once per instance: each call adds another full view tree and schedules another
	 * notice request.
	 */
	public void initViews(Context context) {
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		LinearLayout mainLinearLayout = new LinearLayout(context);
		mainLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLinearLayout.setBackgroundColor(0xfffafafa);
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// This column is added before noticeLayout, so the notice strip is drawn over the bottom
		// of the content rather than taking height from it.
		addView(mainLinearLayout);

		// 标题栏
		titleLayout = new RelativeLayout(context);
		LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 38));
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundColor(0xffee751a);
		mainLinearLayout.addView(titleLayout);

		// 加入返回键
		backButton = new RetreatButton(context);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.getDip(context, 20), DensityUtil.getDip(context, 20));
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The 9dp margin on every side of the 20dp back button gives 9 + 20 + 9 = 38dp, the same
		// as the strip height.
		int titleBarMargin = DensityUtil.getDip(getContext(), 9);
		backButtonLayoutParams.setMargins(titleBarMargin, titleBarMargin, titleBarMargin, titleBarMargin);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		titleLayout.addView(backButton);

		// 标题
		titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextLayout);
		titleText.setSingleLine(true);
		titleText.setGravity(Gravity.CENTER);

		if (!SdkStringUtil.isEmpty(title)) {
			titleText.setText(title);
		}

		// 4 × 9dp = 36dp of padding on both sides keeps the single-line title centered in the
		// strip.
		titleText.setPadding(titleBarMargin * 4, 0, titleBarMargin * 4, 0);
		titleText.setTextColor(0xFFffffff);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		TextPaint tp = titleText.getPaint();
		tp.setFakeBoldText(true); // 设置中黑体
		titleLayout.addView(titleText);

		// 整体背景色
		contentLayout = new LinearLayout(context);
		// MATCH_PARENT height with weight 1 in the vertical column makes this area take whatever
		// height is left below the 38dp title strip.
		LinearLayout.LayoutParams backgroundLinearLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(backgroundLinearLayoutLP);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		contentLayout.setBackgroundColor(0xfffafafa);
		mainLinearLayout.addView(contentLayout);

		// 公告
		int margin = DensityUtil.getDip(getContext(), 5);
		noticeLayout = new LinearLayout(context);
		noticeLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The 0x9f alpha makes the black strip partly see-through over the content behind it.
		noticeLayout.setBackgroundColor(0x9f000000);
		noticeLayout.setPadding(margin, margin, margin, margin);
		noticeLayout.setLayoutParams(bottomLayoutParams);
		noticeLayout.setGravity(Gravity.CENTER);
		addView(noticeLayout);
		// Stays hidden until loadNotice succeeds.
		noticeLayout.setVisibility(View.GONE);

		ImageView adView = new ImageView(context);
		adView.setBackgroundDrawable(ResourceUtil.getBitmapDrawable("ad.png"));
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(getContext(), 30), DensityUtil.getDip(getContext(), 20));
		adParams.setMargins(0, 0, margin, 0);
		adView.setLayoutParams(adParams);
		noticeLayout.addView(adView);

		noticeText = new TextView(context);
		noticeText.setTextSize(14);
		// Zero width with weight 1 gives the text whatever space remains between the 30dp icon and
		// the 20dp close icon.
		LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		noticeText.setLayoutParams(noticeParams);
		noticeText.setTextColor(Color.WHITE);
		// A MARQUEE ellipsize only scrolls while the TextView is selected, so this together with
		// single-line mode makes long notices scroll sideways instead of wrapping.
		noticeText.setSelected(true);
		noticeText.setSingleLine(true);
		noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noticeText.setGravity(Gravity.CENTER_VERTICAL);
		noticeLayout.addView(noticeText);

		closeButton = new ImageView(context);
		closeButton.setBackgroundDrawable(ResourceUtil.getBitmapDrawable("icon_close.png"));
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(getContext(), 20), DensityUtil.getDip(getContext(), 20));
		closeParams.setMargins(margin, 0, 0, 0);
		closeButton.setLayoutParams(closeParams);
		closeButton.setOnClickListener(this);
		noticeLayout.addView(closeButton);

		// The handler posts to the Looper of the thread running initViews, so the first request
		// starts 500 ms later on that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNotice();
			}
		}, 500);
	}

	/**
	 * Checked only when a notice arrives. When it is false, the result is dropped and neither
	 * noticeId nor the strip changes.
	 */
	public boolean active = true;

	/**
	 * Matches clicks by view identity. The back button and the close icon are the two views that
	 * act; any other view is ignored.
	 */
	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finishActivity();
		} else if (view == closeButton) {
			// The strip is hidden before the report is sent, so it disappears even if that request
			// fails.
			noticeLayout.setVisibility(View.GONE);
			handleNoticeClose();
		}
	}

	public interface OnBackClickListener {
		public void onBack();
	}

	/**
	 * The listener runs before the Activity finishes. A context that is not an Activity throws
	 * ClassCastException here.
	 */
	public void finishActivity() {
		if (backListener != null) {
			backListener.onBack();
		}
		((Activity) context).finish();
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Static, so all NoticeBar instances share it. The most recent successful load from any of
	 * them decides which id a close reports. It stays 0 until a load succeeds.
	 */
	private static int noticeId = 0;

	/**
	 * 读取公告信息
	 */
	private void loadNotice() {
		RequestTask<GameNotice> request = new RequestTask<GameNotice>(context, null,
				new NoticeParser(), new ResultCallback<GameNotice>() {

					@Override
					public void onSuccess(GameNotice result) {
						if (active) {
							noticeId = result.getId();
							// Html.fromHtml turns the content's markup into text. Joining it into
							// a String keeps only the characters, not the styling.
							noticeText.setText(result.getTitle() + "：" + Html.fromHtml(result.getContent()));
							noticeLayout.setVisibility(View.VISIBLE);
							SdkLog.debugLog("显示跑马灯");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						SdkLog.debugLog(errorCode + "-" + errorMsg);
						// A failed load hides the strip, including one left visible by an earlier
						// success.
						noticeLayout.setVisibility(View.GONE);
					}
				});

		JSONObject jsonObject = new JSONObject();

		// If any lookup throws, the remaining fields are skipped. The request is still sent with
		// the fields already put.
		try {
			jsonObject.put("login_account", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSDK.getSharedInstance().getUserInfo().getSessionId());
			jsonObject.put("game_id", GameSDK.getSharedInstance().getGameId());
			jsonObject.put("notice_type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		request.execute("https://www.gamesdk.example/api/message/get_notice", jsonObject.toString());
	}

	private HelpDialog noticeDialog;

	/**
	 * Adds a 30dp help button at the left of the title strip that opens noticeDialog. It needs
	 * titleLayout, so call it only after initViews, and the context must be an Activity.
	 */
	protected void initHelpButton() {
		noticeDialog = new HelpDialog(context, (Activity) context);

		Button leftButton = new HelpButton(context);
		RelativeLayout.LayoutParams helpButtonLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.getDip(context, 30), DensityUtil.getDip(context, 30));
		helpButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		helpButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int helpMargin = DensityUtil.getDip(getContext(), 10);
		helpButtonLayoutParams.setMargins(helpMargin, 0, 0, 0);
		leftButton.setLayoutParams(helpButtonLayoutParams);
		leftButton.setOnClickListener(this);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.show();
			}
		});
		titleLayout.addView(leftButton);
	}

	/**
	 * Reports the dismissed notice using the shared noticeId, with input_id 2 and the same notice
	 * type 3 used when loading. The outcome is only logged, and nothing on screen changes.
	 */
	private void handleNoticeClose() {
		String url = "https://www.gamesdk.example/api/message/msg_handle";
		RequestTask<Integer> request = new RequestTask<Integer>(context, null,
				new IntResultParser(), new ResultCallback<Integer>() {

					@Override
					public void onSuccess(Integer object) {
						// A result of 0 counts as success; any other value is logged as a failure.
						if (object == 0) {
							SdkLog.debugLog("提交成功");
						} else {
							SdkLog.debugLog("提交失败");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						SdkLog.debugLog(errorMsg);
					}

				});

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("id", noticeId);
			jsonObject.put("login_account", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSDK.getSharedInstance().getUserInfo().getSessionId());
			jsonObject.put("input_id", 2);
			jsonObject.put("notice_type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		request.execute(url, jsonObject.toString());
	}

}
