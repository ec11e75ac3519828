/*
 * Lets the user switch the app between Chinese and English. The current language is inferred from
 * the first character of the language_main text in an inflated settings layout: a character in the
 * CJK range tested counts as Chinese, an ASCII letter as English, and the matching check image is
 * shown. Tapping the other language updates the Resources locale, finishes this screen, clears
 * activities through MCActivityManager, broadcasts the language action and saves "chinese" or
 * "english" in the "lanFlag" preferences. Tapping the current language only shows a prompt.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.framework.ui.MCActivityManager;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.Locale;

/**
 * 设置语言
 *
 */
public class LanguageActivity extends BasicActivity {
	/*语言设置广播action*/
	private final String action= "com.solrifen.dgzyjsxy.language";
	/*语言类型图片*/
	private ImageView language_cn_img,language_en_img;
	/*语言类型*/
	private TextView language_main_text;
	/*语言类型*/
	private String text_language;
	/*语言类型*/
	private char text_char_lan;
	/*语言类型*/
	int v_lan;
	 /*语言布局*/
	LinearLayout cnLayout,enLayout;
	/*窗口布局*/
	View view;
	/**
	 * Built from the action field above and sent after each language change.
	 */
	Intent languageIntent = new Intent(action);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language);
		
		findView();
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		initTitle(getString(R.string.lang_setting));
		
		language_cn_img = (ImageView) findViewById(R.id.language_cn_img);
		language_en_img = (ImageView) findViewById(R.id.language_en_img);
		
		// The settings layout is inflated only to read its language_main string, which resolves
		// with the current locale; it is never attached to a window.
		view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting, null);
		language_main_text = (TextView) view.findViewById(R.id.language_main);
		
		text_language = language_main_text.getText().toString();
		// charAt(0) throws if that text is empty.
		text_char_lan = text_language.charAt(0);
		v_lan = (int)text_char_lan;
		// Example: a first character such as U+4E2D lies at or above 0x4e00, so the Chinese image
		// is shown; a character matching neither test leaves both images hidden.
		if((v_lan >= 0x4e00)&&(v_lan <=0x29fa5)){
			language_cn_img.setVisibility(View.VISIBLE);
		}else if((text_language.charAt(0) >= 'a' && text_language.charAt(0) <= 'z') || (text_language.charAt(0) >= 'A' && text_language.charAt(0) <= 'Z')){
			language_en_img.setVisibility(View.VISIBLE);
		}
		
		cnLayout = (LinearLayout) findViewById(R.id.language_cn_layout);
		cnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if((v_lan >= 0x4e00)&&(v_lan <=0x29fa5)){
					Utility.showToast(LanguageActivity.this,getString(R.string.lang_prompt));
				}else if((text_language.charAt(0) >= 'a' && text_language.charAt(0) <= 'z') || (text_language.charAt(0) >= 'A' && text_language.charAt(0) <= 'Z')){
					// The locale is switched first, then this screen is finished and the other
					// activities cleared, then the broadcast and the saved flag follow, all in
					// this one click.
					switchLanguage(Locale.CHINESE);
					finish();
					MCActivityManager.getInstance().clearActivities();
					/*发送语言设置广播*/
					sendBroadcast(languageIntent);
					setlanFlage("chinese");
				}
			}
		});
		
		enLayout = (LinearLayout) findViewById(R.id.language_en_layout);
		enLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if((text_language.charAt(0) >= 'a' && text_language.charAt(0) <= 'z') || (text_language.charAt(0) >= 'A' && text_language.charAt(0) <= 'Z')){
					Utility.showToast(LanguageActivity.this, getString(R.string.lang_prompt));
				}else if((v_lan >= 0x4e00)&&(v_lan <=0x29fa5)){
					switchLanguage(Locale.ENGLISH);
					finish();
					MCActivityManager.getInstance().clearActivities();
					sendBroadcast(languageIntent);
					setlanFlage("english");
				}
			}
		});
	
	}
	/**
	 * 更改语言设置
	 * @param locale
	 */
	public void switchLanguage(Locale locale) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = locale;
		// updateConfiguration applies the new locale to these Resources, so strings loaded
		// afterwards use it.
		resources.updateConfiguration(config, dm);
	}
	/**
	 * 设置语言标志
	 */
	public void setlanFlage(String flag){
		/*保存选择系统语言的标志 flag=chinese/english*/
		SharedPreferences flagLan = getSharedPreferences("lanFlag",MODE_PRIVATE);
		SharedPreferences.Editor editor = flagLan.edit();
		// Saved under key "lanFlag" in the preferences file of the same name; commit writes
		// synchronously.
		editor.putString("lanFlag", flag);
		editor.commit();
	}
	
	
}
