/*
 * Shows one shuttle line, whose id comes from the intent extra "busid". A first request fetches
 * the line's departure times into the spinner, and each time picked there fetches that run's stops
 * into the list. Both replies land in doHttpResponse, told apart by the request code, and both
 * read their payload from data.data of the reply. Every request opens the loading dialog and every
 * reply closes it first, so a failed reply also clears it.
 */
package com.solrifen.dgzyjsxy.app.bus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班车路线：一条线路的发车时间，和所选班次的各站。
 */
public class ShuttleRouteActivity extends BasicActivity implements IHttpResponse {

	private String busId;
	private Spinner timeSpinner;
	private ListView stopListView;
	/**
	 * Backs the spinner, so a selected position indexes straight into it for the details request.
	 */
	private List<String> timeList = new ArrayList<String>();
	private List<ShuttleRouteModel> routeList = new ArrayList<ShuttleRouteModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_shuttle_route);
		initTitle(getString(R.string.busmain_tvw_route));
		busId = getIntent().getStringExtra("busid");
		timeSpinner = (Spinner) findViewById(R.id.shuttle_route_times);
		stopListView = (ListView) findViewById(R.id.shuttle_route_stops);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showLoadingDialog(null);
				// Setting a non-empty adapter makes the spinner select position 0 and call this,
				// so the first time's stops load without a tap. An empty time list sends no
				// details request.
				BusHttpHelper.getBusDetailsInfo(ShuttleRouteActivity.this, busId, timeList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showLoadingDialog(null);
		BusHttpHelper.getBusHomeTimelist(this, busId);
	}

	@Override
	public void doHttpResponse(Object... param) {
		closeLoadingDialog();
		JSONObject json = (JSONObject) param[0];
		JSONObject data = json == null ? null : json.optJSONObject("data");
		// The payload is nested twice. A null reply or a missing level at either step ends in the
		// fail toast, for both request kinds.
		data = data == null ? null : data.optJSONObject("data");
		if (data == null) {
			Utility.showToast(this, R.string.public_getmessage_fail);
			return;
		}
		if ((Integer) param[1] == BusHttpHelper.REQUEST_GET_BUS_TIMELIST) {
			JSONArray times = data.optJSONArray("times");
			timeList.clear();
			// A missing times array leaves the list, and so the spinner, empty instead of failing.
			for (int i = 0; times != null && i < times.length(); i++) {
				timeList.add(times.optString(i));
			}
			timeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeList));
		} else if ((Integer) param[1] == BusHttpHelper.REQUEST_GET_BUS_DETAILS) {
			JSONArray stops = data.optJSONArray("stops");
			routeList.clear();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (int i = 0; stops != null && i < stops.length(); i++) {
				ShuttleRouteModel stop = new ShuttleRouteModel();
				stop.setStationName(stops.optJSONObject(i).optString("name"));
				stop.setArriveTime(stops.optJSONObject(i).optString("time"));
				routeList.add(stop);
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", stop.getStationName());
				row.put("time", stop.getArriveTime());
				rows.add(row);
			}
			stopListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
					new String[] {"name", "time"}, new int[] {android.R.id.text1, android.R.id.text2}));
		}
	}

	@Override
	public void doHttpCanceled(Object... param) {
	}
}
