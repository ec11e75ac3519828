/*
 * Shows two tabs of scene images: a paged waterfall of camera images that can be filtered by
 * school area and type, and a paged list of hot images. Requests go through SceneHttpHelper, whose
 * results arrive on mHandler; msg.what picks which refresh method updates the shared backing lists
 * before the adapters are notified. The two page counters hold the next page to fetch, and a value
 * of zero or below removes the footer and stops further paging. Broadcast receivers registered in
 * onCreate and unregistered in onDestroy replace single entries that another screen sends back.
 */
package com.solrifen.dgzyjsxy.app.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.scene.adapter.Scene_HotimgAdapter;
import com.solrifen.dgzyjsxy.app.scene.adapter.Scene_WaterfallAdapter;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgEntity;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgObj;
import com.solrifen.dgzyjsxy.app.scene.domain.categoryEntity;
import com.solrifen.dgzyjsxy.app.scene.http.SceneHttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.ui.widget.multi.MultiColumnListView;
import com.solrifen.dgzyjsxy.ui.widget.multi.WaterfallListView;
import com.solrifen.dgzyjsxy.ui.widget.multi.internal.PLA_AdapterView;
import com.solrifen.dgzyjsxy.ui.widget.wheeltext.DatePickWheelDialog;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneActivity extends BasicActivity {

    private static final String TAG = "SceneActivity";

    /**
     * Sent as the "type" extra to ScenePagerActivity so it knows which list it was given.
     */
    public static final String TYPE_CAMERAIMG = "type_cameraimg";

    public static final String TYPE_HOTIMG = "type_hotimg";

    /**
     * Broadcast action that cameraimgBR listens on; HOT_IMG_BR below plays the same role for
     * hotimgBR.
     */
    public static final String CAMERA_IMG_BR = "camera_img_br";

    public static final String HOT_IMG_BR = "hot_img_br";

    private Context context;

    private LinearLayout mi_titleBackBtn;

    private TextView cameraImgBtn;

    private TextView hotImgBtn;

    private ImageView cameraImgBtnUnderline;

    private ImageView hotImgBtnUnderline;

    // scene_main_cameraimg_layout
    private LinearLayout cameraimg_Layout;

    private View cameraimg_footView;

    private WaterfallListView cameraimg_WaterLV;

    private Scene_WaterfallAdapter cameraimg_WaterAdapter;

    private TextView schoolZ;

    /**
     * Filter text from the wheel dialog in the form "areaName|typeName"; it stays null until the
     * user confirms, so getArea and getType return null for every request before that.
     */
    private String spinner;

    private DatePickWheelDialog datePickWheelDialog;

    private List<SceneCameraImgEntity> cameraImg_sciList = new ArrayList<SceneCameraImgEntity>();

    // scene_main_hotimg_layout
    private LinearLayout hotimg_Layout;

    private View hotimg_footView;

    private ListView hotimg_listview;

    private Scene_HotimgAdapter hotimg_adapter;

    private List<SceneCameraImgEntity> hotImg_sciList = new ArrayList<SceneCameraImgEntity>();

    /**
     * Stays true until the first MSG_HOTIMG arrives; the hot tab's click handler requests the
     * first hot page only while it is true.
     */
    private boolean isInitHotimg = true;

    /**
     * Next camera page to request, overwritten by the server's next-page value in
     * refreshCameraImg; zero or below means there are no more pages.
     */
    private int cameraImgCurPage = 1;

    private int hotImgCurPage = 1;

    /**
     * Replaced by the server's lists on each MSG_CAMERAIMG with an "all" entry put at index 0; the
     * filter dialog opens only when both lists are non-empty.
     */
    private List<categoryEntity> category = new ArrayList<categoryEntity>();

    private List<categoryEntity> schoolAreaList = new ArrayList<categoryEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_main);

        this.context = this;
        findView();
        initTitleView();

        // init cameraImg
        setCameraimg();
        // init hotImg
        setHotimg();

        // Selects the camera tab before the network check, so either the content or its error
        // layout is shown under it.
        showDefaultView();

        if (Utility.CheckNetwork(this)) {
            showContentLayout(0);
            showLoadingDialog(null);
            // First load asks for page 1 with no area or type, because spinner is still null.
            SceneHttpHelper.getCameraimg(this, cameraImgCurPage, mHandler, false, getArea(), getType());
        } else {
            showNetworkErrLayout(true, 0);
        }


        // 注册广播
        registerReceiver(cameraimgBR, new IntentFilter(CAMERA_IMG_BR));
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(hotimgBR, new IntentFilter(HOT_IMG_BR));
    }

    private void findView() {
        mi_titleBackBtn = (LinearLayout) findViewById(R.id.scene_main_title_back);
        cameraImgBtn = (TextView) findViewById(R.id.scene_main_title_cameraimg);
        hotImgBtn = (TextView) findViewById(R.id.scene_main_title_hotimg);
        cameraImgBtnUnderline = (ImageView) findViewById(R.id.scene_main_title_cameraimg_underline);
        hotImgBtnUnderline = (ImageView) findViewById(R.id.scene_main_title_hotimg_underline);

        // 界面布局
        cameraimg_Layout = (LinearLayout) findViewById(R.id.scene_main_cameraimg_layout);
        cameraimg_WaterLV = (WaterfallListView) findViewById(R.id.scene_main_cameraimg_waterfall);
        hotimg_Layout = (LinearLayout) findViewById(R.id.scene_main_hotimg_layout);
        hotimg_listview = (ListView) findViewById(R.id.scene_main_hotimg_listview);

        schoolZ = (TextView) findViewById(R.id.school_zone);
        schoolZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are filled only by a successful MSG_CAMERAIMG, so before that a tap
                // just shows a toast.
                if (category != null && schoolAreaList != null && category.size() > 0 && schoolAreaList.size() > 0) {
                    datePickWheelDialog = new DatePickWheelDialog.Builder(
                            SceneActivity.this, R.style.custom_dialog_style, category, schoolAreaList)
                            .setPositiveButton(
                                    getString(R.string.public_confirm),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Stores the chosen "area|type" names that getArea and
                                            // getType split on.
                                            spinner = datePickWheelDialog.getSekectString();
                                            datePickWheelDialog.dismiss();
                                            if (datePickWheelDialog.getZone() != null && datePickWheelDialog.getType() != null) {
                                                // Saves both wheel positions so the next dialog
                                                // reopens at the same choice.
                                                ShareprefenceUtil.setWheelViewLocation(context, datePickWheelDialog.getZone().getCurrent(), datePickWheelDialog.getType().getCurrent());
                                            }
                                            cameraimg_WaterLV.setSelection(0);
                                            showLoadingDialog(null);
                                            // Waits 3000 ms on a background thread, then posts
                                            // -111; mHandler was created on the main thread, so
                                            // the reload itself runs there.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(3000);
                                                        mHandler.sendEmptyMessage(-111);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }.start();

                                        }


                                    }).setNegativeButton(getString(R.string.cancel_d), null).create();
                    datePickWheelDialog.show();
                    // Restores the wheel positions saved by an earlier confirm, read under the
                    // keys "area" and "type".
                    if (datePickWheelDialog.getZone() != null && datePickWheelDialog.getType() != null) {
                        datePickWheelDialog.getZone().setCurrentItem(
                                ShareprefenceUtil.getWheelViewLocation(context, "area"));
                        datePickWheelDialog.getType().setCurrentItem(
                                ShareprefenceUtil.getWheelViewLocation(context, "type"));
                    }
                } else {
                    Utility.showToast(SceneActivity.this, R.string.scene_no_picture_type);
                }


            }
        });
    }

    private void initTitleView() {
        mi_titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        cameraImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible underline marks the active tab, so a tap on the tab already shown does
                // nothing.
                if (cameraImgBtnUnderline.getVisibility() != View.VISIBLE) {
                    if (cameraimg_WaterLV.getVisibility() == View.VISIBLE) {
                        showCameraimgLayout();
                    } else {
                        // The list is hidden only after an error, so this redraws the error view
                        // from the current network state: a reload image when offline, the no-data
                        // image otherwise.
                        showNetworkErrLayout(!Utility.CheckNetwork(context), 0);
                    }
                    schoolZ.setVisibility(View.VISIBLE);
                }
            }
        });

        hotImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotImgBtnUnderline.getVisibility() != View.VISIBLE) {
                    if (hotimg_listview.getVisibility() == View.VISIBLE) {
                        showHotimgLayout();
                    } else {
                        showNetworkErrLayout(!Utility.CheckNetwork(context), 1);
                    }
                    // hotImg
                    if (isInitHotimg) {
                        if (!Utility.CheckNetwork(context)) {
                            showNetworkErrLayout(true, 1);
                        } else {
                            showHotimgLayout();
                            showLoadingDialog(null);
                            SceneHttpHelper.getHotimg(SceneActivity.this, hotImgCurPage, mHandler);
                        }
                    }
                    // Hidden on this tab because the hot image request takes no area or type.
                    schoolZ.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setCameraimg() {
        // The adapter shares the cameraImg_sciList instance, so refreshes clear and add to that
        // list and call notifyDataSetChanged instead of replacing it.
        cameraimg_WaterAdapter = new Scene_WaterfallAdapter(this, cameraImg_sciList, screenWidth, 1);
        cameraimg_footView = getLayoutInflater().inflate(R.layout.scene_footerview, null);
        cameraimg_WaterLV.addFooterView(cameraimg_footView);

        cameraimg_WaterLV.setAdapter(cameraimg_WaterAdapter);

        cameraimg_WaterLV.setonRefreshListener(new WaterfallListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for page 1 with the current filter; the result goes through
                // the same path as the first load, which clears the list.
                SceneHttpHelper.getCameraimg(SceneActivity.this, 1, mHandler, false, getArea(), getType());
            }
        });

        cameraimg_WaterLV.setOnLoadMoreListener(new MultiColumnListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore cameraImgCurPage: " + cameraImgCurPage);
                // After the last page cameraImgCurPage is zero or below, so no further requests
                // are made.
                if (cameraImgCurPage > 0) {
                    SceneHttpHelper.getCameraimg(SceneActivity.this, cameraImgCurPage, mHandler, true, getArea(), getType());
                }
            }
        });

        cameraimg_WaterLV.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("type", TYPE_CAMERAIMG);
                // Subtracts one so the index matches cameraImg_sciList: position 1 opens entry 0.
                intent.putExtra("position", position - 1);
                // The cast holds because this field is always the ArrayList created at its
                // declaration; refreshes only clear and add to it.
                intent.putExtra("sciList", (Serializable) cameraImg_sciList);
                intent.setClass(SceneActivity.this, ScenePagerActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setHotimg() {
        hotimg_adapter = new Scene_HotimgAdapter(this, hotImg_sciList, screenWidth);
        hotimg_footView = getLayoutInflater().inflate(R.layout.scene_footerview, null);
        // A plain ListView on older platform versions needs footers added before setAdapter, so
        // the order here matters.
        hotimg_listview.addFooterView(hotimg_footView);

        hotimg_listview.setAdapter(hotimg_adapter);
        hotimg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.putExtra("type", TYPE_HOTIMG);
                // Unlike the waterfall, the row position is used as the list index directly.
                intent.putExtra("position", arg2);
                intent.putExtra("sciList", (Serializable) hotImg_sciList);
                intent.setClass(SceneActivity.this, ScenePagerActivity.class);
                startActivity(intent);
            }
        });
        hotimg_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the footer, so with 20 entries plus the footer the count
                    // is 21 and the fetch starts when position 20 is visible and scrolling stops.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // The footer-count check stops paging after the footer is removed, either
                        // on the last page or after MSG_HOTIMG_ERROR.
                        if (hotImgCurPage > 0 && hotimg_listview.getFooterViewsCount() > 0) {
                            SceneHttpHelper.getHotimg(SceneActivity.this, hotImgCurPage, mHandler);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * 加载默认显示的界面
     */
    private void showDefaultView() {
        showCameraimgLayout();
    }

    private void refreshCameraImg(SceneCameraImgObj sciObj, boolean isClear) {
        // Always brings the camera tab forward, even if the results arrive while the hot tab is
        // shown.
        showContentLayout(0);
        cameraImgCurPage = sciObj.getNextPage();
        // Removing the footer also marks the end for onLoadMore, which checks the same counter.
        if (cameraImgCurPage <= 0) {
            cameraimg_WaterLV.removeFooterView(cameraimg_footView);
        }

        List<SceneCameraImgEntity> _returnList = sciObj.getImgList();
        // A null list leaves the current entries untouched, even when isClear is true.
        if (_returnList != null) {
            // True for first loads, refreshes and filter changes, so results from an older filter
            // are dropped; false for appended pages.
            if (isClear) {
                cameraImg_sciList.clear();
            }
            cameraImg_sciList.addAll(_returnList);
            cameraimg_WaterAdapter.notifyDataSetChanged();
        }
    }

    private void refreshHotImg(SceneCameraImgObj sciObj) {
        // The hot list is only ever appended to; nothing in this class clears it.
        hotImgCurPage = sciObj.getNextPage();
        if (hotImgCurPage <= 0) {
            hotimg_listview.removeFooterView(hotimg_footView);
        }

        List<SceneCameraImgEntity> _returnList = sciObj.getImgList();
        if (_returnList != null) {
            hotImg_sciList.addAll(_returnList);
            hotimg_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created on the main thread as a field, so every result and the delayed -111 message are
     * handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, whatever its outcome, so the loading dialog and the
            // waterfall's refresh and load-more indicators always end.
            closeLoadingDialog();
            if (cameraimg_WaterLV != null) {
                cameraimg_WaterLV.onRefreshComplete();
                cameraimg_WaterLV.onLoadMoreComplete();
            }
            switch (msg.what) {
                // Sent by the filter dialog's confirm thread; reloads page 1 with the newly chosen
                // area and type.
                case -111:
                    SceneHttpHelper.getCameraimg(SceneActivity.this, 1, mHandler, false, getArea(), getType());
                    break;
                case SceneHttpHelper.MSG_LIST_ERROR:
                    String errMsg_scene = (String) msg.obj;
                    // Falls back to a generic text when the server message is null or empty, then
                    // the whole activity closes.
                    errMsg_scene = (errMsg_scene == null || errMsg_scene.length() == 0) ? HttpTask.HTTPCONNECT_ERROR_UNKNOWN_STR
                            : errMsg_scene;
                    Utility.showToast(SceneActivity.this, errMsg_scene);
                    finish();
                    break;
                case SceneHttpHelper.MSG_CAMERAIMG:
                    // Both "all" entries have an empty code, so choosing "all" makes getArea or
                    // getType return "" rather than null.
                    categoryEntity allType = new categoryEntity();
                    categoryEntity all = new categoryEntity();
                    all.setCode("");
                    allType.setCode("");
                    all.setName(getString(R.string.all_school));
                    allType.setName(getString(R.string.all_classify));
                    SceneCameraImgObj cameraImg_sciObj = (SceneCameraImgObj) msg.obj;
                    category = cameraImg_sciObj.getCategory();
                    category.add(0, allType);
                    schoolAreaList = cameraImg_sciObj.getSchoolAreaList();
                    schoolAreaList.add(0, all);
                    // An empty result shows the no-data image (isNoNet false) in place of the
                    // waterfall.
                    if (cameraImg_sciObj == null || cameraImg_sciObj.getImgList() == null
                            || cameraImg_sciObj.getImgList().size() == 0) {
                        showNetworkErrLayout(false, 0);
                    } else {
                        // The filter button appears only once camera images have loaded.
                        schoolZ.setVisibility(View.VISIBLE);
                        refreshCameraImg(cameraImg_sciObj, true);
                    }
                    break;
                case SceneHttpHelper.MSG_HOTIMG:
                    // Cleared on any MSG_HOTIMG, even an empty one, so going back to the tab does
                    // not re-request the first page.
                    isInitHotimg = false;
                    SceneCameraImgObj hotImage_sciObj = (SceneCameraImgObj) msg.obj;
                    if (hotImage_sciObj == null || hotImage_sciObj.getImgList() == null
                            || hotImage_sciObj.getImgList().size() == 0) {
                        showNetworkErrLayout(false, 1);
                    } else {
                        refreshHotImg(hotImage_sciObj);
                    }
                    break;

                case SceneHttpHelper.MSG_CAMERAIMG_MORE:
                    SceneCameraImgObj more_cameraImg_sciObj = (SceneCameraImgObj) msg.obj;
                    // isClear is false, so the next page is appended to the entries already shown.
                    refreshCameraImg(more_cameraImg_sciObj, false);
                    break;
                case SceneHttpHelper.MSG_HOTIMG_ERROR:
                    // Removing the footer makes the scroll listener stop asking for more hot pages
                    // after an error.
                    if (hotimg_listview.getFooterViewsCount() > 0) {
                        hotimg_listview.removeFooterView(hotimg_footView);
                    }
                    String _errMsg_hotimg = (String) msg.obj;
                    _errMsg_hotimg = (_errMsg_hotimg == null || _errMsg_hotimg.length() == 0) ? HttpTask.HTTPCONNECT_ERROR_UNKNOWN_STR
                            : _errMsg_hotimg;
                    Utility.showToast(SceneActivity.this, _errMsg_hotimg);
                    break;
            }
        }

    };

    // 更新拍摄图片列表项的广播接收器
    public BroadcastReceiver cameraimgBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1 and fails the range check; with 10 entries, index 3
            // replaces the fourth one in place.
            int index = intent.getIntExtra("index", -1);
            Serializable indexObj = intent.getSerializableExtra("indexObj");
            if (index >= 0 && index < cameraImg_sciList.size() && indexObj instanceof SceneCameraImgEntity) {
                cameraImg_sciList.set(index, (SceneCameraImgEntity) indexObj);
                cameraimg_WaterAdapter.notifyDataSetChanged();
            }
        }
    };

    // 更新热门图片列表项的广播接收器
    public BroadcastReceiver hotimgBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra("index", -1);
            Serializable indexObj = intent.getSerializableExtra("indexObj");
            // Same rule as cameraimgBR, applied to the hot list: only an in-range index with an
            // entry of the expected type replaces anything.
            if (index >= 0 && index < hotImg_sciList.size() && indexObj instanceof SceneCameraImgEntity) {
                hotImg_sciList.set(index, (SceneCameraImgEntity) indexObj);
                hotimg_adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 销毁广播
        unregisterReceiver(cameraimgBR);
        // Matches the two registerReceiver calls in onCreate.
        unregisterReceiver(hotimgBR);
    }

    // =================================================
    private void showCameraimgLayout() {
        // The active tab gets scene_title_name_color and the other white; the underline visibility
        // set here is what the tab click handlers test.
        cameraImgBtn.setTextColor(getResources().getColor(R.color.scene_title_name_color));
        hotImgBtn.setTextColor(getResources().getColor(R.color.white));
        cameraimg_Layout.setVisibility(View.VISIBLE);
        cameraimg_WaterLV.setVisibility(View.VISIBLE);
        // Hides the error view inside the camera layout, so showing content also clears any
        // earlier error.
        cameraimg_Layout.findViewById(R.id.network_error_layout).setVisibility(View.GONE);
        hotimg_Layout.setVisibility(View.GONE);
        cameraImgBtnUnderline.setVisibility(View.VISIBLE);
        hotImgBtnUnderline.setVisibility(View.INVISIBLE);
    }

    private void showHotimgLayout() {
        cameraImgBtn.setTextColor(getResources().getColor(R.color.white));
        hotImgBtn.setTextColor(getResources().getColor(R.color.scene_title_name_color));
        cameraimg_Layout.setVisibility(View.GONE);
        hotimg_Layout.setVisibility(View.VISIBLE);
        hotimg_listview.setVisibility(View.VISIBLE);
        hotimg_Layout.findViewById(R.id.network_error_layout).setVisibility(View.GONE);
        cameraImgBtnUnderline.setVisibility(View.INVISIBLE);
        hotImgBtnUnderline.setVisibility(View.VISIBLE);
    }

    /**
     * 加载内容显示
     *
     * @param which 0:cameraimg ; 1:hotimg
     */
    private void showContentLayout(int which) {
        // Values other than 0 and 1 change nothing.
        switch (which) {
            case 0:
                showCameraimgLayout();
                break;
            case 1:
                showHotimgLayout();
                break;
        }
    }

    /**
     * 显示网络错误
     *
     * @param isNoNet true:fail; false : noimg
     * @param which   0:cameraimg ; 1:hotimg
     */
    private void showNetworkErrLayout(boolean isNoNet, int which) {
        // which must be 0 or 1, since networkIV is set only in those cases.
        ImageView networkIV = null;
        switch (which) {
            case 0:
                showCameraimgLayout();
                // The error view takes the list's place; the tab click handlers later read this
                // hidden state to show the error again.
                cameraimg_WaterLV.setVisibility(View.GONE);
                cameraimg_Layout.findViewById(R.id.network_error_layout).setVisibility(View.VISIBLE);
                networkIV = (ImageView) cameraimg_Layout.findViewById(R.id.network_error_layout_img);
                break;
            case 1:
                showHotimgLayout();
                hotimg_listview.setVisibility(View.GONE);
                hotimg_Layout.findViewById(R.id.network_error_layout).setVisibility(View.VISIBLE);
                networkIV = (ImageView) hotimg_Layout.findViewById(R.id.network_error_layout_img);
                break;
        }
        // isNoNet true shows a clickable reload image; false shows the no-data image with clicks
        // turned off.
        if (isNoNet) {
            Utility.showToast(SceneActivity.this, R.string.public_none_network);
            networkIV.setClickable(true);
            networkIV.setBackgroundResource(R.drawable.blank_pic_reload);
            networkIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.CheckNetwork(SceneActivity.this)) {
                        showContentLayout(0);
                        showLoadingDialog(null);
                        // The reload always refetches camera images at cameraImgCurPage and
                        // switches to the camera tab, even when the error was shown on the hot
                        // tab.
                        SceneHttpHelper.getCameraimg(SceneActivity.this, cameraImgCurPage, mHandler, false, getArea(), getType());
                    } else {
                        Utility.showToast(SceneActivity.this, R.string.public_none_network);
                    }
                }
            });
        } else {
            networkIV.setClickable(false);
            networkIV.setBackgroundResource(R.drawable.blank_pic_nodata);
        }
    }

    /**
     * Maps the type half of spinner back to its code by name. With spinner "North|Lab", the name
     * "Lab" is looked up in category; the last match wins, and null is returned when no filter is
     * chosen or no name matches.
     */
    private String getType() {
        String type = null;
        if (category != null && spinner != null) {
            for (int i = 0; i < category.size(); i++) {
                if (category.get(i).getName().equals(spinner.toString().split("\\|")[1])) {
                    type = category.get(i).getCode();
                }
            }
            return type;
        } else {
            return type;
        }
    }

    /**
     * Does the same as getType for the area half: with "North|Lab", "North" is looked up in
     * schoolAreaList and its code returned.
     */
    private String getArea() {
        String area = null;
        if (schoolAreaList != null && spinner != null) {
            for (int i = 0; i < schoolAreaList.size(); i++) {
                if (schoolAreaList.get(i).getName().equals(spinner.toString().split("\\|")[0])) {
                    area = schoolAreaList.get(i).getCode();
                }
            }
            return area;
        } else {
            return area;
        }
    }
}
