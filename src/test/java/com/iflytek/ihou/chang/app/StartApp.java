package com.iflytek.ihou.chang.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.mandroid.handle.ConfigHandle;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.zendarel.voiceads.config.RequestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import adserver.AdServer;
import appserver.AppServer;
import imserver.ImServer;
import trackserver.TrackServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stand-ins (app, chat, ad and
 * tracking servers) on the addresses the app is configured with, launches the manifest's launcher
 * activity as a returning user (guide seen, city chosen) starts it, follows the
 * screens it opens, prints the screen it reaches with its visible texts and writes
 * target/screen.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Each stand-in on the address the app is configured with.
        AppServer server = AppServer.start(new URL(ApiUrls.baseUrl).getPort());
        ImServer im = ImServer.start(ApiUrls.socketPort, server.state.account);
        AdServer ads = AdServer.start(new URL(RequestType.serverBase).getPort());
        TrackServer track = TrackServer.start(new URL(ConfigHandle.getInstance(RuntimeEnvironment.getApplication())
                .getValue("BEH_SEND_TARGET_ROOT")).getPort());
        // A returning user: past the first-run guide, with the city chosen before.
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", true);
        UserAddress address = new UserAddress();
        address.city = "合肥";
        address.latitude = 31.821;
        address.longitude = 117.227;
        address.setRealAddress(address);
        PreferenceUtils.getInstance().saveObject(address);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            for (int screens = 0; screens < 5; screens++) {
                Intent next = SplashActivityTest.waitForNextScreen(activity);
                if (next == null) {
                    break;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
            im.stop();
            ads.stop();
            track.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
