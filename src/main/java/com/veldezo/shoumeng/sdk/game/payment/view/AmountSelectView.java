/*
 * Builds a grid of AmountButton rows from amountGroups and, when needInput is true, a final row
 * with a fixed "其他" label and a numeric edit box. Tapping a button highlights it, clears the
 * previous highlight and copies its value into the edit box; typing in the box clears the
 * highlight. Each amount accepted from a tap or a parsable edit goes to the single registered
 * AmountChangeListener. getAmount reads the edit box when it exists, otherwise the highlighted
 * button.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 支付时选择支付金额的表格视图。可以根据指定的选项值自动生成可被点击的单元格和一个输入单元格以供自定义选择金额。这个类负责金额的展示和接受，不负责处理业务逻辑层面的事情。
 * 
 */
public class AmountSelectView extends TableLayout implements View.OnClickListener {
	/**
	 * Set by onClick just before it writes into the edit box, so afterTextChanged can tell a
	 * tap-driven change from typing and keep the highlight; the watcher resets it after each
	 * change.
	 */
	private boolean userSelected = false;
	private boolean needInput = true;
	private int[][] amountGroups;
	/**
	 * Currently highlighted button, or null when nothing has been tapped or typing cleared it.
	 */
	private AmountButton selectedButton;
	/**
	 * Stays null when needInput is false; onClick, getInputAmount and getAmount use that to tell
	 * the two modes apart.
	 */
	private EditText inputEdit;
	private Context context;
	/**
	 * Only used as the edit box's starting text, so it has no effect when needInput is false.
	 */
	private int requestMoney;

	public AmountSelectView(Context context, int[][] group, int requestMoney) {
		this(context, group, requestMoney, true);
	}

	public AmountSelectView(Context context, int[][] group, int requestMoney,
			boolean needInput) {
		super(context);
		this.requestMoney = requestMoney;
		this.amountGroups = group;
		this.context = context;
		this.needInput = needInput;
		init();
	}

	private void init() {
		buildViews();
	}

	private void buildViews() {
		// 一些style不用每次都重复计算
		int margin = DensityUtil.getDip(context, 5.0F);
		int padding = DensityUtil.getDip(context, 4.0F);
		LinearLayout.LayoutParams tableRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Each inner array becomes one horizontal row, and weight 1 makes the buttons in a row
		// share its width equally.
		for (int i = 0; i < amountGroups.length; i++) {
			int[] row = amountGroups[i];
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setLayoutParams(tableRowParams);
			rowLayout.setBackgroundColor(Color.TRANSPARENT);

			for (int j = 0; j < row.length; j++) {
				System.out.println(row[j]);
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);

				AmountButton button = new AmountButton(context);
				button.setText(row[j] + "元");
				button.setTextSize(14);
				// The outer edges get no margin so a row lines up with the table edges; a
				// one-element row takes the j == 0 branch and keeps its right margin.
				if (j == 0) {
					buttonParams.setMargins(0, margin, margin, margin); // left
																		// side
				} else if (j == row.length - 1) {
					buttonParams.setMargins(margin, margin, 0, margin); // right
																		// side
				} else {
					buttonParams.setMargins(margin, margin, margin, margin);
				}
				button.setLayoutParams(buttonParams);
				button.setOnClickListener(this);
				button.setGravity(Gravity.CENTER);
				button.setPadding(0, padding * 2, 0, padding * 2);
				rowLayout.addView(button);
			}
			this.addView(rowLayout);
		}

		// This branch needs at least one row, because the label weight reads amountGroups[0].
		if (needInput) {
			LinearLayout inputLayout = new LinearLayout(context);
			inputLayout.setLayoutParams(tableRowParams);
			inputLayout.setBackgroundColor(Color.TRANSPARENT);
			this.addView(inputLayout);

			AmountButton buttonInputAmount = new AmountButton(context);
			buttonInputAmount.setText("其他");
			buttonInputAmount.setTextSize(14);
			// The label's weight is the first row's length minus one, e.g. 3 for a four-button
			// row, against weight 1 for the edit box.
			LinearLayout.LayoutParams buttonInputAmountParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
					amountGroups[0].length - 1);
			buttonInputAmountParams.setMargins(0, margin, margin, margin);
			buttonInputAmount.setLayoutParams(buttonInputAmountParams);
			// No click listener is set and clicks are off, so this label never reaches onClick and
			// never becomes selectedButton.
			buttonInputAmount.setClickable(false);
			buttonInputAmount.setPadding(0, padding * 2, 0, padding * 2);
			inputLayout.addView(buttonInputAmount);

			inputEdit = new StyledEditText(context);
			inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			LinearLayout.LayoutParams inputAmountEditParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			inputAmountEditParams.setMargins(margin, margin, margin, 0);
			inputEdit.setLayoutParams(inputAmountEditParams);
			inputEdit.setHint("请输入整数");
			inputEdit.setPadding(padding, padding * 2, padding, padding * 2);
			// The prefill is written before the watcher is attached, so building the view sends no
			// amount change.
			inputEdit.setText(requestMoney + "");
			inputEdit.addTextChangedListener(amountWatcher);
			inputLayout.addView(inputEdit);
		}
	}

	@Override
	public void onClick(View view) {
		if (view instanceof AmountButton) {
			userSelected = true;
			AmountButton button = (AmountButton) view;
			// Tapping the button that is already selected skips the highlight swap but still sends
			// its amount again.
			if (button != selectedButton) {
				button.highlight(true);
				if (selectedButton != null) {
					selectedButton.highlight(false);
				}
				selectedButton = button;
			}

			// The amount is read back from the label, e.g. "30元" parses to 30, so labels must stay
			// a number followed by 元.
			int amount = Integer.parseInt(button.getText().toString()
					.replace("元", ""));

			// setText fires afterTextChanged right away while userSelected is true, so the
			// highlight survives and the amount also goes out through the watcher before the call
			// below sends it.
			if (inputEdit != null) {
				inputEdit.setText(amount + "");
			}
			notifyAmountChanged(amount);
		}
	}

	TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 如果金额输入框被修改的时候，清空之前选中的状态
			if (selectedButton != null && !userSelected) {
				selectedButton.highlight(false);
				selectedButton = null;
			}
			// Cleared here so that the next change, if typed, removes the highlight.
			userSelected = false;

			// Empty or non-numeric text, or a value beyond int range, throws and sends nothing, so
			// the listener keeps the last amount it received.
			try {
				int amount = Integer
						.parseInt(inputEdit.getText().toString());

				notifyAmountChanged(amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获取外部按钮选中的金额。
	 */
	public int getSelectedAmount() {
		// 0 when no button is highlighted.
		int amount = 0;
		if (selectedButton != null) {
			amount = Integer.parseInt(selectedButton.getText().toString()
					.replace("元", ""));
		}
		return amount;
	}

	/**
	 * 获取输入的自定义金额。
	 * 
	 * @return 如果用户输入有误，或者用户将输入清空，则返回0；如果没有自定义金额输入框，则返回-1。
	 */
	public int getInputAmount() {
		if (inputEdit == null) {
			return -1;
		} else {
			int amount = 0;
			try {
				amount = Integer.parseInt(inputEdit
						.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				amount = 0; // 这里如果用户输入错误，直接默认为0
			}
			// A negative value is clamped to 0 as well.
			if (amount < 0) {
				amount = 0;
			}
			return amount;
		}
	}

	/**
	 * 
	 * 获取客户想要支付的金额。
	 * 
	 * @return 当用户输入的金额非法或为空或为0时返回0。
	 */
	public int getAmount() {
		int amount = 0;
		// When the edit box exists it wins even while a button is highlighted, since a tap copies
		// its value into the box.
		if (inputEdit != null) {
			amount = getInputAmount();
		} else {
			amount = getSelectedAmount();
		}
		return amount;
	}

	public void setAmountChangeListener(AmountChangeListener onAmountChangeListener) {
		this.amountListener = onAmountChangeListener;
	}

	interface AmountChangeListener{
		void onAmountChanged(int amount);
	}

	/**
	 * Only one listener is held; a later setAmountChangeListener replaces the earlier one.
	 */
	private AmountChangeListener amountListener;

	private void notifyAmountChanged(int amount) {
		if (amountListener!=null) {
			amountListener.onAmountChanged(amount);
		}
	}
	
}
