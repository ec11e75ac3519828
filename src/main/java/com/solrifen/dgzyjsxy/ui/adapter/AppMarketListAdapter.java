/*
 * Lists market apps, each row with one action button whose label and enabled state follow the
 * app's added flag and any download in progress. Apps of type "3" are downloaded as a zip by the
 * shared download manager, unpacked into the JS zip folder and then added; other types are added
 * at once. Adding is two GET requests in a row: the add call, then a request for the home list,
 * parsed by ParseJson.parseHomeJson. UI work from these callbacks is posted to the main looper
 * through mHandler, and a finished add marks the app added, redraws the list and broadcasts the
 * change to home.
 */
package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.component.http.AppMarketDownloadManager;
import com.solrifen.dgzyjsxy.component.http.FileManager;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.model.AppEntity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;

/**
 * The market's apps, each with its button: a web app is added to the user's home; an offline
 * app is downloaded (with its progress) and unpacked first. Home's tiles are then rebuilt.
 */
public class AppMarketListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AppEntity> mAppList;
	/**
	 * Bound to the main looper so download and HTTP callbacks can touch views and show toasts from
	 * whatever thread they arrive on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public AppMarketListAdapter(Context context, ArrayList<AppEntity> appList) {
		mContext = context;
		mAppList = appList;
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.appmarket_item, parent, false);
		final AppEntity app = mAppList.get(position);
		ImageLoader.getInstance().displayImage(HttpHelper.HEAD_URL + app.getImgSrc(),
				(ImageView) view.findViewById(R.id.appmarket_item_img), R.drawable.icon);
		((TextView) view.findViewById(R.id.appmarket_item_name)).setText(app.getName());
		((TextView) view.findViewById(R.id.appmarket_item_des)).setText(app.getDes());
		Button button = (Button) view.findViewById(R.id.appmarket_item_btn);
		// A non-null progress means the download manager is handling this app, so the disabled
		// button keeps a second tap from starting it again.
		Integer progress = AppMarketDownloadManager.getInstance().getProgress(app);
		button.setEnabled(!app.isAdded() && progress == null);
		if (app.isAdded()) {
			button.setText(R.string.appmarket_added);
		} else if (progress != null) {
			// The progress value fills the format argument of the downloading label.
			button.setText(mContext.getString(R.string.appmarket_downloading, progress));
		} else {
			// Type "3" apps must be downloaded before they can be added, so their button reads
			// download.
			button.setText("3".equals(app.getAppType()) ? R.string.appmarket_download : R.string.appmarket_add);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("3".equals(app.getAppType())) {
					download(app);
				} else {
					add(app, false);
				}
			}
		});
		return view;
	}

	private void download(final AppEntity app) {
		// The zip is named after the app's code and unpacked into the same folder it was saved in.
		final String zipName = app.getCodeApp() + ".zip";
		AppMarketDownloadManager.getInstance().startThread(mContext, HttpHelper.HEAD_URL + app.getZipPath(), "",
				MyConstant.JS_ZIP_PATH, zipName, app, new AppMarketDownloadManager.DownloadAppListener() {
					@Override
					public void beginDownload() {
					}

					@Override
					public void downloading() {
					}

					@Override
					public void downloadSuccess(String name, Object tag) {
						try {
							// An unzip failure is reported as a download error, and the app is not
							// added.
							FileManager.getInstance().unZipFolder(MyConstant.JS_ZIP_PATH + "/" + zipName, MyConstant.JS_ZIP_PATH);
							add(app, true);
						} catch (Exception e) {
							downloadErr(e.getMessage());
						}
					}

					@Override
					public void downloadErr(String err) {
						mHandler.post(new Runnable() {
							public void run() {
								Utility.showToast(mContext, R.string.HomeGridView_update_fail);
							}
						});
					}
				});
	}

	/** Adds the app to the user's home on the server, then takes the home's new app list. */
	private void add(final AppEntity app, final boolean downloaded) {
		request(HttpHelper.APPMARKET_ADD_URL + app.getAppId(), new Reply() {
			@Override
			void onReply(String result, ParseJson.ParseJsonListener errListener) {
				// Only a non-null parse result goes on to the home request; errors the parser
				// reports through errListener are toasted by Reply.
				if (ParseJson.parseResultMsg(result, errListener) != null) {
					takeHome(app, downloaded);
				}
			}
		});
	}

	private void takeHome(final AppEntity app, final boolean downloaded) {
		request(HttpHelper.HOME_URL, new Reply() {
			@Override
			void onReply(String result, ParseJson.ParseJsonListener errListener) {
				// A null result ends the add here, with the app left unmarked and the list
				// unchanged.
				if (ParseJson.parseHomeJson(mContext, result, errListener) == null) {
					return;
				}
				if (downloaded) {
					// The downloaded state is recorded in the app-list database only for zip apps,
					// keyed by their code.
					ApplistDBManager.getInstance(mContext).setHomeAppdownloadState(app.getCodeApp(), true);
				}
				app.setAdded(true);
				// The list redraw and the broadcast must run on the main thread; the broadcast
				// lets home rebuild its tiles.
				mHandler.post(new Runnable() {
					public void run() {
						notifyDataSetChanged();
						mContext.sendBroadcast(new Intent(HomeActivity.UPDATEAPPLIST_BR));
					}
				});
			}
		});
	}

	private void request(String url, Reply reply) {
		// Every request is a plain GET with no body; the reply object receives both the response
		// and any HTTP error.
		new HttpTask().start(new RequestObject(mContext, url, null), 0, HttpTask.REQUEST_TYPE_GET, reply);
	}

	/** A reply of the server; a failure shows its message. */
	private abstract class Reply implements IHttpResponseListener {
		abstract void onReply(String result, ParseJson.ParseJsonListener errListener);

		@Override
		public void doHttpResponse(String result) {
			// Parse errors are routed to the same onError as HTTP errors, so both end in a toast
			// on the main thread.
			onReply(result, new ParseJson.ParseJsonListener() {
				@Override
				public void parseJsonErr(String errMessage) {
					onError(errMessage);
				}
			});
		}

		@Override
		public void onError(final String errString) {
			mHandler.post(new Runnable() {
				public void run() {
					Utility.showToast(mContext, errString);
				}
			});
		}
	}
}
