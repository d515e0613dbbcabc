/*
 * Record panel under a notice title bar, with two tabs, game records and consumption records, over
 * one content area. setupView builds the tab row, the game record view and a tips line. onClick
 * changes which tab is selected and which record view is visible. The consumption view is built
 * only on its first selection, and both record views receive the UserInfo given to the
 * constructor.
 */
package com.veldezo.shoumeng.sdk.game.panel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.base.widget.TabButton;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.ConsumeRecordView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.GameRecordView;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

public class RecordTabView extends NoticeBar implements View.OnClickListener {

	private TabButton gameRecordTab, consumeRecordTab;
	private TextView tipsText;

	private GameRecordView gameRecordView;
	private ConsumeRecordView consumeRecordView;
	/**
	 * The selected tab and its visible view; onClick hides and deselects these before showing the
	 * new pair.
	 */
	private View currentTab, currentView;

	private UserInfo userInfo;

	public RecordTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	/**
	 * userInfo is assigned before setupView because the first GameRecordView is built inside
	 * setupView; constructors that skip it pass a null userInfo to the child views.
	 */
	public RecordTabView(Context context, String title, UserInfo userInfo) {
		super(context, title);
		this.userInfo = userInfo;
		setupView(context);
	}

	public RecordTabView(Context context, String title) {
		super(context, title);
		setupView(context);
	}

	public RecordTabView(Context context) {
		super(context);
		setupView(context);
	}

	public RecordTabView(Context context, UserInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		setupView(context);
	}

	/**
	 * Field initializers run after super() returns and before the constructor body, so
	 * getContentLayout() must already be usable here; setupView is called after this and relies on
	 * it.
	 */
	LinearLayout contentLayout = getContentLayout();

	private void setupView(Context context) {
		// 5 dip converted to pixels, used as the tab row's outer margin and the gap between the
		// tabs.
		int margin = DensityUtil.getDip(context, 5);
		LinearLayout optionsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams optionsLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 35));
		optionsLayoutParams.setMargins(margin, margin, margin, margin);
		optionsLayout.setLayoutParams(optionsLayoutParams);
		optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
		optionsLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(optionsLayout);

		// One params object is shared by both tabs, each with weight 1, so they split the row
		// equally; a change to it affects both tabs.
		LinearLayout.LayoutParams optionsButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

		optionsButtonParams.setMargins(margin, 0, margin, 0);

		gameRecordTab = new TabButton(context);

		gameRecordTab.setLayoutParams(optionsButtonParams);
		gameRecordTab.setText("游戏记录");
		gameRecordTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		gameRecordTab.setTextColor(Color.WHITE);
		gameRecordTab.setOnClickListener(this);
		// Game records starts selected. The selected tab always gets white text and the other
		// black, and onClick keeps that rule.
		gameRecordTab.setSelected(true);
		optionsLayout.addView(gameRecordTab);
		currentTab = gameRecordTab;

		consumeRecordTab = new TabButton(context);
		consumeRecordTab.setLayoutParams(optionsButtonParams);
		consumeRecordTab.setText("消费记录");
		consumeRecordTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		consumeRecordTab.setTextColor(Color.BLACK);
		consumeRecordTab.setOnClickListener(this);
		optionsLayout.addView(consumeRecordTab);

		gameRecordView = new GameRecordView(context, userInfo);
		currentView = gameRecordView;
		// Added before the tips row, so the record views sit between the tab row and the tips;
		// the consume view added later in onClick goes right after it.
		contentLayout.addView(gameRecordView);

		// 将温馨提示放在这里
		LinearLayout textviewLayout = new LinearLayout(context);
		LinearLayout.LayoutParams textviewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textviewLayout.setLayoutParams(textviewLayoutParams);
		textviewLayout.setOrientation(LinearLayout.HORIZONTAL);
		textviewLayout.setGravity(Gravity.CENTER);
		// The tips row stays last because a record view added later is inserted by index rather
		// than appended.
		contentLayout.addView(textviewLayout);

		tipsText = new TextView(context);
		LinearLayout.LayoutParams tipsTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipsText.setLayoutParams(tipsTextViewParams);

		tipsText.setText("温馨提示:请勿轻易透露消费信息,绑定手机增加账号安全");
		tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tipsText.setTextColor(Color.RED);
		textviewLayout.addView(tipsText);
	}

	// 控制不同的按钮显示不同的界面
	@Override
	public void onClick(View v) {
		// 标题栏返回键和公告关闭键交给 NoticeBar
		if (v != gameRecordTab && v != consumeRecordTab) {
			super.onClick(v);
			return;
		}
		if (null != currentView) {
			currentView.setVisibility(View.GONE);
		}

		if (currentTab != null) {
			currentTab.setSelected(false);
		}

		if (v == gameRecordTab) {// 点击的是游戏记录
			currentTab = gameRecordTab;
			gameRecordTab.setTextColor(Color.WHITE);
			consumeRecordTab.setTextColor(Color.BLACK);
			currentTab.setSelected(true);
			// Only reached if gameRecordView was cleared, since setupView always builds it.
			if (null == gameRecordView) {
				gameRecordView = new GameRecordView(getContext(), userInfo);
				contentLayout.addView(gameRecordView);
			}
			gameRecordView.setVisibility(View.VISIBLE);
			currentView = gameRecordView;
		} else if (v == consumeRecordTab) {// 消费记录
			currentTab = consumeRecordTab;
			currentTab.setSelected(true);
			gameRecordTab.setTextColor(Color.BLACK);
			consumeRecordTab.setTextColor(Color.WHITE);
			// Built on first selection only; later clicks just show it again.
			if (null == consumeRecordView) {
				consumeRecordView = new ConsumeRecordView(getContext(), userInfo);
				// Inserted right after the game view. With the tab row, game view and tips at
				// indexes 0, 1 and 2, it goes in at 2 and pushes the tips to 3. If gameRecordView
				// were not a child, indexOfChild would give −1 and the view would go first.
				contentLayout.addView(consumeRecordView, contentLayout.indexOfChild(gameRecordView) + 1);
			}
			consumeRecordView.setVisibility(View.VISIBLE);
			currentView = consumeRecordView;
		}
	}

}
