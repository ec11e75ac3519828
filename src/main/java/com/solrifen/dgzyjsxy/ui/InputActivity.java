/*
 * Single-field edit screen that returns the entered text to its caller. The "title" extra sets the
 * title and, when it equals one of the EDIT_* strings, the input type, the hint text and which
 * Utility validator saveMessage runs; the "context" extra prefills the field. Saving strips
 * blanks, rejects empty or invalid input with a toast, and otherwise finishes with RESULT_OK and
 * the text under "content".
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 输入框
 *
 */
public class InputActivity extends BasicActivity {
	
	private EditText editText;
	private String titleStr;
	/**
	 * initView and saveMessage call equals on these fields, so they must be non-null before this
	 * screen is created.
	 */
	public static String EDIT_QIANMING;
	public static String EDIT_QQ;
	public static String EDIT_EMAIL;
	public static String EDIT_PHONE;
	private TextView mTextView;//编辑注意
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		findView();
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void findView() {
		titleStr=getIntent().getStringExtra("title");
		// Falls back to the generic edit title when the extra is missing or empty.
		if (titleStr==null || titleStr.length()==0) {
			titleStr=getResources().getString(R.string.Input_edit);
		}

		initTitle(titleStr,getResources().getString(R.string.Input_save),new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMessage();
			}
		});
		editText=(EditText) findViewById(R.id.input_edit);
		// The prefill is read from "context" while the result goes back under "content".
		editText.setText(getIntent().getStringExtra("context"));
		mTextView=(TextView) findViewById(R.id.input_txt);
	}
	
	private void initView() {
		// Matching is by exact title text, so a caller gets the field-specific input type and hint
		// only by passing the same string as the EDIT_* value.
		if (EDIT_QIANMING.equals(titleStr)) {//输入签名
			mTextView.setText(R.string.Input_twenty);
		}else if(EDIT_QQ.equals(titleStr)){//输入QQ
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			mTextView.setText(R.string.Input_four_ten);
		}else if(EDIT_EMAIL.equals(titleStr)){//输入邮箱
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mTextView.setText(R.string.Input_admin);
		}else if(EDIT_PHONE.equals(titleStr)){//手机号
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			mTextView.setText(R.string.Input_eleven);
		}
	}
	
	/**
	 * 保存信息
	 */
	private void saveMessage(){
		// Validation runs on the blank-stripped text, and that stripped value is what is returned.
		String editStr=Utility.replaceBlank(editText.getText().toString());
		if(editStr==null || editStr.length()==0){
			Utility.showToast(this,R.string.Input_input_edit);
			return;
		}
		//输入邮箱时
		if (EDIT_EMAIL.equals(titleStr) ) {
			if (!Utility.isEmail(editStr)) {
				Utility.showToast(this, R.string.Input_mail_error);
				return;
			}
		//输入QQ时
		}else if(EDIT_QQ.equals(titleStr)){
			if (!Utility.isQQ(editStr)) {
				Utility.showToast(this, R.string.Input_qq_error);
				return;
			}
		//输入手机号时
		}else if (EDIT_PHONE.equals(titleStr)) {//手机号
			if (!Utility.isPhone(editStr)) {
				Utility.showToast(this, R.string.Input_phone_error);
				return;
			}
		//输入签名时
		}else if (EDIT_QIANMING.equals(titleStr)) {
			if (!Utility.isQianmin(editStr)) {
				Utility.showToast(this, R.string.Input_size_long);//签名过长
				return;
			}
		}
		
		Intent intent=new Intent();
		intent.putExtra("content", editStr);
		// The caller receives this in onActivityResult and reads the "content" extra.
		setResult(RESULT_OK,intent);
		finish();
	}
	
		
	
	
	
	
	
	
	
	
}
