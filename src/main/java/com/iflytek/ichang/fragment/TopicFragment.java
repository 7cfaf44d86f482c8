/*
 * Shows a pull-to-refresh list of recommended topic tags, drawn by TopicTagItem, requested with
 * the stored longitude and latitude of the user's address. initViews finds the views, initData
 * builds the item list, adapter and load-state controller, and initListeners wires the pull
 * refresh and the hint view's retry. The first load happens in onResume whenever the list is still
 * empty, so it repeats on each resume until items arrive. loadRecommendTags passes its refresh
 * flag on to TopicTagResponseListener, which with the helper listeners shares items, page, the
 * hint view and the controller through package-private fields.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.TopicTagItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment
{
  PullToRefreshListView pullList;
  private ListView listView;
  BaseHintView hintView;
  ListController loadStateController = null;
  private ListHelper loadStateBinder = null;
  int page = 1;
  ItemAdapter adapter;
  /**
   * Created in initData; onResume reads its size, so initData must have run first.
   */
  List<Object> items;
  /**
   * Created lazily, so repeated initListeners calls reuse one listener.
   */
  private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_topic;
  }

  @Override
  protected final void initViews()
  {
    this.pullList = ((PullToRefreshListView)findView(R.id.listView));
    this.listView = ((ListView)this.pullList.getRefreshableView());
    this.hintView = ((BaseHintView)findView(R.id.hintView));
    this.hintView.setBackgroundColor(getResources().getColor(R.color.bg_activity));
  }

  @Override
  protected final void initData()
  {
    this.items = new ArrayList<Object>();
    this.adapter = new ItemAdapter(getHostContext(), this.items);
    this.adapter.registerItem(R.layout.list_item_topic_header, TopicTagItem.class, new Object[0]);
    this.loadStateBinder = new ListHelper(new TopicRetryListener(this));
    this.loadStateController = this.loadStateBinder.attach(this.listView, this.adapter);
    this.loadStateController.setOnFooterClickListener(new TopicReloadClickListener(this));
    this.listView.setAdapter(this.adapter);
  }

  @Override
  protected final void initListeners()
  {
    PullToRefreshListView refreshList = this.pullList;
    if (this.refreshListener == null)
      this.refreshListener = new TopicRefreshListener(this);
    refreshList.setOnRefreshListener(this.refreshListener);
    this.hintView.setOnRetryClickListener(new TopicRefreshClickListener(this));
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (this.items.size() == 0)
      loadRecommendTags(true);
  }

  void loadRecommendTags(boolean refresh)
  {
    // The hint is hidden first, even when the call then returns early.
    this.hintView.setState(HintState.GONE);
    // While a load runs, only a page-1 load may proceed. For example, with page 3 this returns,
    // but with page 1 another request is sent.
    if ((this.loadStateController.isLoading()) && (this.page != 1))
      return;
    // A refresh restarts at page 1; otherwise the stored page is sent as it is.
    if (refresh)
      this.page = 1;
    this.loadStateController.setLoadState(LoadState.load);
    ApiRequest request = new ApiRequest("listRecommendTag");
    request.putInt("page", this.page);
    request.putDouble("lng", UserAddress.getMyAddress().longitude);
    request.putDouble("lat", UserAddress.getMyAddress().latitude);
    // Both coordinates are sent and also registered as excluded keys in ApiRequest.
    request.addExcludedKey("lng");
    request.addExcludedKey("lat");
    // Encryption follows the refresh flag rather than the page number used by the other lists
    // here.
    request.setEncrypted(refresh);
    HttpRequestManager.sendRequest(getHostContext(), request, new TopicTagResponseListener(this, refresh));
  }
}
