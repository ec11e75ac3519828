/*
 * Shows one area's directory as an expandable list of departments with their people. onCreate
 * requests the departments for the codeDept extra through IContactDpmLogic, and handleStateMessage
 * takes the reply. Entries whose codeDept is not "-1" become groups in mContactDpmList, a list the
 * adapter shares. People of the "-1" department are read from ContactDetailDbAdapter and inflated
 * into a header above the groups. A group's child count comes from its userCount string, and each
 * child row is read from the same local database when it is drawn. setPeopleDetail fills both
 * header rows and child rows, so both dial and open details the same way.
 */
package com.solrifen.dgzyjsxy.app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.contact.db.ContactDetailDbAdapter;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactDepartmentModel;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactDetailModel;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactDpmLogic;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ContactMsgType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 校内黄页部门列表
 */
public class ContactDepartmentActivity_2 extends BasicActivity {
  private static final String TAG = "ContactDepartmentActivity_2";
  private static Context mContext;
  private ExpandableListView mListview;
  private ContactDpmAdapter mAdapter;
  // 没有部门ID的人员所在LinearLayout
  private LinearLayout mHeaderdpmLayout;
  // 主Content布局
  private LinearLayout contentLayout;

  // 空白的网络错误提示
  private RelativeLayout networkErrLayout;
  private IContactDpmLogic iContactDpmLogic;

  private String codeDeptStr = "";
  /**
   * People listed in the header; replaced by each setHeaderDpmLayout call.
   */
  private List<ContactDetailModel> noDpmDetailList = new ArrayList<ContactDetailModel>();
  /**
   * Groups shown by the adapter, which holds this same list, so it is cleared and refilled in
   * place.
   */
  private List<ContactDepartmentModel> mContactDpmList = new ArrayList<ContactDepartmentModel>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so the static getter returns this activity from then on, or
    // the latest created instance, until it is destroyed.
    mContext = this;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_department_2);
    findView();
    initView();
    // Closed in handleStateMessage when the reply to the request below arrives.
    showLoadingDialog(null);
    codeDeptStr = getIntent().getStringExtra("codeDept");
    iContactDpmLogic.getContactDpmList(codeDeptStr);
  }

  @Override
  protected void onDestroy() {
    // the static field keeps no destroyed screen
    if (mContext == this) {
      mContext = null;
    }
    super.onDestroy();
  }

  public static Context getContactDepartmentContext() {
    return mContext;
  }

  private void findView() {
    contentLayout = (LinearLayout) this.findViewById(R.id.contact_dpm2_contentlayout);
    networkErrLayout = (RelativeLayout) this.findViewById(R.id.network_error_layout);
    mListview = (ExpandableListView) this.findViewById(R.id.contactdpm2_listview);
  }

  private void initView() {
    String titileName = getIntent().getStringExtra("name");
    initTitle(titileName);
    mAdapter = new ContactDpmAdapter(this, mContactDpmList);
    mHeaderdpmLayout = new LinearLayout(this);
    mHeaderdpmLayout.setOrientation(LinearLayout.VERTICAL);
    // The header is added before setAdapter, as ListView requires on older platform versions; it
    // has no rows until setHeaderDpmLayout fills it.
    mListview.addHeaderView(mHeaderdpmLayout);
    mListview.setAdapter(mAdapter);
    // No group indicator or divider; the group row background set in getGroupView shows the
    // expanded state instead.
    mListview.setGroupIndicator(null);
    mListview.setDivider(null);
  }

  @Override
  protected void initLogic() {

    super.initLogic();
    iContactDpmLogic =
        (IContactDpmLogic) LogicBuilder.getInstance(this).getLogicByInterface(IContactDpmLogic.class);
  }

  @Override
  protected void handleStateMessage(Message msg) {

    super.handleStateMessage(msg);

    // Any reply closes the loading dialog, whatever its type; the content layout is shown only for
    // a successful list reply.
    closeLoadingDialog();
    switch (msg.what) {
      case ContactMsgType.WHAT_CONTACT_NONETWORK:
        showNetworkErrLayout(true);
        break;
      case ContactMsgType.WHAT_CONTACT_DPM_2_LIST:
        showContentLayout();
        noDpmDetailList.clear();
        mContactDpmList.clear();
        // Ends up holding the area ID of the last entry in the reply, and the header is loaded for
        // that one area only. For a reply [A: area 5, dept 10; B: area 5, dept -1], the groups are
        // [A] and the header lists the area-5 people of department -1.
        String areaID = "";
        @SuppressWarnings("unchecked")
        List<ContactDepartmentModel> _list = (List<ContactDepartmentModel>) msg.obj;
        // Both lists are already cleared at this point, so an empty reply shows the no-data
        // picture with no groups.
        if (_list == null || _list.size() <= 0) {
          showNetworkErrLayout(false);
          return;
        }

        int iLen = _list.size();
        for (int i = 0; i < iLen; i++) {
          ContactDepartmentModel dpmModel = _list.get(i);
          Log.d(TAG, "areaID: " + dpmModel.getAreaID() + " dpmID: " + dpmModel.getCodeDept());
          areaID = dpmModel.getAreaID();
          // 如果部门ID不为‘-1’,添加到List中 为‘-1’则表示没有部门ID的人员
          if (!"-1".equals(dpmModel.getCodeDept())) {
            mContactDpmList.add(dpmModel);
          }

        }

        setHeaderDpmLayout(areaID);
        mAdapter.notifyDataSetChanged();
        // Only the first group is opened automatically, and only when at least one group exists.
        if (mContactDpmList.size() > 0) {
          mListview.expandGroup(0);
        }
        break;

      case ContactMsgType.WHAT_CONTACT_DPM_2_FAIL:
        // A null payload gives an empty toast text; otherwise the payload is cast to String.
        String errMsg = msg.obj == null ? "" : (String) msg.obj;
        this.showToast(errMsg, Toast.LENGTH_SHORT);
        showNetworkErrLayout(false);
        break;

      default:
        break;
    }

  }

  private void setHeaderDpmLayout(String areaID) {
    // Old rows are removed first, so a reload through the retry button does not add a second copy
    // of the header.
    mHeaderdpmLayout.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(this);
    // 没有部门ID: '-1'
    noDpmDetailList =
        ContactDetailDbAdapter.getInstance(ContactDepartmentActivity_2.this)
            .getContactPeopleList(areaID, "-1");
    // With no such people the header keeps no rows.
    if (noDpmDetailList == null || noDpmDetailList.size() <= 0) {
      return;
    }

    Log.d(TAG, "detailList : " + noDpmDetailList.size());
    int iLen = noDpmDetailList.size();
    for (int i = 0; i < iLen; i++) {
      ContactDetailModel detailModel = noDpmDetailList.get(i);
      View _view = inflater.inflate(R.layout.contactdpmpeople_adapter, null);
      setPeopleDetail(_view, detailModel);
      mHeaderdpmLayout.addView(_view);
    }

  }

  /**
   * @Description: 向View中写入数据
   * @param: view：要写入数据的View， detailModel：包含数据结构的实体类
   */
  private void setPeopleDetail(View view, ContactDetailModel detailModel) {
    String nameStr = detailModel.getUserName();
    String positionStr = detailModel.getPosition();
    // The literal text "null" is treated like a missing value for the name, position and mobile
    // number alike; a missing name shows the ContactDepartment_none_name string, and a missing
    // position shows an empty string.
    if (nameStr == null || nameStr.equals("null")) {
      nameStr = getResources().getString(R.string.ContactDepartment_none_name);
    }
    if (positionStr == null || positionStr.equals("null")) {
      positionStr = "";
    }

    ImageView img = (ImageView) view.findViewById(R.id.contactdpmpeople_adapter_img);

    img.setVisibility(View.GONE);

    TextView nameTV = (TextView) view.findViewById(R.id.contactdpmpeople_adapter_name);
    // Name and position share one text view, separated by four spaces.
    nameTV.setText(nameStr + "    " + positionStr);

    String phoneNumber = detailModel.getMobileNum();

    if (phoneNumber == null || phoneNumber.equals("null")) {
      phoneNumber = "";
    }
    TextView phoneTV = (TextView) view.findViewById(R.id.contactdpmpeople_adapter_phone);
    phoneTV.setText("" + phoneNumber);
    final String phoneStr = phoneNumber;

    Button phoneBtn = (Button) view.findViewById(R.id.contactdpmpeople_adapter_btn);

    phoneBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Dials phoneStr, which is empty when no number is known; ACTION_DIAL only opens the
        // dialer.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
        startActivity(intent);

      }
    });
    final String userCode = detailModel.getUserCode();
    // Tapping the row starts the CONTACT_DETAIL action with the person's userCode as the extra.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent("com.solrifen.dgzyjsxy.CONTACT_DETAIL");
        intent.putExtra("userCode", userCode);
        startActivity(intent);
      }
    });
  }

  private void showContentLayout() {
    contentLayout.setVisibility(View.VISIBLE);
    networkErrLayout.setVisibility(View.GONE);
  }

  /**
   * @Description: 显示联网出错的画面
   * @param isNoNet
   */
  private void showNetworkErrLayout(boolean isNoNet) {
    contentLayout.setVisibility(View.GONE);
    networkErrLayout.setVisibility(View.VISIBLE);
    ImageView networkIV = (ImageView) networkErrLayout.findViewById(R.id.network_error_layout_img);

    if (isNoNet) {
      networkIV.setClickable(true);
      networkIV.setBackgroundResource(R.drawable.blank_pic_reload);
      networkIV.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (Utility.CheckNetwork(ContactDepartmentActivity_2.this)) {
            showContentLayout();
            showLoadingDialog(null);
            iContactDpmLogic.getContactDpmList(codeDeptStr);
          } else {
            Utility.showToast(ContactDepartmentActivity_2.this, R.string.public_none_network);
          }
        }
      });
    } else {
      networkIV.setClickable(false);
      networkIV.setBackgroundResource(R.drawable.blank_pic_nodata);
    }
  }

  public class ContactDpmAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ContactDepartmentModel> contactDpmList;
    private LayoutInflater inflater;
    private ContactDetailDbAdapter detailDBAdapter;

    public ContactDpmAdapter(Context context, List<ContactDepartmentModel> contactDpmList) {
      this.context = context;
      this.contactDpmList = contactDpmList;
      this.inflater = LayoutInflater.from(context);
      detailDBAdapter = ContactDetailDbAdapter.getInstance(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.contactdpmpeople_adapter, null);
      }

      ContactDepartmentModel dpmModel = contactDpmList.get(groupPosition);
      String dpmID = dpmModel.getCodeDept();
      Log.d(TAG, "getAreaID: " + dpmModel.getAreaID() + "dpmID：" + dpmID);
      // The department's people are read again from the database for every child row drawn, and
      // only the entry at childPosition is used.
      List<ContactDetailModel> detailList = detailDBAdapter.getContactPeopleList(dpmModel.getAreaID(), dpmID);

      // childPosition runs up to getChildrenCount, which comes from userCount, so the list read
      // above must hold at least that many people.
      ContactDetailModel detailModel = detailList.get(childPosition);
      setPeopleDetail(convertView, detailModel);
      return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      Log.d(TAG, "getGroupView");
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.contactdpm_adapter, null);
      }

      TextView dpmTV = (TextView) convertView.findViewById(R.id.contactdpm_adapter_name);
      String dpmStr = contactDpmList.get(groupPosition).getNameDept();

      // A null or "null" department name leaves the text view unchanged.
      if (dpmStr != null && !dpmStr.equals("null")) {
        dpmTV.setText("" + dpmStr);
      }

      // The background drawable serves as the expand indicator, since setGroupIndicator(null)
      // removed the default one.
      if (isExpanded) {
        convertView.setBackgroundResource(R.drawable.yellowpage_bt_arrow_down02);
      } else {
        convertView.setBackgroundResource(R.drawable.yellowpage_bt_arrow_up02);
      }

      return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
      return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      // Child IDs are just positions, and hasStableIds returns false.
      return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      int childCount = 0;
      // A null or empty userCount means no children; any other value must be a decimal integer,
      // because Integer.parseInt throws NumberFormatException otherwise. For userCount "4", the
      // group shows 4 child rows.
      String userCount = contactDpmList.get(groupPosition).getUserCount();
      if (userCount != null && !userCount.equals("")) {
        childCount = Integer.parseInt(userCount);
      }
      Log.d(TAG, "childCount: " + childCount);
      return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
      return null;
    }

    @Override
    public int getGroupCount() {
      // A null list counts as no groups.
      return contactDpmList == null ? 0 : contactDpmList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
      return 0;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
    }

  }
}
