/*
 * Friend list for Weibo friends (listType 1) or phone contacts (listType 2). initViews reads the
 * type and load-newest flag and builds the list, an adapter with friend and invite rows, and a
 * ListHelper paging controller. initData then either fetches fresh contacts (Sina authorisation or
 * ReadContactsTask) or runs a runnable on the UI thread. addContacts uploads contacts and
 * loadContacts pages them back from the server 20 at a time, with callback classes receiving the
 * results. Follow-status changes returned with request code 1000 update matching rows in place.
 */
package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.ContactJson;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FriendContactItem;
import com.iflytek.ichang.items.InviteContactItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/*查找好友的页面，有通讯录和微博朋友的查找*/
public class FriendsListActivity extends TitleBaseActivity
{
    int pendingCount;
    int listType; // 联系人类型
    static final String TAG = FriendsListActivity.class.getSimpleName();

    /**
     * Page of the last listContact request, starting at 1; loadContacts resets or advances it.
     */
    int page; // 页码
    int totalCount;
    /**
     * Backing list of the adapter; it is cleared in place so the adapter keeps its reference.
     */
    List<UserContactResponse> contacts;
    ItemAdapter listAdapter;
    TextView headerView;
    PullToRefreshListView refreshList;
    List<ContactJson> contactJsons; // 通讯录或微博朋友的联系人列表
    ListController stateView;

    private boolean loadNewest;
    private ShareHelper shareHelper;
    private ListView listView;
    private ViewGroup headerLayout;
    private TextView footerView;
    private int selectedCount = 0;

    /**
     * Empties the list and shows the complete state with an empty-data message.
     */
    static void access$2800(FriendsListActivity activity)
    {
        activity.contacts.clear();
        activity.listAdapter.notifyDataSetChanged();
        activity.stateView.showState(LoadState.complete, "数据为空");
    }

    /**
     * Counterpart of updateStatus that passes false as the first flag, and only when rows are
     * already shown.
     */
    static void access$2900(FriendsListActivity activity)
    {
        if (activity.contacts.size() > 0 && activity.stateView != null)
        {
            activity.stateView.onLoadFinished(false, activity.page, activity.listAdapter == null ? 0 : activity.listAdapter.getCount(), null);
        }
    }

    /** The server's contact type of a list type: 1 Weibo friends, 2 phone contacts. */
    static String contactType(int listType)
    {
        return 1 == listType ? "sina" : "mail_list";
    }

    public static void launch(Context context)
    {
        // Opens the Weibo list and asks for fresh data.
        launchWithType(context, 1, true);
    }

    public static void launchWithType(Context context, int type, boolean needLoadNewest)
    {
        Intent intent = new Intent(context, FriendsListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key_is_need_load_newest_data", needLoadNewest);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId()
    {
        return R.layout.find_friends;
    }

    @Override
    protected final void initViews()
    {
        // listType为1是微博，为2是通讯录
        listType = getIntent().getIntExtra("type", 0);
        // Defaults to true when the extra is absent, so a bare launch fetches fresh data.
        loadNewest = getIntent().getBooleanExtra("key_is_need_load_newest_data", true);
        contactJsons = new ArrayList<ContactJson>();
        shareHelper = new ShareHelper(this);

        headerView = (TextView) LayoutInflater.from(context).inflate(R.layout.find_friend_header, null);
        footerView = (TextView) LayoutInflater.from(context).inflate(R.layout.find_friend_footer, null);
        headerLayout = (LinearLayout) findViewById(R.id.find_friend_listview_header);

        refreshList = (PullToRefreshListView) findViewById(R.id.list);
        refreshList.b(false);
        listView = (ListView) refreshList.getRefreshableView();

        contacts = new ArrayList<UserContactResponse>();
        // Friend rows and invite rows are registered; the invite item also gets the ShareHelper.
        listAdapter = new ItemAdapter(context, contacts);
        listAdapter.registerItem(R.layout.home_item_sing_friend_layout, FriendContactItem.class, new Object[]{context});
        listAdapter.registerItem(R.layout.find_friend_invite_item_layout, InviteContactItem.class, new Object[]{context, shareHelper});

        // ListHelper pages through FriendsPageLoader and becomes the state controller used by the
        // loading helpers below.
        stateView = new ListHelper(new FriendsPageLoader(this)).attach(listView, listAdapter);
        stateView.setListener(new FriendsListStateListener(this));
        listView.setAdapter(listAdapter);
    }

    private void clearContacts()
    {
        contacts.clear();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void initData()
    {
        // 设置标题内容
        if (1 == listType)
        {
            setTitle(R.string.search_sina_friend);
            clearContacts();
            showMessageDialog(null, true, null);
            // With loadNewest the user authorises Sina to fetch friends; otherwise
            // LoadWeiboContactsRunnable runs on the UI thread.
            if (loadNewest)
            {
                shareHelper.authorize(new SinaFriendsListener(this), SHARE_MEDIA.SINA);
            }
            else
            {
                runOnUiThread(new LoadWeiboContactsRunnable(this));
            }
        }
        else if (2 == listType)
        {
            setTitle(R.string.search_contact_friend);
            clearContacts();
            showMessageDialog(null, true, null);
            if (loadNewest)
            {
                // Fresh phone contacts come from ReadContactsTask; without loadNewest
                // LoadPhoneContactsRunnable runs instead.
                new ReadContactsTask(this, context).execute();
            }
            else
            {
                runOnUiThread(new LoadPhoneContactsRunnable(this));
            }
        }
    }

    @Override
    protected final void initListeners()
    {
        // The title bar's right button becomes a refresh action handled by
        // FriendsRightClickListener.
        rightButton.setText(R.string.common_refresh);
        rightButton.setOnClickListener(new FriendsRightClickListener(this));
    }

    /* 有返回键按下，则触发此函数 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    public final void addContacts(List<ContactJson> contactJsons, String key)
    {
        if (UserManager.getInstance().isLogin())
        {
            // The whole list goes out in one addMultiContact request; key is both the server
            // contact type and what AddContactsCallback receives.
            ApiRequest apiRequest = new ApiRequest("addMultiContact");
            String contactJson = com.alibaba.fastjson.JSON.toJSONString(contactJsons);
            apiRequest.putInt("uid", UserManager.getMyUserInfo().getId());
            apiRequest.putString("token", UserManager.getMyUserInfo().getToken());
            apiRequest.putString("contactJson", contactJson);
            apiRequest.putString("contactType", key);
            apiRequest.addExcludedKey("contactJson");
            HttpRequestManager.sendRequestFull(context, apiRequest, null, null, new AddContactsCallback(this, key));
        }
        else
            UserManager.getInstance().login();
    }

    public final void loadContacts(String type, int op)
    {
        showLoadingState();
        // op 1 restarts at page 1, op 2 moves to the next page and any other op repeats the
        // current page; e.g. page 3 with op 2 requests page 4.
        if (1 == op)
            page = 1;
        else if (2 == op)
            ++page;
        // Without a login no request is sent, although the loading state may already be showing.
        if (UserManager.getInstance().isLogin())
        {
            ApiRequest apiRequest = new ApiRequest("listContact");
            apiRequest.putInt("uid", UserManager.getMyUserInfo().getId());
            apiRequest.putString("token", UserManager.getMyUserInfo().getToken());
            apiRequest.putString("contactType", type);
            apiRequest.putInt("page", page);
            // Only page 1 is sent encrypted; later pages are not.
            apiRequest.setEncrypted((page == 1));
            apiRequest.putInt("limit", 20);
            HttpRequestManager.sendRequestFull(context, apiRequest, null, null, new ListContactsCallback(this));
        }
    }

    public final void showKickedDialog()
    {
        // The current user is cleared before the notice appears; KickedDialogListener handles its
        // single button.
        UserManager.getInstance().clearCurUser();
        DialogUtils.showDialog(null, ViewUtils.getResString(R.string.account_logout), new String[]{"知道了"}, new KickedDialogListener(this), false, true, null);
    }

    public final int getTotalCount()
    {
        return totalCount;
    }

    protected final void showLoadingState()
    {
        // The load state is shown only over existing rows and only when not already loading, so
        // the first, empty load leaves the state unchanged.
        if (contacts.size() > 0 && !stateView.isLoading())
        {
            stateView.setState(LoadState.load);
        }
    }

    protected final void updateStatus(ListController listController, BaseAdapter baseAdapter)
    {
        if (null != listController)
        {
            // Reports the page and row count to the controller; a null adapter counts as 0 rows.
            listController.onLoadFinished(true, page, null == baseAdapter ? 0 : baseAdapter.getCount(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1000 is the only result handled here; it carries a uid and a new
        // followStatus for one row.
        if (resultCode == RESULT_OK && requestCode == 1000)
        {
            if (data != null)
            {
                int uid = data.getIntExtra("uid", -1);
                String followStatus = data.getStringExtra("followStatus");
                updateFriendStatus(uid, followStatus);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void updateFriendStatus(int uid, String followStatus){
        if(contacts != null){
            boolean changed = false;
            for(int index=0;index<contacts.size();index++){
                UserContactResponse contact = contacts.get(index);
                // Only user rows with a matching ruid are considered, and the loop stops at the
                // first match.
                if(contacts.get(index).isUser && contact.ruid == uid){
                    // A row with a null friendStatus is never updated, and an unchanged status
                    // causes no redraw; e.g. uid 42 moving to a new status refreshes the adapter
                    // once.
                    if(contact.friendStatus != null && !contact.friendStatus.equals(followStatus)) {
                        contact.friendStatus = followStatus;
                        changed = true;
                    }
                    break;
                }
            }
            if(changed)
                listAdapter.notifyDataSetChanged();
        }
    }
}
