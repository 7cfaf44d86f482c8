package com.iflytek.ichang.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.items.NearbyUserItem;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import appserver.AccountState;
import appserver.FindState;

/** The users near where I am, nearest first, from the stand-in's located users. */
@RunWith(RobolectricTestRunner.class)
public class NearbyUserActivityTest extends AccountTestBase {

    @After
    public void forgetLocation() {
        new UserAddress().setRealAddress(null);
    }

    /** Takes the point as where I am, as the splash does with a location fix. */
    private static void locateMe(double latitude, double longitude) {
        UserAddress address = new UserAddress();
        address.latitude = latitude;
        address.longitude = longitude;
        address.setRealAddress(address);
    }

    private static NearbyUserActivity open() {
        // As NearbyFindActivity opens it.
        return Robolectric.buildActivity(NearbyUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyUserActivity.class)).setup().get();
    }

    @Test
    public void listsVisibleUsersNearestFirstWithoutMe() throws Exception {
        AccountState.Account me = loginAs("13800000001", "secret1", "me");
        FindState find = server.state.find;
        AccountState.Account far = server.state.account.addAccount("13800000002", "pw", "Far");
        AccountState.Account near = server.state.account.addAccount("13800000003", "pw", "Near");
        AccountState.Account hidden = server.state.account.addAccount("13800000004", "pw", "Hidden");
        find.locate(far.id, 31.90, 117.30);
        find.locate(near.id, 31.824, 117.227);
        find.locate(hidden.id, 31.821, 117.228);
        find.gisInvisible.add(hidden.id);
        locateMe(31.82, 117.227);

        final NearbyUserActivity screen = open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.items.size() == 2;
            }
        });
        assertEquals("Near", ((NearbyUserItem.NearbyUserItemTag) screen.items.get(0)).getNickname());
        assertEquals("Far", ((NearbyUserItem.NearbyUserItemTag) screen.items.get(1)).getNickname());
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_refresh)).getRefreshableView();
        TextView distance = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.nearby_user_distance);
        assertEquals("445m", distance.getText().toString());
        // My search put me on the map, visible to others.
        assertArrayEquals(new double[]{31.82, 117.227}, find.locations.get(me.id), 1e-9);
        assertFalse(find.gisInvisible.contains(me.id));
    }

    @Test
    public void withoutALocationNoSearchIsSentAndTheHintSaysSo() throws Exception {
        final NearbyUserActivity screen = open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.hintView.getState() == HintState.NO_GPS;
            }
        });
        assertTrue(screen.items.isEmpty());
        assertFalse(server.calls.toString().contains("userGisSearch"));
    }
}
