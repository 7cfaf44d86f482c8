package com.iflytek.ichang.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.items.NearbyUserItem;
import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.ihou.chang.app.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Callable;

import appserver.AccountState;
import appserver.FindState;

/** The users near where I am, nearest first, from the stand-in's located users. */
@RunWith(RobolectricTestRunner.class)
public class NearbyUserActivityTest extends AccountTestBase {

    @After
    public void forgetLocation() {
        new UserAddress().setRealAddress(null);
        // The splash keeps its fix in the preferences and the cache, which outlive a test.
        PreferenceUtils.getInstance().remove(UserAddress.class.getName());
        CacheManager.getInstance().remove("useraddress");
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

        // The find tab's tile opens the search screen, whose ripples run until its search is
        // answered (3 s at least); then it opens the list and closes.
        Activity findTab = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyFindActivity.launch(findTab);
        NearbyFindActivity searching = Robolectric.buildActivity(NearbyFindActivity.class,
                shadowOf(findTab).getNextStartedActivity()).setup().get();
        assertTrue(searching.isFinishing());
        final NearbyUserActivity screen = Robolectric.buildActivity(NearbyUserActivity.class,
                shadowOf(searching).getNextStartedActivity()).setup().get();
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

    @Test
    public void theSplashsLocationFixIsWhereTheNearbyListMeasuresFrom() throws Exception {
        loginAs("13800000001", "secret1", "me");
        AccountState.Account beijing = server.state.account.addAccount("13800000002", "pw", "Beijing");
        AccountState.Account hefei = server.state.account.addAccount("13800000003", "pw", "Hefei");
        server.state.find.locate(beijing.id, 39.90, 116.40);
        server.state.find.locate(hefei.id, 31.82, 117.22);
        // A start with no saved place: the splash asks the location manager for a fix.
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", true);
        PreferenceUtils.getInstance().remove(UserAddress.class.getName());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.41);
        Robolectric.buildActivity(SplashActivity.class).setup();
        final ShadowLocationManager locations = shadowOf(manager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !locations.getLocationUpdateListeners().isEmpty();
            }
        });
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.91, PreferenceUtils.getInstance().getObject(UserAddress.class).latitude, 1e-9);

        final NearbyUserActivity screen = open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.items.size() == 2;
            }
        });
        assertEquals("Beijing", ((NearbyUserItem.NearbyUserItemTag) screen.items.get(0)).getNickname());
    }
}
