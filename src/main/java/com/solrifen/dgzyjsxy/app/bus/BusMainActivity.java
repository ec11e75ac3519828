/*
 * Shows the shuttle buses for one of three time slots picked with radio buttons, fetching each
 * slot through BusHttpHelper and opening ShuttleRouteActivity for the tapped bus. Replies arrive
 * in doHttpResponse, which parses the JSON into ShuttleListModel items in mListList and then posts
 * a code to mHandler; the handler closes the loading dialog and either refreshes the adapter or
 * reports an error. The field time holds the slot last requested ("1", "2" or "3"), so tapping the
 * current tab sends no new request, and it is passed on to the route screen. Without a network the
 * content layout is swapped for an error layout whose image retries the load.
 */
package com.solrifen.dgzyjsxy.app.bus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班车列表类
 * 
 * 
 */
public class BusMainActivity extends BasicActivity implements View.OnClickListener, IHttpResponse {

	private static final String TAG = "ShuttleListActivity";

	private RadioGroup mShuttleTab;
	private RadioButton mShuttleMorningBtn;
	private RadioButton mShuttleAfternoonBtn;
	private RadioButton mShuttleNightBtn;
	private ListView mShuttlePreviewLv;
	/**
	 * Replaced by a fresh list on every parse; the handler then hands this same list to the
	 * adapter, so the adapter and the item-click listener read the same rows.
	 */
	private List<ShuttleListModel> mListList = new ArrayList<ShuttleListModel>();
	private List<ShuttleRouteModel> mRouteList;
	private ShuttleListAdapter mListAdapter;
	/**
	 * Static, set in onCreate and returned by getShuttleListContext, so it refers to the most
	 * recently created instance.
	 */
	private static Context mContext;
	/**
	 * Starts at "1" to match the morning request that initData sends and the morning button
	 * checked in initView.
	 */
	private String time = "1";
	private LinearLayout contentLayout;
	private Dialog dialog;
	private RelativeLayout networkerrLayout;

	/**
	 * Created on the thread that builds the activity, so messages posted from doHttpResponse are
	 * handled there; every message first closes the loading dialog. Codes: 1 list parsed, -1 null
	 * reply, -2 exception while parsing, -3 reply without a buses array.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeLoadingDialog();

			switch (msg.what) {
			case 1:
				mListAdapter.setDataList(mListList);
				mListAdapter.notifyDataSetChanged();
				break;
			case -1:
				mListList.clear();
				mListAdapter.setDataList(mListList);
				mListAdapter.notifyDataSetChanged();
				Utility.showToast(BusMainActivity.this, R.string.public_getmessage_fail);
				break;
			case -2:
				Utility.showToast(mContext, R.string.public_getmessage_fail);
				break;
			// false selects the no-data image, which is not clickable, rather than the retry
			// image.
			case -3:
				showNetworkErrLayout(false);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so mContext is set before any other setup runs.
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_shuttle_list_layout);
		contentLayout = (LinearLayout) findViewById(R.id.shuttle_content_layout);
		networkerrLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		initView();
		// The first request is sent only when a network is found; otherwise the error layout
		// offers a retry that calls initData.
		if (Utility.CheckNetwork(this)) {
			showContentLayout();
			initData();
		} else {
			showNetworkErrLayout(true);
		}
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_text);
		// The screen title comes from the "name" extra and falls back to a fixed string when it is
		// missing or empty.
		String titleName = this.getIntent().getStringExtra("name");
		if (titleName != null && titleName.length() > 0) {
			title.setText(titleName);
		} else {
			title.setText(R.string.busmain_tvw_trip);
		}
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_leftbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
		
		Button info = (Button) findViewById(R.id.title_rightbtn);
		info.setVisibility(View.VISIBLE);
		info.setText(R.string.busmain_btn_info);
		
		info.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, CarshowActivity.class);
				startActivity(i);				
			}
		});
		
		mShuttleMorningBtn = (RadioButton) findViewById(R.id.shuttle_morning);
		mShuttleAfternoonBtn = (RadioButton) findViewById(R.id.shuttle_afternoon);
		mShuttleNightBtn = (RadioButton) findViewById(R.id.shuttle_night);
		mShuttlePreviewLv = (ListView) findViewById(R.id.shuttle_perview_lv);
		mShuttleMorningBtn.setOnClickListener(this);
		mShuttleAfternoonBtn.setOnClickListener(this);
		mShuttleNightBtn.setOnClickListener(this);
		mShuttleMorningBtn.setChecked(true);
		mListAdapter = new ShuttleListAdapter(this);
		mShuttlePreviewLv.setAdapter(mListAdapter);

		mShuttlePreviewLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(BusMainActivity.this, ShuttleRouteActivity.class);
				// position indexes mListList directly, because the adapter shows that list in the
				// same order and its getItem returns null.
				intent.putExtra("time", time);
				intent.putExtra("busid", mListList.get(position).getShuttleId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Always asks for slot "1" and resets the tabs to morning so the checked button matches
		// the reply.
		showLoadingDialog(null);
		BusHttpHelper.getBusHomeInfo(BusMainActivity.this, "1");
		mShuttleMorningBtn.setChecked(true);
		mShuttleAfternoonBtn.setChecked(false);
		mShuttleNightBtn.setChecked(false);
	}

	public static Context getShuttleListContext() {
		return mContext;
	}

	private boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = false;
		// Returns false when there is no active network, true only when the active one reports
		// itself available.
		if (cm.getActiveNetworkInfo() != null) {
			flag = cm.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Each tab sends a request only when its slot differs from time, then stores the slot;
		// with time "1", tapping afternoon requests "2" and sets time to "2", and tapping
		// afternoon again sends nothing.
		if (!checkNetwork(mContext)) {
			showNetworkErrLayout(true);
		} else {
			showContentLayout();
			switch (v.getId()) {
			case R.id.shuttle_morning:
				if (!time.equals("1")) {
					BusHttpHelper.getBusHomeInfo(BusMainActivity.this, "1");
					showLoadingDialog(null);
				}
				time = "1";
				break;
			case R.id.shuttle_afternoon:
				if (!time.equals("2")) {
					BusHttpHelper.getBusHomeInfo(BusMainActivity.this, "2");
					showLoadingDialog(null);
				}
				time = "2";
				break;
			case R.id.shuttle_night:
				if (!time.equals("3")) {
					BusHttpHelper.getBusHomeInfo(BusMainActivity.this, "3");
					showLoadingDialog(null);
				}
				time = "3";
				break;
			}
		}

	}

	@Override
	public void doHttpResponse(Object... param) {
		// The code treats param[0] as the JSON reply, null on failure, and param[1] as the id
		// given to HttpTask.start; replies with any id other than 1 are dropped without a handler
		// message.
		Utility.closeLoadingDialog();
		if (param[0] == null) {
			mHandler.sendEmptyMessage(-1);
		} else {
			try {
				int requestID = (Integer) param[1];
				if (requestID == 1)
					parseBusmainJson((JSONObject) param[0]);
			} catch (Exception e) {
				// Covers a cast failure or a reply whose "data" level is missing, which throws
				// NullPointerException in parseBusmainJson, and reports it as code -2.
				Log.e(TAG, "e --->" + e.getMessage());
				mHandler.sendEmptyMessage(-2);
			}

		}
	}

	@Override
	public void doHttpCanceled(Object... param) {
	}

	/**
	 * 解析首页数据
	 * 
	 * @param json
	 */
	private void parseBusmainJson(JSONObject json) {

		// Reads data.data.buses; a missing "data" object throws, while a missing "buses" array
		// only yields null.
		JSONArray jsonarray = json.optJSONObject("data").optJSONObject("data").optJSONArray("buses");
		mListList.clear();
		mListList = new ArrayList<ShuttleListModel>();
		// A null array posts -3 and then still posts 1 below, so the no-data layout is shown and
		// the adapter is bound to the empty list.
		if (jsonarray == null) {
			mHandler.sendEmptyMessage(-3);
		} else {

			for (int i = 0; i < jsonarray.length(); i++) {
				ShuttleListModel s = new ShuttleListModel();
				JSONObject busJson = jsonarray.optJSONObject(i);
				s.setShuttleStartTime(busJson.optString("timeStart"));
				s.setShuttleId(busJson.optString("idBus"));
				String remark = busJson.optString("remark");
				// A remark that is empty or the literal text "null" is dropped; any other remark
				// goes on its own line after a label.
				if (remark == null || remark.length() <= 0 || "null".equals(remark)) {
					remark = "";
				} else {
					remark = "\n" + getString(R.string.busmain_remark) + remark;
				}

				// The preview reads begin label, trimmed start address, newline, route label,
				// lines, then the remark; an address " Gate " shows as "Gate", and a value of
				// "null" shows as nothing.
				String addStart = getString(R.string.busmain_place_begin);
				addStart += busJson.optString("addrStart") == null
						|| busJson.optString("addrStart").trim().equals("null") ? ""
						: busJson.optString("addrStart").trim();
				addStart += "\n";
				String busRoute = getString(R.string.busmain_bus_route);
				busRoute += busJson.optString("lines") == null || busJson.optString("lines").equals("null") ? ""
						: busJson.optString("lines");

				s.setShuttlePerview(addStart + busRoute + remark);
				s.setShuttleName(busJson.optString("nameBus"));

				mListList.add(s);

			}

		}
		mHandler.sendEmptyMessage(1);

	}

	/**
	 * Holds a reference to whatever list setDataList passes and builds one row per entry; getItem
	 * and getItemId return placeholders, so callers read mListList instead.
	 */
	private class ShuttleListAdapter extends BaseAdapter {
		private List<ShuttleListModel> list = new ArrayList<ShuttleListModel>();
		private Context context;

		public ShuttleListAdapter(Context context) {
			this.context = context;
		}

		public void setDataList(List<ShuttleListModel> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ShuttleHolder stored as the view tag, so the views are
			// looked up only when a new row is inflated.
			ShuttleListModel model = list.get(position);
			ShuttleHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bus_shuttle_list_item, null);
				holder = new ShuttleHolder();
				holder.listNumber = (TextView) convertView.findViewById(R.id.list_number);
				holder.shuttleLineName = (TextView) convertView.findViewById(R.id.shuttle_line_name);
				holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
				holder.shuttleStations = (TextView) convertView.findViewById(R.id.shuttle_stations);
				convertView.setTag(holder);
			} else {
				holder = (ShuttleHolder) convertView.getTag();
			}

			holder.shuttleId = model.getShuttleId();
			// Row numbers start at 1, so position 0 shows "1".
			holder.listNumber.setText(String.valueOf(position + 1));
			holder.shuttleLineName.setText(model.getShuttleName());
			holder.startTime.setText(model.getShuttleStartTime());
			holder.shuttleStations.setText(model.getShuttlePerview());
			return convertView;
		}
	}

	private static class ShuttleHolder {
		String shuttleId;
		TextView listNumber;
		TextView shuttleLineName;
		TextView shuttleStations;
		TextView startTime;
	}

	private void showContentLayout() {
		contentLayout.setVisibility(View.VISIBLE);
		networkerrLayout.setVisibility(View.GONE);
	}

	/**
	 * true shows a no-network toast and a clickable reload image; false shows the no-data image
	 * with clicks disabled.
	 */
	private void showNetworkErrLayout(boolean isNetworkErr) {
		contentLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.VISIBLE);
		ImageView imgView = (ImageView) networkerrLayout.findViewById(R.id.network_error_layout_img);
		if (isNetworkErr) {
			Utility.showToast(mContext, com.solrifen.dgzyjsxy.component.http.HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
			imgView.setBackgroundResource(R.drawable.blank_pic_reload);
			imgView.setClickable(true);
			imgView.findViewById(R.id.network_error_layout_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry checks the network again and, on success, restores the content
					// layout and reloads the morning slot through initData.
					if (Utility.CheckNetwork(BusMainActivity.this)) {
						showContentLayout();
						showLoadingDialog(null);
						initData();
					} else {
						Utility.showToast(mContext,
								com.solrifen.dgzyjsxy.component.http.HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
					}
				}
			});
		} else {
			imgView.setBackgroundResource(R.drawable.blank_pic_nodata);
			imgView.setClickable(false);
		}
	}

}
