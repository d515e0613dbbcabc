/*
 * Customer-service form: a multi-line problem description, a radio group choosing the contact
 * type, a single-line contact field and a submit button. On submit, onClick trims both texts and
 * shows a toast for the first empty one. Otherwise it passes the description and a combined
 * contact string to the registered listener. Each radio button's id is its index in CONTACT_WAYS
 * plus one, and onClick subtracts the one again. The array order and this id scheme must therefore
 * stay in step.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.button.FormButton;

/**
 * 客服中心问题提交表单：问题描述、联系方式类型（QQ/手机/邮箱）和联系方式
 */
public class ServiceCenterView extends LinearLayout implements View.OnClickListener {

	/**
	 * 联系方式类型，顺序即提交时的序号
	 */
	private static final String[] CONTACT_WAYS = { "QQ", "手机", "邮箱" };

	private EditText problemInput;
	private RadioGroup contactWayGroup;
	private EditText contactInput;
	private FormButton submitButton;
	private OnSubmitListener submitListener;

	public ServiceCenterView(Context context) {
		super(context);
		int margin = DensityUtil.getDip(context, 5);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setPadding(margin * 3, margin * 2, margin * 3, margin * 2);

		addView(createLabel(context, "问题描述:"));
		problemInput = new EditText(context);
		ViewUtil.setBackground(problemInput, ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		problemInput.setPadding(margin * 2, margin, margin * 2, margin);
		// At least four lines tall, with text starting at the top-left, so the field reads as a
		// text area even when empty.
		problemInput.setMinLines(4);
		problemInput.setGravity(Gravity.TOP | Gravity.LEFT);
		// The multi-line flag lets the keyboard insert line breaks into the description.
		problemInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		problemInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		problemInput.setHint("请详细描述您遇到的问题");
		problemInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		addView(problemInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		addView(createLabel(context, "联系方式:"));
		contactWayGroup = new RadioGroup(context);
		contactWayGroup.setOrientation(RadioGroup.HORIZONTAL);
		// Buttons are added in CONTACT_WAYS order, so they appear left to right in that order with
		// ids 1, 2 and 3.
		for (int i = 0; i < CONTACT_WAYS.length; i++) {
			RadioButton wayButton = new RadioButton(context);
			// id = 序号 + 1
			wayButton.setId(i + 1);
			wayButton.setText(CONTACT_WAYS[i]);
			wayButton.setTextColor(Color.BLACK);
			wayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			contactWayGroup.addView(wayButton);
		}
		// Checks id 1, the first entry, so a type is already selected before the user touches the
		// group.
		contactWayGroup.check(1);
		addView(contactWayGroup);

		contactInput = new EditText(context);
		ViewUtil.setBackground(contactInput, ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		contactInput.setPadding(margin * 2, 0, margin * 2, 0);
		contactInput.setSingleLine(true);
		contactInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		contactInput.setHint("请输入联系方式");
		contactInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		addView(contactInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 40)));

		submitButton = new FormButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 40));
		submitButtonParams.setMargins(0, margin * 3, 0, 0);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("提交");
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		submitButton.setOnClickListener(this);
		addView(submitButton);
	}

	private TextView createLabel(Context context, String text) {
		int margin = DensityUtil.getDip(context, 5);
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(0xff333333);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		label.setPadding(0, margin * 2, 0, margin);
		return label;
	}

	public void setOnSubmitListener(OnSubmitListener listener) {
		this.submitListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Example: contact "12345" with the third type checked sends "12345;2", since id 3 minus 1
		// is index 2 in CONTACT_WAYS.
		if (v == submitButton) {
			// Both inputs are trimmed first, so text made only of spaces counts as empty.
			String problemDes = problemInput.getText().toString().trim();
			String contact = contactInput.getText().toString().trim();
			// The description is checked before the contact, so at most one toast shows per click.
			// With valid input and no listener set, the click does nothing.
			if (SdkStringUtil.isEmpty(problemDes)) {
				GameSDK.getSharedInstance().makeToast("请输入问题描述");
			} else if (SdkStringUtil.isEmpty(contact)) {
				GameSDK.getSharedInstance().makeToast("请输入联系方式");
			} else if (null != submitListener) {
				// 联系方式;联系方式类型序号
				submitListener.onSubmit(problemDes,
						contact + ";" + (contactWayGroup.getCheckedRadioButtonId() - 1));
			}
		}
	}

	/**
	 * Receives the trimmed description and a string of the form contact;index, where index is the
	 * position in CONTACT_WAYS.
	 */
	public interface OnSubmitListener {
		void onSubmit(String problemDes, String contactStr);
	}
}
