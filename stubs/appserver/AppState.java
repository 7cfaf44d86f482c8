package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app server stand-in's data, which its services read and change. */
public final class AppState {
    /** The splash poster on offer (SplashPicInfo fields), or null for none. */
    public JSONObject splashPic;
    /** Splash poster uuids reported as clicked. */
    public final List<String> splashClicks = new ArrayList<String>();
    /** Server-side switches the app reads at start (familyKTV, recommendApp, goldBattle, invite, help ...). */
    public final Map<String, String> resources = new LinkedHashMap<String, String>();
    /** The speaker codes the device hub knows (the code screen's apiBaseUrl), by device id: product_type, state (0 not exchanged yet). */
    public final Map<String, JSONObject> speakerCodes = new LinkedHashMap<String, JSONObject>();
    /** Feedback and crash reports sent by the app. */
    public final List<JSONObject> feedback = new ArrayList<JSONObject>();
    public final AccountState account = new AccountState();
    public final HomeState home = new HomeState();
    public final SongsState songs = new SongsState();
    public final PersonState person = new PersonState(account);
    public final FeedState feed = new FeedState(account, person);
    public final ImState im = new ImState();
    public final PlayState play = new PlayState(person.users);
    public final PublishState publish = new PublishState();
    public final RecState rec = new RecState();
    public final FindState find = new FindState(account);
    public final KtvState ktv = new KtvState(account);
    public final GalleryState gallery = new GalleryState();
}
