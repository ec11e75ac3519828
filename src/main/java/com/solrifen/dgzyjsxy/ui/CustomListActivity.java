/*
 * Shows a list whose adapter is chosen by the integer "type" extra of the starting intent, with
 * values 1 to 4 mapping to Type1_Adapter through Type4_Adapter. A footer button is added before
 * any adapter is set, and tapping it shows a toast.
 */
package com.solrifen.dgzyjsxy.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.ui.adapter.Type1_Adapter;
import com.solrifen.dgzyjsxy.ui.adapter.Type2_Adapter;
import com.solrifen.dgzyjsxy.ui.adapter.Type3_Adapter;
import com.solrifen.dgzyjsxy.ui.adapter.Type4_Adapter;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 自定义列表
 *
 */
public class CustomListActivity extends BasicActivity {
	
	private ListView listView;
	private Button footBtn;
	/**
	 * -1 is the default when the intent has no "type"; any value outside 1 to 4 leaves the list
	 * without an adapter.
	 */
	private int listType=-1;//内容类型

	private Type1_Adapter type1Adapter;
	private Type2_Adapter type2Adapter;
	private Type3_Adapter type3Adapter;
	private Type4_Adapter type4Adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customlist);
		listType=getIntent().getIntExtra("type", -1);
		findView();
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void findView() {
		initTitle(getString(R.string.CustomList_news_school));
		listView=(ListView) findViewById(R.id.customlist_listview);
		// The footer is added before getAdapterType calls setAdapter; on older Android versions
		// ListView.addFooterView must precede setAdapter.
		setFootView();
		getAdapterType();
		
	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		
	}

	/**
	 * 根据不同类型来获取相应的adapter
	 */
	private void getAdapterType() {
		
		// Example: type 3 creates Type3_Adapter and sets only type3Adapter, so the other three
		// adapter fields stay null.
		switch (listType) {
		case 1:
			type1Adapter=new Type1_Adapter(this);
			listView.setAdapter(type1Adapter);
			break;
		case 2:
			type2Adapter=new Type2_Adapter(this);
			listView.setAdapter(type2Adapter);
			break;
			
		case 3:
			type3Adapter=new Type3_Adapter(this);
			listView.setAdapter(type3Adapter);
			break;
			
		case 4:
			type4Adapter=new Type4_Adapter(this);
			listView.setAdapter(type4Adapter);
			break;

		default:
			break;
		}
		
		
	}
	
	private void setFootView() {
		LinearLayout footLayout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		footBtn=(Button) footLayout.findViewById(R.id.list_foot_btn);
		listView.addFooterView(footLayout);
		
		footBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.showToast(CustomListActivity.this, "load more");
			}
		});
}
	
	
}
