/*
 * Shows a password-changing screen under the inherited title bar. A two-tab bar sits above a
 * scroll area that stacks a login-password panel and a pay-password panel, and only one panel is
 * visible at a time. The constructor reads the shared user info before building the views, and
 * both panels are given that same object. Tab clicks come back through onNavSelected, which swaps
 * panel visibility. Choosing the pay tab when the account has no phone number also opens the
 * phone-binding screen and finishes the host activity.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

import mobi.shoumeng.sdk.util.StringUtil;

public class ChangePasswordView extends NoticeBar implements
		NavBarView.OnNavClickListener {
	LinearLayout loginPasswordPanel;
	LinearLayout payPasswordPanel;
	private UserInfo userInfo;
	private Activity activity;

	public ChangePasswordView(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		// This must run before initViews, because both panels are built with this user info and
		// onNavSelected later reads its phone.
		userInfo = GameSDK.getSharedInstance().getUserInfo();
		initViews();
	}

	protected void initViews() {
		setTitle("修改密码");
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		int margin = DensityUtil.getDip(getContext(), 5);

		String[] navNames = new String[] { "登录密码", "支付密码" };
		NavBarView navBar = new NavBarView(getContext(), navNames);
		navBar.setOnNavClickListener(this);
		contentLayout.addView(navBar);

		ScrollView scrollView = new ScrollView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollView.setPadding(2 * margin, 2 * margin, 2 * margin, 2 * margin);
		scrollView.setLayoutParams(params);
		contentLayout.addView(scrollView);

		LinearLayout linearLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams panelsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(panelsParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);

		loginPasswordPanel = new LoginPasswordPanel(getContext(), userInfo);
		linearLayout.addView(loginPasswordPanel);

		payPasswordPanel = new PayPasswordPanel(getContext(), userInfo);
		linearLayout.addView(payPasswordPanel);

		// The screen starts on the login tab, which matches the nav bar marking its first button
		// selected when it is built.
		payPasswordPanel.setVisibility(View.GONE);
	}

	@Override
	public void onNavSelected(int position) {
		switch (position) {
		case 0:
			loginPasswordPanel.setVisibility(View.VISIBLE);
			payPasswordPanel.setVisibility(View.GONE);
			break;
		case 1:
			// An empty phone shows a toast, starts the bind-phone screen and finishes the host
			// activity. The panel swap below still runs either way.
			if (StringUtil.isEmpty(userInfo.getPhone())) {
				GameSDK.showToast(getContext(), "你未绑定手机，请绑定");
				Intent intent = new Intent(getContext(), UserActivity.class);
				intent.putExtra(UserActivity.TYPE_TAG_KEY, UserActivity.TYPE_BIND_PHONE);
				getContext().startActivity(intent);
				activity.finish();
			}
			loginPasswordPanel.setVisibility(View.GONE);
			payPasswordPanel.setVisibility(View.VISIBLE);
			break;
		}

	}
}
