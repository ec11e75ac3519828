/*
 * Shows the units under one parent code as a tappable list. onCreate reads the codeDept and name
 * extras, shows a loading dialog and asks IContactDpmLogic for the list. The reply comes back as a
 * Message to handleStateMessage, which closes the dialog and either fills mContactDpmList or
 * switches to the error layout. The adapter holds the same list object as the activity, so results
 * are copied into it in place and then announced with notifyDataSetChanged. Each row can open the
 * dialer or start the detail screen for its codeDept.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactDepartmentModel;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactDpmLogic;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ContactMsgType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 处级单位列表
 */
public class ContactDepartmentActivity extends BasicActivity {
  private static final String TAG = "ContactDepartmentActivity";
  /**
   * Static so getContactDepartmentContext can hand out the most recently created instance; it is
   * set in onCreate and never cleared in this class.
   */
  private static Context mContext;
  private ListView mListview;
  // 主content布局
  private LinearLayout contentLayout;
  // 空白的网络错误提示

  private RelativeLayout networkErrLayout;

  private IContactDpmLogic iContactDpmLogic;
  private ContactDpmAdapter mAdapter;

  /**
   * Parent code from the codeDept extra; kept so a retry from the error screen repeats the same
   * request.
   */
  private String codeDeptStr = "";

  /**
   * Same list instance the adapter reads; handleStateMessage clears and refills it rather than
   * replacing it, otherwise the adapter would keep showing the old list.
   */
  private List<ContactDepartmentModel> mContactDpmList = new ArrayList<ContactDepartmentModel>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate, so the static getter already returns this instance while the base
    // class sets up.
    mContext = this;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_department);
    findView();
    initView();
    // The dialog stays up until handleStateMessage receives the reply to the request below.
    showLoadingDialog(null);
    codeDeptStr = getIntent().getStringExtra("codeDept");
    TextView txt = (TextView) findViewById(R.id.contact_company_name);
    txt.setText(getIntent().getStringExtra("name"));

    // Relies on iContactDpmLogic having been assigned by initLogic before this point; the answer
    // comes back as a Message to handleStateMessage.
    iContactDpmLogic.getContactDpmList(codeDeptStr);
  }

  public static Context getContactDepartmentContext() {
    return mContext;
  }

  private void findView() {
    contentLayout = (LinearLayout) this.findViewById(R.id.contact_dpm_contentlayout);
    networkErrLayout = (RelativeLayout) this.findViewById(R.id.network_error_layout);
    mListview = (ListView) this.findViewById(R.id.listView1);
  }

  private void initView() {
    String titileName = getIntent().getStringExtra("name");
    initTitle(titileName);
    mAdapter = new ContactDpmAdapter(this, mContactDpmList);
    mListview.setAdapter(mAdapter);

    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
      }
    });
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

    // Every message, whatever its type, closes the loading dialog and first shows the content
    // layout; the no-network and failure cases then switch to the error layout.
    closeLoadingDialog();
    showContentLayout();
    switch (msg.what) {
      case ContactMsgType.WHAT_CONTACT_NONETWORK:
        showNetworkErrLayout(true);

        break;

      case ContactMsgType.WHAT_CONTACT_DPM_LIST:
        showContentLayout();
        // Cleared before the empty check, so a null or empty reply leaves the list with no entries
        // and shows the no-data picture.
        mContactDpmList.clear();
        @SuppressWarnings("unchecked")
        List<ContactDepartmentModel> _list = (List<ContactDepartmentModel>) msg.obj;
        if (_list == null || _list.size() <= 0) {
          showNetworkErrLayout(false);
          return;
        }
        int iLen = _list.size();
        // Copies element by element into the shared list; for a reply of 3 models, mContactDpmList
        // ends with those 3 and getCount returns 3.
        for (int i = 0; i < iLen; i++) {
          ContactDepartmentModel dpmModel = _list.get(i);
          mContactDpmList.add(dpmModel);
        }
        mAdapter.notifyDataSetChanged();
        break;

      case ContactMsgType.WHAT_CONTACT_DPM_FAIL:
        // A null payload falls back to the generic server-error string; any other payload is cast
        // directly to String.
        String errMsg =
            msg.obj == null ? this.getString(R.string.public_server_exception)
                : (String) msg.obj;
        this.showToast(errMsg, Toast.LENGTH_SHORT);

        showNetworkErrLayout(false);
        break;

      default:
        break;
    }

  }

  private void showContentLayout() {
    contentLayout.setVisibility(View.VISIBLE);
    networkErrLayout.setVisibility(View.GONE);
  }

  /**
   * 显示联网出错的画面
   */
  private void showNetworkErrLayout(boolean isNoNet) {
    contentLayout.setVisibility(View.GONE);
    networkErrLayout.setVisibility(View.VISIBLE);
    ImageView networkIV = (ImageView) networkErrLayout.findViewById(R.id.network_error_layout_img);

    // true means no connection, so the picture becomes a tap-to-reload button; false means there
    // is nothing to show, so a non-clickable no-data picture is used.
    if (isNoNet) {
      networkIV.setClickable(true);
      networkIV.setBackgroundResource(R.drawable.blank_pic_reload);
      networkIV.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The retry checks connectivity first and only then reissues the request with the same
          // codeDeptStr, reopening the loading dialog that the next reply will close.
          if (Utility.CheckNetwork(ContactDepartmentActivity.this)) {
            showContentLayout();
            showLoadingDialog(null);
            iContactDpmLogic.getContactDpmList(codeDeptStr);

          } else {
            Utility.showToast(ContactDepartmentActivity.this, R.string.public_none_network);
          }
        }
      });
    } else {
      networkIV.setClickable(false);
      networkIV.setBackgroundResource(R.drawable.blank_pic_nodata);
    }
  }

  public class ContactDpmAdapter extends BaseAdapter {

    private Context context;
    private List<ContactDepartmentModel> contactDepartmentModelList;
    private LayoutInflater inflater;

    public ContactDpmAdapter(Context context, List<ContactDepartmentModel> contactDepartmentModelList) {
      this.context = context;
      this.contactDepartmentModelList = contactDepartmentModelList;
      this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // Reuses a recycled row when the list supplies one; new rows are inflated through the
      // activity's getLayoutInflater.
      if (convertView == null)
        convertView = getLayoutInflater().inflate(R.layout.yp_dpmlist_item, null);
      TextView contactDpm_name = (TextView) convertView.findViewById(R.id.contactDpm_name);

      TextView contactDpm_mobile = (TextView) convertView.findViewById(R.id.contactDpm_mobile);

      ImageView phoneBtn = (ImageView) convertView.findViewById(R.id.contactDpm_call);

      ContactDepartmentModel mContactDepartmentModel = contactDepartmentModelList.get(position);

      contactDpm_name.setText("" + mContactDepartmentModel.getNameDept());

      // The getUserCount value is both shown in the mobile text view and used as the number to
      // dial; a null or blank value hides the call button.
      String mobile = mContactDepartmentModel.getUserCount();
      Log.d(TAG, String.valueOf(mobile));
      contactDpm_mobile.setText("" + mobile);
      if (mobile == null || mobile.trim().equals("")) {
        phoneBtn.setVisibility(View.GONE);
      } else {
        phoneBtn.setVisibility(View.VISIBLE);
      }
      final String phoneStr = mContactDepartmentModel.getUserCount();
      phoneBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
          Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
          startActivity(intent);
        }
      });

      final String dpmId = mContactDepartmentModel.getCodeDept();
      // The row view gets its own click listener, replacing any listener the recycled view
      // carried; it starts the CONTACT_DETAIL action with the row's codeDept as dpmId.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent("com.solrifen.dgzyjsxy.CONTACT_DETAIL");
          intent.putExtra("dpmId", dpmId);
          startActivity(intent);
        }
      });
      return convertView;
    }

    @Override
    public int getCount() {
      // A null list counts as empty.
      return contactDepartmentModelList == null ? 0 : contactDepartmentModelList.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }
  }
}
