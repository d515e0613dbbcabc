/*
 * Shows a non-cancelable announcement card 300dp wide. Its body scrolls once the text grows past
 * 200dp, and its single button passes the click to a DialogClickListener with position 0. The
 * dialog never dismisses itself, so the listener decides what happens next. setClickListener must
 * be called before the button can be tapped, because the click handler calls the listener without
 * checking for null.
 */
package com.veldezo.shoumeng.sdk.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.dialog.listener.DialogClickListener;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.RoundedRectDrawable;
import com.veldezo.shoumeng.sdk.widget.button.CommonButton;

/**
 * 登录后的游戏公告：标题、内容和一个确定按钮
 */
public class NoticeDialog extends Dialog {
	/**
	 * Stays null until setClickListener is called, and is read only when the confirm button is
	 * clicked.
	 */
	private DialogClickListener clickListener;

	public NoticeDialog(Context context, String title, String content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 只能通过确定按钮关闭，关闭后的流程由按钮的回调处理
		setCancelable(false);
		// The explicit LayoutParams fix the card at 300dp wide with its height wrapping the
		// content, instead of leaving the width to the default dialog window.
		setContentView(createContentView(context, title, content), new ViewGroup.LayoutParams(
				DensityUtil.getDip(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private View createContentView(Context context, String title, String content) {
		final int margin = DensityUtil.getDip(context, 10);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(margin, margin, margin, margin);
		ViewUtil.setBackground(mainLayout, new RoundedRectDrawable(Color.WHITE,
				DensityUtil.getDip(context, 8)));

		TextView titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(title);
		titleText.setTextColor(0xFFff6600);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mainLayout.addView(titleText);

		// 内容过长时在文本框内滚动
		TextView contentText = new TextView(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayoutParams.setMargins(0, margin, 0, margin);
		contentText.setLayoutParams(contentLayoutParams);
		contentText.setMaxHeight(DensityUtil.getDip(context, 200));
		// The height cap alone would clip long text. ScrollingMovementMethod lets the TextView
		// scroll inside that 200dp cap, without needing a ScrollView.
		contentText.setMovementMethod(new ScrollingMovementMethod());
		contentText.setText(content);
		contentText.setTextColor(Color.BLACK);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		mainLayout.addView(contentText);

		Button confirmButton = new CommonButton(context);
		confirmButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 45)));
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 identifies the only button. The dialog is not dismissed here, so the
				// listener must close it or it stays on screen.
				clickListener.onClick(NoticeDialog.this, 0);
			}
		});
		mainLayout.addView(confirmButton);
		return mainLayout;
	}

	/**
	 * Replaces any earlier listener. Only the most recent one receives clicks.
	 */
	public void setClickListener(DialogClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
