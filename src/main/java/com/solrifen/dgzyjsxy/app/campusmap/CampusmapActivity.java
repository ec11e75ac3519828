/*
 * Puts the school's campuses on a map. The first request returns a map center and a campus list,
 * which set the view and become one button per campus. Tapping a campus stores its id through
 * ShareprefenceUtil, loads that campus's buildings and marks them on a single overlay. The search
 * then lists buildings by name, and tapping a result opens CampusDetailActivity with the
 * building's id. Each request goes through a Reply, which runs on the main looper, closes the
 * loading dialog, checks the jsonp code and hands on the data, so every parse or display error
 * ends in a toast.
 */
package com.solrifen.dgzyjsxy.app.campusmap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.campusmap.domain.CampusmapEntity;
import com.solrifen.dgzyjsxy.app.campusmap.domain.CampusmapEntity_mapcenter;
import com.solrifen.dgzyjsxy.app.campusmap.domain.CampusmapEntity_school;
import com.solrifen.dgzyjsxy.app.campusmap.domain.CampusmapSchoolBulidEntity;
import com.solrifen.dgzyjsxy.app.campusmap.domain.CampusmapSchoolareaEntity;
import com.solrifen.dgzyjsxy.app.campusmap.http.CampusmapHttpHelper;
import com.solrifen.dgzyjsxy.app.campusmap.http.CampusmapHttpManager;
import com.solrifen.dgzyjsxy.app.campusmap.overlay.CampusmapOverlay;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 校园地图：学校的各个校园，选中的校园的建筑标在地图上；按名称搜索该校园的建筑
 */
public class CampusmapActivity extends BasicActivity {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MapView mapView;
	private LinearLayout schoolLayout;
	private TextView desTV;
	private EditText searchET;
	private ListView resultLV;
	/**
	 * Buildings of the last search, in the same order as the list rows, so a tapped position picks
	 * its building.
	 */
	private final ArrayList<CampusmapSchoolBulidEntity> results = new ArrayList<CampusmapSchoolBulidEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campusmap);
		String name = getIntent().getStringExtra("name");
		// The caller's name extra wins over the default title when it is given.
		initTitle(name != null ? name : getString(R.string.Campusmap_title));
		mapView = (MapView) findViewById(R.id.campusmap_mapview);
		schoolLayout = (LinearLayout) findViewById(R.id.campusmap_schoollayout);
		desTV = (TextView) findViewById(R.id.campusmap_des);
		searchET = (EditText) findViewById(R.id.campusmap_search_edit);
		resultLV = (ListView) findViewById(R.id.campusmap_search_list);
		findViewById(R.id.campusmap_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		resultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CampusmapActivity.this, CampusDetailActivity.class);
				intent.putExtra("id", results.get(position).getId());
				startActivity(intent);
			}
		});
		showLoadingDialog(null);
		CampusmapHttpManager.getInstance(this).getCampusmap(this, CampusmapHttpHelper.CAMPUSMAP_URL, new Reply() {
			@Override
			void onData(Object data) throws Exception {
				// Both parsing and display run inside the Reply's try, so any failure here shows
				// the server-exception toast.
				showCampusmap(parseCampusmap((JSONObject) data));
			}
		});
	}

	/** A reply of the map service, handed to the UI thread: its data, or the failure's toast. */
	private abstract class Reply implements IHttpResponseListener {
		abstract void onData(Object data) throws Exception;

		@Override
		public void doHttpResponse(final String result) {
			mHandler.post(new Runnable() {
				public void run() {
					closeLoadingDialog();
					try {
						JSONObject jsonp = new JSONObject(result).getJSONObject("jsonp");
						// Any code other than 1 shows the server's msg and skips onData, so onData
						// only ever sees the data of a successful reply.
						if (jsonp.optInt("code") != 1) {
							Utility.showToast(CampusmapActivity.this, jsonp.optString("msg"));
							return;
						}
						// The data is an object for the map and campus replies and an array for
						// the search. Each onData casts it, and a wrong shape throws into the
						// toast below.
						onData(jsonp.get("data"));
					} catch (Exception e) {
						Utility.showToast(CampusmapActivity.this, R.string.public_server_exception);
					}
				}
			});
		}

		@Override
		public void onError(final String errString) {
			mHandler.post(new Runnable() {
				public void run() {
					closeLoadingDialog();
					Utility.showToast(CampusmapActivity.this, errString);
				}
			});
		}
	}

	/**
	 * mapCenter and schoolList must be present or this throws. Missing fields inside them become
	 * empty strings, which later fail in point or center and still end in the server-exception
	 * toast.
	 */
	private static CampusmapEntity parseCampusmap(JSONObject data) throws Exception {
		CampusmapEntity campusmap = new CampusmapEntity();
		JSONObject center = data.getJSONObject("mapCenter");
		CampusmapEntity_mapcenter mapCenter = new CampusmapEntity_mapcenter();
		mapCenter.setCenterX(center.optString("centerX"));
		mapCenter.setCenterY(center.optString("centerY"));
		mapCenter.setCenterLevel(center.optString("centerLevel"));
		mapCenter.setCenterName(center.optString("centerName"));
		campusmap.setMapCenterEntity(mapCenter);
		ArrayList<CampusmapEntity_school> schools = new ArrayList<CampusmapEntity_school>();
		JSONArray list = data.getJSONArray("schoolList");
		for (int i = 0; i < list.length(); i++) {
			CampusmapEntity_school school = new CampusmapEntity_school();
			school.setId(list.getJSONObject(i).optString("id"));
			school.setName(list.getJSONObject(i).optString("name"));
			schools.add(school);
		}
		campusmap.setSchoolList(schools);
		return campusmap;
	}

	private static CampusmapSchoolBulidEntity parseBulid(JSONObject item) {
		CampusmapSchoolBulidEntity bulid = new CampusmapSchoolBulidEntity();
		bulid.setId(item.optString("id"));
		bulid.setName(item.optString("name"));
		bulid.setX(item.optString("x"));
		bulid.setY(item.optString("y"));
		bulid.setImage(item.optString("image"));
		bulid.setDes(item.optString("des"));
		return bulid;
	}

	/** x is the longitude, y the latitude. */
	private static GeoPoint point(String x, String y) {
		// Scales degrees to the integer microdegrees GeoPoint takes, latitude first: x "113.5" and
		// y "22.75" give GeoPoint(22750000, 113500000). The cast drops any digits past the sixth
		// decimal.
		return new GeoPoint((int) (Double.parseDouble(y) * 1E6), (int) (Double.parseDouble(x) * 1E6));
	}

	private void center(String x, String y, String level) {
		mapView.getController().setCenter(point(x, y));
		// The level string is the zoom, so "16" becomes 16.0.
		mapView.getController().setZoom(Float.parseFloat(level));
	}

	private void showCampusmap(CampusmapEntity campusmap) {
		CampusmapEntity_mapcenter mapCenter = campusmap.getMapCenterEntity();
		center(mapCenter.getCenterX(), mapCenter.getCenterY(), mapCenter.getCenterLevel());
		// Cleared first so that a second map reply does not add a second row of buttons.
		schoolLayout.removeAllViews();
		for (final CampusmapEntity_school school : campusmap.getSchoolList()) {
			Button button = new Button(this);
			button.setText(school.getName());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseSchool(school.getId());
				}
			});
			// Zero width with weight 1 gives each campus button an equal share of the row.
			schoolLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** Loads the campus, whose buildings the search then looks in; the last campus's results and popup go. */
	private void chooseSchool(String id) {
		// Saved before the request, so the stored campus changes even if its load fails.
		ShareprefenceUtil.setCapusmap_areaID(this, id);
		// Hides any popup still open on the previous campus's overlay before the new campus
		// replaces it.
		for (Overlay overlay : mapView.getOverlays()) {
			((CampusmapOverlay) overlay).hidePopOverlay();
		}
		// Cleared and hidden before the request, so rows from the old campus cannot be tapped
		// while the new one loads.
		results.clear();
		resultLV.setVisibility(View.GONE);
		showLoadingDialog(null);
		// The campus id is appended to the area URL as it is.
		CampusmapHttpManager.getInstance(this).getSchoolArea(CampusmapHttpHelper.SCHOOLAREA_URL + id, this, new Reply() {
			@Override
			void onData(Object data) throws Exception {
				JSONObject area = (JSONObject) data;
				CampusmapSchoolareaEntity schoolArea = new CampusmapSchoolareaEntity();
				schoolArea.setCenterX(area.optString("centerX"));
				schoolArea.setCenterY(area.optString("centerY"));
				schoolArea.setCenterMapLevel(area.optString("centerMapLevel"));
				schoolArea.setCenterName(area.optString("centerName"));
				schoolArea.setCenterDesciption(area.optString("centerDesciption"));
				ArrayList<CampusmapSchoolBulidEntity> bulidList = new ArrayList<CampusmapSchoolBulidEntity>();
				// bulidList is required, while the center fields are optional strings.
				JSONArray list = area.getJSONArray("bulidList");
				for (int i = 0; i < list.length(); i++) {
					bulidList.add(parseBulid(list.getJSONObject(i)));
				}
				schoolArea.setBulidList(bulidList);
				showSchoolArea(schoolArea);
			}
		});
	}

	private void showSchoolArea(CampusmapSchoolareaEntity schoolArea) {
		center(schoolArea.getCenterX(), schoolArea.getCenterY(), schoolArea.getCenterMapLevel());
		desTV.setText(schoolArea.getCenterName() + "\n" + schoolArea.getCenterDesciption());
		// One overlay holds every building of the campus, each item keyed by the building id and
		// labelled with its name.
		CampusmapOverlay overlay = new CampusmapOverlay(this, getResources().getDrawable(R.drawable.pic_here), mapView);
		for (CampusmapSchoolBulidEntity bulid : schoolArea.getBulidList()) {
			overlay.addItem(new OverlayItem(point(bulid.getX(), bulid.getY()), bulid.getId(), bulid.getName()));
		}
		// Clearing before adding leaves only the current campus's markers, and refresh redraws the
		// map with them.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(overlay);
		mapView.refresh();
	}

	private void search() {
		String text = searchET.getText().toString().trim();
		// Text made only of whitespace counts as empty and sends no request.
		if (text.length() == 0) {
			Utility.showToast(this, R.string.Campusmap_search_empty);
			return;
		}
		showLoadingDialog(null);
		// Encoded with the single-argument URLEncoder.encode, which uses the platform default
		// charset.
		CampusmapHttpManager.getInstance(this).getSchoolAreaSearch(URLEncoder.encode(text), this, new Reply() {
			@Override
			void onData(Object data) throws Exception {
				JSONArray list = (JSONArray) data;
				results.clear();
				ArrayList<String> names = new ArrayList<String>();
				for (int i = 0; i < list.length(); i++) {
					results.add(parseBulid(list.getJSONObject(i)));
					// results and names grow in the same loop, so index i of the list adapter is
					// index i of results.
					names.add(results.get(i).getName());
				}
				resultLV.setAdapter(new ArrayAdapter<String>(CampusmapActivity.this, android.R.layout.simple_list_item_1, names));
				resultLV.setVisibility(View.VISIBLE);
				// An empty answer still shows the list, now empty, together with the no-result
				// toast.
				if (names.isEmpty()) {
					Utility.showToast(CampusmapActivity.this, R.string.Campusmap_search_none);
				}
			}
		});
	}
}
