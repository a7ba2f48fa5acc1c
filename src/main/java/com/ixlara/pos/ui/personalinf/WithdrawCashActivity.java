/*
 * Collects a withdrawal amount and a destination account, checks both, asks for confirmation and
 * then starts the withdrawal request. The selected AccountType drives four shared form rows.
 * updateAccountTypeUi relabels these rows and shows or hides them, validateAccountFields checks
 * the rows that type uses, and the confirm button sends their text with the type's ordinal. Bound
 * account details passed in the intent prefill the rows. Role type 2 goes to the personal call,
 * and every other role goes to the merchant call. The reply reaches a Handler that closes the wait
 * dialog and then either opens the success page or shows the reply text.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryWithdrawBindInfoResponseBean;
import com.ixlara.pos.logic.channel.WithdrawManager;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

/**
 * @description 提现
 */
public class WithdrawCashActivity extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Extra keys that openSuccessPage puts on the intent for the success page: the entered amount
	 * text, the account type label and the account number row text.
	 */
	public static final String EXTRA_WITHDRAW_MONEY = "withdraw_cash_money";
	public static final String EXTRA_ACCOUNT_TYPE = "withdraw_account_type";
	public static final String EXTRA_ACCOUNT_NUMBER = "withdraw_account_number";

	private EditText withdrawMoneyInput;
	private TextView getAllButton;

	private View alipayAccountView;
	private View wechatAccountView;
	private View bankCardAccountView;
	private View publicAccountView;

	private LayoutInflater inflater;

	/**
	 * Defaults to Alipay when no bind info arrives. Its ordinal is both read from and sent to the
	 * server, so the order of the AccountType constants is part of the data.
	 */
	private AccountType accountType = AccountType.ALI_PAY;
	/**
	 * Reassigned by updateAccountTypeUi on every type change, so it always names the type that was
	 * last rendered.
	 */
	private String accountTypeLabel = "支付宝账户";

	private View thirdLineContainer;
	private View fourLineContainer;
	private TextView oneLineTitle;
	private TextView twoLineTitle;
	private TextView thirdLineInput;
	private TextView fourLineTitle;
	private EditText oneLineInput;
	private EditText twoLineInput;
	private EditText fourLineInput;
	private LoadingDialog waitDialog;

	/**
	 * Optional prefill data; every read goes through hasBindInfo first.
	 */
	private QueryWithdrawBindInfoResponseBean bindInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is absent, bindInfo stays null and the form starts empty with hints
			// only.
			bindInfo = (QueryWithdrawBindInfoResponseBean) intent.getSerializableExtra("Withdraw_Bind_Info");
			if (hasBindInfo()) {
				// The stored number indexes AccountType directly, so 0 is BANK_CARD and 3 is
				// WECHAT_PAY. A value outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
				accountType = AccountType.values()[bindInfo.getAccountType()];
			}
		}

		// initViews must run before updateAccountTypeUi, which writes to the views it finds, and
		// accountType must already be set so the first rendering shows the bound type.
		initViews();
		updateAccountTypeUi();
		createWaitDialog();
	}

	private void initViews() {
		setTitle("提现");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View backView = inflater.inflate(R.layout.view_bar_back, null);
		backView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backView);

		withdrawMoneyInput = (EditText) findViewById(R.id.et_withdraw_money);
		// The balance string is shown exactly as cached, with no formatting.
		withdrawMoneyInput.setHint("最多取" + FinanceManagerActivity.cachedBalance + "元");

		oneLineTitle = (TextView) findViewById(R.id.one_line_title);
		oneLineInput = (EditText) findViewById(R.id.one_line_input);
		twoLineTitle = (TextView) findViewById(R.id.two_line_title);
		twoLineInput = (EditText) findViewById(R.id.two_line_input);
		thirdLineContainer = findViewById(R.id.third_line_container);
		thirdLineInput = (TextView) findViewById(R.id.third_line_input);
		thirdLineInput.setOnClickListener(this);
		fourLineContainer = findViewById(R.id.four_line_container);
		fourLineTitle = (TextView) findViewById(R.id.four_line_title);
		fourLineInput = (EditText) findViewById(R.id.four_line_input);

		getAllButton = (TextView) findViewById(R.id.get_all);
		getAllButton.setOnClickListener(this);

		alipayAccountView = findViewById(R.id.rl_alipay_account);
		alipayAccountView.setOnClickListener(this);
		wechatAccountView = findViewById(R.id.rl_weixin_account);
		wechatAccountView.setOnClickListener(this);
		bankCardAccountView = findViewById(R.id.rl_card_account);
		bankCardAccountView.setOnClickListener(this);
		publicAccountView = findViewById(R.id.rl_public_account);
		// 角色类型为2时不显示对公账户
		if (2 != getRoleType("")) {
			publicAccountView.setOnClickListener(this);
			publicAccountView.setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// 限制输入两位小数
		withdrawMoneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Truncates to two decimals. For "12.345", indexOf(".") is 2, so 6 - 3 = 3 exceeds
				// 2 and the text becomes subSequence(0, 5) = "12.34".
				if (charSequence.toString().contains(".")) {
					if (charSequence.length() - (charSequence.toString().indexOf(".") + 1) > 2) {
						charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
						// setText fires this watcher again, but the new text already satisfies
						// both checks, so the second pass changes nothing.
						withdrawMoneyInput.setText(charSequence);
						withdrawMoneyInput.setSelection(charSequence.length());
					} else if(charSequence.toString().trim().equals(".")){
						charSequence = "0" + charSequence;
						withdrawMoneyInput.setText(charSequence);
						withdrawMoneyInput.setSelection(2);
					}
				}
				// Blocks leading zeros. "05" starts with "0", is longer than one character and has
				// no point second, so it collapses back to "0"; "0.5" is left alone.
				if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1 && !charSequence.toString().substring(1, 2).equals(".")) {
					withdrawMoneyInput.setText(charSequence.subSequence(0, 1));
					withdrawMoneyInput.setSelection(1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override
			public void afterTextChanged(Editable editable) { }
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_cash;
	}

	/**
	 * Reply handler for the merchant call. It returns false, so the message is not marked as
	 * consumed.
	 */
	private Handler merchantWithdrawHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The wait dialog is closed for every reply code, including codes that the switch
			// ignores.
			waitDialog.dismiss();
			switch (msg.what) {
			// 12346 opens the success page. 12347 and 12348 show obj's text as a toast, and any
			// other code only closes the dialog.
			case 12346:
				openSuccessPage();
				break;
			case 12347:
			case 12348:
				if (msg != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * Same handling as merchantWithdrawHandler, used for role type 2 (personal) withdrawals.
	 */
	private Handler personalWithdrawHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			waitDialog.dismiss();
			switch (msg.what) {
			case 12346:
				openSuccessPage();
				break;
			case 12347:
			case 12348:
				if (msg != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
			return false;
		}
	});

	private void openSuccessPage() {
		Intent intent = new Intent(this, WithdrawCashSuccessfulActivity.class);
		// All three values are read from the form when the reply arrives, not when the request was
		// sent.
		intent.putExtra(EXTRA_WITHDRAW_MONEY, withdrawMoneyInput.getText().toString());
		intent.putExtra(EXTRA_ACCOUNT_TYPE, accountTypeLabel);
		intent.putExtra(EXTRA_ACCOUNT_NUMBER, twoLineInput.getText().toString());
		startActivity(intent);
		// Finishing removes the filled form, so Back from the success page does not return to it.
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_ok:
				// The amount is checked first, and && stops at the first failure, so at most one
				// toast appears per tap.
				if (validateAmount() && validateAccountFields()) {
					showConfirmDialog();
				}
				break;
			case R.id.get_all:
				// Puts the whole cached balance in the field and moves the cursor to the end. The
				// text watcher still applies its rules to this value.
				withdrawMoneyInput.setText(FinanceManagerActivity.cachedBalance);
				withdrawMoneyInput.setSelection(withdrawMoneyInput.getText().toString().length());
				break;
			case R.id.rl_alipay_account:
				accountType = AccountType.ALI_PAY;
				updateAccountTypeUi();
				break;
			case R.id.rl_weixin_account:
				accountType = AccountType.WECHAT_PAY;
				updateAccountTypeUi();
				break;
			case R.id.rl_card_account:
				accountType = AccountType.BANK_CARD;
				updateAccountTypeUi();
				break;
			case R.id.rl_public_account:
				accountType = AccountType.PUBLIC_ACCOUNT;
				updateAccountTypeUi();
				break;
			case R.id.third_line_input:
				Intent intent = new Intent(this, OpenAccountListActivity.class);
				// The chosen bank name comes back through onActivityResult.
				startActivityForResult(intent, 1);
				break;
		}
	}

	/**
	 * Checks the rows the current type shows, in row order, and stops at the first empty one with
	 * a toast naming it. Bank card needs rows one to three, public account needs all four, and
	 * Alipay and WeChat need only the first two.
	 */
	private boolean validateAccountFields() {
		switch (accountType) {
			case BANK_CARD:
				if (TextUtils.isEmpty(oneLineInput.getText().toString())) {
					showToast("账户姓名不能为空!");
					return false;
				}
				if (TextUtils.isEmpty(twoLineInput.getText().toString())) {
					showToast("银行卡号不能为空!");
					return false;
				}
				if (TextUtils.isEmpty(thirdLineInput.getText().toString())) {
					showToast("开户银行不能为空!");
					return false;
				}
				break;
			case PUBLIC_ACCOUNT:
				if (TextUtils.isEmpty(oneLineInput.getText().toString())) {
					showToast("账户主体不能为空!");
					return false;
				}
				if (TextUtils.isEmpty(twoLineInput.getText().toString())) {
					showToast("对公账号不能为空!");
					return false;
				}
				if (TextUtils.isEmpty(thirdLineInput.getText().toString())) {
					showToast("开户银行不能为空!");
					return false;
				}
				if (TextUtils.isEmpty(fourLineInput.getText().toString())) {
					showToast("支行名称不能为空!");
					return false;
				}
				break;
			case ALI_PAY:
				if (TextUtils.isEmpty(oneLineInput.getText().toString())) {
					showToast("姓名不能为空!");
					return false;
				}
				if (TextUtils.isEmpty(twoLineInput.getText().toString())) {
					showToast("支付宝账号不能为空!");
					return false;
				}
				break;
			case WECHAT_PAY:
				if (TextUtils.isEmpty(oneLineInput.getText().toString())) {
					showToast("姓名不能为空!");
					return false;
				}
				if (TextUtils.isEmpty(twoLineInput.getText().toString())) {
					showToast("微信账号不能为空!");
					return false;
				}
				break;
		}
		return true;
	}

	/**
	 * Accepts a non-empty amount that is above zero and not above the cached balance. With a
	 * balance of "100.00", "100.00" passes and "100.01" is rejected.
	 */
	private boolean validateAmount() {
		String withdrawAmount = withdrawMoneyInput.getText().toString();
		if (TextUtils.isEmpty(withdrawAmount)) {
			showToast("请输入提现金额!");
			return false;
		} else if (Float.compare(Float.parseFloat(withdrawAmount), 0) <= 0) {
			showToast("金额为0，请重新输入!");
			return false;
		} else if (Double.compare(Double.parseDouble(FinanceManagerActivity.cachedBalance), Double.parseDouble(withdrawAmount)) < 0) {
			showToast("提现金额不能超出账户余额，请重新输入!");
			return false;
		}
		return true;
	}

	/**
	 * Re-renders the form for accountType and sets accountTypeLabel to match.
	 */
	private void updateAccountTypeUi() {
		// Resetting first clears the old selection, hides rows three and four, and restores plain
		// text input. Each case below then turns on only what its type needs.
		resetAccountSelection();
		switch (accountType) {
			case BANK_CARD:
				accountTypeLabel = "银行账户";
				bankCardAccountView.setSelected(true);
				thirdLineContainer.setVisibility(View.VISIBLE);
				// Only the bank card number row is numeric. The reset switches this row back to
				// text when the user picks another type.
				twoLineInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				oneLineTitle.setText("账户姓名");
				twoLineTitle.setText("银行卡号");
				// Bound details fill the rows for whichever type is selected, not only for the
				// type that was bound.
				if (hasBindInfo()) {
					oneLineInput.setText(bindInfo.getAccountName());
					twoLineInput.setText(bindInfo.getAccountNo());
					// 微信，支付宝需要重新选择银行
					String bankName = bindInfo.getBankName();
					// A bound bank name equal to the Alipay or WeChat label is not copied in, so
					// the bank has to be picked from the list.
					if (!"支付宝".equals(bankName) && !"微信".equals(bankName)) {
						thirdLineInput.setText(bindInfo.getBankName());
					}
				} else {
					oneLineInput.setHint("请输入账户姓名");
					twoLineInput.setHint("请输入银行卡号");
				}
				break;
			case PUBLIC_ACCOUNT:
				accountTypeLabel = "对公账户";
				publicAccountView.setSelected(true);
				thirdLineContainer.setVisibility(View.VISIBLE);
				fourLineContainer.setVisibility(View.VISIBLE);
				oneLineTitle.setText("账号主体");
				twoLineTitle.setText("对公账号");
				fourLineTitle.setText("支行名称");
				if (hasBindInfo()) {
					oneLineInput.setText(bindInfo.getAccountName());
					twoLineInput.setText(bindInfo.getAccountNo());
					// 微信，支付宝需要重新选择银行
					String bankName = bindInfo.getBankName();
					if (!"支付宝".equals(bankName) && !"微信".equals(bankName)) {
						thirdLineInput.setText(bindInfo.getBankName());
					}
					fourLineInput.setText(bindInfo.getBranchBankName());
				} else {
					oneLineInput.setHint("请输入账号主体");
					twoLineInput.setHint("请输入对公账号");
					fourLineInput.setHint("请输入支行名称");
				}
				break;
			case ALI_PAY:
				accountTypeLabel = "支付宝账户";
				alipayAccountView.setSelected(true);
				oneLineTitle.setText("姓            名");
				twoLineTitle.setText("支付宝账号");
				if (hasBindInfo()) {
					oneLineInput.setText(bindInfo.getAccountName());
					twoLineInput.setText(bindInfo.getAccountNo());
				} else {
					oneLineInput.setHint("请输入姓名");
					twoLineInput.setHint("请输入支付宝账号");
				}
				break;
			case WECHAT_PAY:
				accountTypeLabel = "微信账户";
				wechatAccountView.setSelected(true);
				oneLineTitle.setText("姓        名");
				twoLineTitle.setText("微信账号");
				if (hasBindInfo()) {
					oneLineInput.setText(bindInfo.getAccountName());
					twoLineInput.setText(bindInfo.getAccountNo());
				} else {
					oneLineInput.setHint("请输入姓名");
					twoLineInput.setHint("请输入微信账号");
				}
				break;
		}
	}
	
	/**
	 * Bind info counts only when it exists and has a non-empty account name. Other bound fields
	 * alone do not trigger a prefill.
	 */
	private boolean hasBindInfo() {
		return bindInfo != null && !TextUtils.isEmpty(bindInfo.getAccountName());
	}

	/**
	 * Clears all four selection highlights and hides the optional rows. This puts the form in a
	 * base state for updateAccountTypeUi.
	 */
	private void resetAccountSelection() {
		alipayAccountView.setSelected(false);
		wechatAccountView.setSelected(false);
		bankCardAccountView.setSelected(false);
		publicAccountView.setSelected(false);
		thirdLineContainer.setVisibility(View.GONE);
		fourLineContainer.setVisibility(View.GONE);
		twoLineInput.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * Shows the type label, the formatted amount and the account number for confirmation. The
	 * request is sent only from the positive button.
	 */
	private void showConfirmDialog() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle("确认提现").setCancelable(false);
		View confirmView = View.inflate(this, R.layout.dialog_withdraw_cash, null);
		TextView withdrawMoney = (TextView) confirmView.findViewById(R.id.dialog_withdraw_money);
		TextView accountNumber = (TextView) confirmView.findViewById(R.id.dialog_account);
		TextView accountTitle = (TextView) confirmView.findViewById(R.id.dialog_account_title);
		accountTitle.setText(accountTypeLabel);
		// The trimmed amount is parsed again here. It already passed validateAmount, so the text
		// is numeric.
		withdrawMoney.setText("￥" + MoneyFormatter.format(Double.parseDouble(withdrawMoneyInput.getText().toString().trim())));
		accountNumber.setText(twoLineInput.getText().toString());
		builder.setCustomView(confirmView);

		builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Role type 2 uses the personal call, which takes no branch name. The reply goes
				// to the matching handler.
				if (2 == getRoleType("")) {
					WithdrawManager.withdrawPersonal(withdrawMoneyInput.getText().toString(), 
							accountType.ordinal(),
							oneLineInput.getText().toString(),
							thirdLineInput.getText().toString(),
							twoLineInput.getText().toString(), personalWithdrawHandler);
				} else {
					// The merchant call also sends the fourth row. For types that hide that row,
					// whatever text it holds is still sent.
					WithdrawManager.withdrawMerchant(withdrawMoneyInput.getText().toString(), 
							accountType.ordinal(), oneLineInput.getText().toString(),
							thirdLineInput.getText().toString(), fourLineInput.getText().toString(), 
							twoLineInput.getText().toString(), merchantWithdrawHandler);
				}
				// The dialog opens after the request starts, and the handler closes it when the
				// reply arrives.
				waitDialog.show();
				dialogInterface.dismiss();
			}
		});
		builder.create().show();
	}

	private void createWaitDialog() {
		// Cancelable, so the user can close the wait dialog while the request is still running.
		waitDialog = new LoadingDialog.Builder(this)
				.setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(true)
				.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent sets the bank row, whatever the requestCode or resultCode.
		if (data != null) {
			String openBankName = data.getStringExtra("openBankName");
			thirdLineInput.setText(openBankName);
		}
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Constant order matches the numeric account types used by the server and by the detail
	 * screen: 0 bank, 1 public, 2 Alipay, 3 WeChat.
	 */
	enum AccountType {
		BANK_CARD,
		PUBLIC_ACCOUNT,
		ALI_PAY,
		WECHAT_PAY
	}
}
