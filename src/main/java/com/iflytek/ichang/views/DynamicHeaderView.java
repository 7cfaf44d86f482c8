/*
 * A header for a single dynamic: one content block plus a footer listing users who sent flowers.
 * The constructor inflates the layout, resolves eight ViewStubs and the footer's horizontal list,
 * and gives the list's ItemAdapter the flowerUsers field. bindData inflates the one stub that
 * matches the dynamic's view id, fills the matching AdapterItem, then calls bindFlowerCount, which
 * shows the count and requests the first page of flower users with FlowerListLoadCallback.
 * updateFlowerUsers refills flowerUsers and switches between the list and the empty text, and taps
 * on the footer or a user open other screens.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.FlowerUserActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.IDynamicController;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FlowerUserItemView;
import com.iflytek.ichang.items.GoldBattleItem;
import com.iflytek.ichang.items.JoinActivityItem;
import com.iflytek.ichang.items.KRoomItem;
import com.iflytek.ichang.items.NoticeItem;
import com.iflytek.ichang.items.PhotoGridItem;
import com.iflytek.ichang.items.PhotoListItem;
import com.iflytek.ichang.items.SinglePhotoItem;
import com.iflytek.ichang.items.WorksItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class DynamicHeaderView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Fills the flower user list (trimmed to maxCount when set) and switches between list and empty text
    static void updateFlowerUsers(DynamicHeaderView view, List<FlowerUserList> list) {
        // Clearing first makes each call replace the list rather than append; a null or empty
        // input leaves it empty, so the empty text shows.
        view.flowerUsers.clear();
        if (StringUtils.isNotEmptyList(list)) {
            view.flowerUsers.addAll(list);
        }
        if (StringUtils.isEmptyList(view.flowerUsers)) {
            view.flowerAdapter.notifyDataSetChanged();
            view.flowerList.setVisibility(View.GONE);
            view.emptyText.setVisibility(View.VISIBLE);
        } else {
            // A maxCount of zero or less means no limit; with 20 users and maxCount 6, entries are
            // removed from the end until 6 remain.
            if (view.maxCount > 0) {
                while (view.flowerUsers.size() > view.maxCount) {
                    view.flowerUsers.remove(view.flowerUsers.size() - 1);
                }
            }
            view.flowerAdapter.notifyDataSetChanged();
            view.emptyText.setVisibility(View.GONE);
            view.flowerList.setVisibility(View.VISIBLE);
        }
    }

    public DynamicHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2130903575, this);
        stubA = (ViewStub) findViewById(2131167161);//WorksItem
        stubB = (ViewStub) findViewById(2131167162);//JoinActivityItem
        stubC = (ViewStub) findViewById(2131167163);//KRoomItem
        stubE = (ViewStub) findViewById(2131167164);//GoldBattleItem
        stubG = (ViewStub) findViewById(2131167165);//PhotoGridItem
        stubF = (ViewStub) findViewById(2131167166);//SinglePhotoItem
        stubD = (ViewStub) findViewById(2131167167);//NoticeItem
        stubH = (ViewStub) findViewById(2131167168);//PhotoListItem

        footerView = findViewById(2131166463);
        flowerList = (HorizontalListView) footerView.findViewById(2131166466);
        countText = (TextView) footerView.findViewById(2131166465);
        emptyText = (TextView) footerView.findViewById(2131166467);

        // The adapter receives the flowerUsers field, the same list updateFlowerUsers edits before
        // calling notifyDataSetChanged.
        flowerAdapter = new ItemAdapter(context, flowerUsers);
        flowerAdapter.registerItem(FlowerUserItemView.class, this);

        flowerList.bindAdapter(flowerAdapter);
        flowerList.setOnItemClickListener(this);
        // DynamicColumnFitListener runs on every global layout pass of the list.
        flowerList.getViewTreeObserver().addOnGlobalLayoutListener(new DynamicColumnFitListener(this));
    }

    public final void bindData(PublicDynamicInfo dynamicInfo, IDynamicController dynamicController) {
        // A null dynamic is ignored and the view keeps whatever it showed before.
        if (dynamicInfo != null) {

            this.dynamicInfo = dynamicInfo;
            AdapterItem obj = null;
            View inflated = null;
            // Each case inflates its own stub; a ViewStub can be inflated only once, so calling
            // bindData again with the same view id throws. An unknown id inflates nothing, but the
            // flower count is still bound.
            switch (dynamicInfo.getViewId()) {
                case 2130903358:
                    inflated = stubC.inflate();
                    obj = new KRoomItem();
                    break;
                case 2130903356:
                    inflated = stubE.inflate();
                    obj = new GoldBattleItem();
                    break;
                case 2130903357:
                    inflated = stubB.inflate();
                    obj = new JoinActivityItem();
                    break;
                case 2130903360:
                    inflated = stubD.inflate();
                    obj = new NoticeItem();
                    break;
                case 2130903359:
                    inflated = stubA.inflate();
                    obj = new WorksItem();
                    break;
                case 2130903231:
                    inflated = stubF.inflate();
                    obj = new SinglePhotoItem();
                    break;
                case 2130903230:
                    inflated = stubH.inflate();
                    obj = new PhotoListItem();
                    break;
                case 2130903232:
                    inflated = stubG.inflate();
                    obj = new PhotoGridItem();
                    break;

            }
            if (obj != null) {
                // Only KRoomItem gets a KRoomAuthorityManager in initObj; the item takes its views
                // from the inflated stub before refreshItem fills them.
                if (obj instanceof KRoomItem) {
                    KRoomAuthorityManager kRoomAuthorityManager = new KRoomAuthorityManager();
                    obj.initObj(dynamicController, 2, kRoomAuthorityManager);
                } else {
                    obj.initObj(dynamicController, 2);
                }
                obj.inflateUI(inflated);
                obj.refreshItem(dynamicInfo, 0, 1);
            }

            bindFlowerCount(dynamicInfo.dFlowerCount);
        }
    }

    public final void bindFlowerCount(long count) {
        // The count is written back into dynamicInfo, so bindData must have set it first; onClick
        // later passes this stored value on.
        dynamicInfo.dFlowerCount = count;
        countText.setText(ViewUtils.formatCount(dynamicInfo.dFlowerCount));
        footerView.setOnClickListener(this);

        // Each call sends a new encrypted request for page 1 with at most 20 users, keyed by the
        // dynamic's uuid.
        ApiRequest request = new ApiRequest(ApiUrls.dynamicFlowerStatApi);
        request.putString("did", this.dynamicInfo.uuid);
        request.putInt("page", 1);
        request.putInt("limit", 20);
        request.setEncrypted(true);
        HttpRequestManager.sendRequest(getContext(), request, new FlowerListLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the footer is handled; the flower screen gets the dynamic's uuid and its current
        // count.
        if (v == footerView) {
            Analytics.onEvent("DTXQ_008");
            FlowerUserActivity.startWithType(getContext(), this.dynamicInfo.uuid, dynamicInfo.dFlowerCount);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        // Rows whose item is not a FlowerUserList, including null, are ignored.
        if (item == null || !(item instanceof FlowerUserList)) {
            return;
        }
        Analytics.onEvent("DTXQ_007");
        PersonCenterActivity.start(getContext(), ((FlowerUserList) item).from);

    }

    private ViewStub stubA;
    private ViewStub stubB;
    private ViewStub stubC;
    private ViewStub stubE;
    private ViewStub stubG;
    private ViewStub stubF;
    private ViewStub stubD;
    private ViewStub stubH;
    private PublicDynamicInfo dynamicInfo;
    private TextView countText;
    TextView emptyText;
    List<FlowerUserList> flowerUsers = new ArrayList<>();
    private View footerView;
    ItemAdapter flowerAdapter;
    HorizontalListView flowerList;
    /**
     * Upper bound on the flower list size used by updateFlowerUsers; the default 0 leaves the list
     * untrimmed.
     */
    int maxCount;
}
