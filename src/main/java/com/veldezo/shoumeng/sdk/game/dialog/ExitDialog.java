/*
 * Exit-confirmation dialog on a transparent window: a promotional image, a question and two
 * buttons. All clicks arrive in onClick. The exit and continue buttons dismiss the dialog before
 * calling the matching ExitCallback method. The image opens the link stored on the shared GameSDK
 * instance and leaves the dialog open. The bitmap is read when the dialog is built, and the link
 * only at the moment of the click.
 */
package com.veldezo.shoumeng.sdk.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.ExitCallback;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.LocalDataUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.ButtonStateDrawable;
import com.veldezo.shoumeng.sdk.widget.RoundedRectDrawable;
import com.veldezo.shoumeng.sdk.widget.button.CommonButton;

/**
 * 退出游戏的对话框：初始化时取得的推广图片，以及退出游戏、继续游戏两个按钮
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
	private ExitCallback exitCallback;
	private ImageView logoView;
	private Button exitButton;
	private Button continueButton;

	public ExitDialog(Activity activity, ExitCallback exitCallback) {
		super(activity);
		this.exitCallback = exitCallback;
		// The title feature must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the rounded panel's corners show in place of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 只能通过两个按钮关闭，保证游戏总能收到选择结果
		setCancelable(false);
		// The content is fixed at 300dip wide, and its height follows the content.
		setContentView(createContentView(activity), new ViewGroup.LayoutParams(
				DensityUtil.getDip(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private View createContentView(Context context) {
		// Base gap of 10dip, used for padding and spacing; the buttons use half of it.
		final int margin = DensityUtil.getDip(context, 10);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(margin, margin, margin, margin);
		ViewUtil.setBackground(mainLayout, new RoundedRectDrawable(Color.WHITE,
				DensityUtil.getDip(context, 8)));

		// 推广图片，没有取到图片时不占位置；点击打开图片的链接
		logoView = new ImageView(context);
		logoView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Adjusting view bounds keeps the image's aspect ratio while it fills the full width with
		// wrap-content height.
		logoView.setAdjustViewBounds(true);
		// The bitmap is read once, here, so one set on the SDK later does not reach a dialog that
		// is already built.
		logoView.setImageBitmap(GameSDK.getSharedInstance().logoBitmap);
		logoView.setOnClickListener(this);
		mainLayout.addView(logoView);

		TextView messageText = new TextView(context);
		LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageLayoutParams.setMargins(0, margin, 0, margin);
		messageText.setLayoutParams(messageLayoutParams);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText("确定要退出游戏吗？");
		messageText.setTextColor(Color.BLACK);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mainLayout.addView(messageText);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 45)));
		mainLayout.addView(buttonLayout);

		// 退出为灰色，继续游戏为橙色
		exitButton = new CommonButton(context);
		// Replaces the button's own background with a two-colour state drawable, so exit looks
		// different from continue.
		ViewUtil.setBackground(exitButton, new ButtonStateDrawable(0xFF999999, 0xFF777777));
		LinearLayout.LayoutParams exitLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Each button takes half the row through weight 1, and the 5dip margins on their inner
		// sides leave a 10dip gap between them.
		exitLayoutParams.setMargins(0, 0, margin / 2, 0);
		exitButton.setLayoutParams(exitLayoutParams);
		exitButton.setText("退出游戏");
		exitButton.setOnClickListener(this);
		buttonLayout.addView(exitButton);

		continueButton = new CommonButton(context);
		LinearLayout.LayoutParams continueLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		continueLayoutParams.setMargins(margin / 2, 0, 0, 0);
		continueButton.setLayoutParams(continueLayoutParams);
		continueButton.setText("继续游戏");
		continueButton.setOnClickListener(this);
		buttonLayout.addView(continueButton);
		return mainLayout;
	}

	@Override
	public void onClick(View view) {
		if (view == logoView) {
			// The dialog stays open after the link opens, so the player still has to choose exit
			// or continue.
			LocalDataUtil.openUrl(getContext(), GameSDK.getSharedInstance().logoUrl);
		} else if (view == exitButton) {
			// The dialog is dismissed before the callback runs, so code in onExit or onContinue
			// starts with the dialog already gone.
			dismiss();
			exitCallback.onExit();
		} else if (view == continueButton) {
			dismiss();
			exitCallback.onContinue();
		}
	}
}
