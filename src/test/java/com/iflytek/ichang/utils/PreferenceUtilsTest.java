package com.iflytek.ichang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.ichang.domain.SplashPicInfo;
import com.iflytek.ichang.domain.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Objects kept in the preferences come back as they were saved, by class or by key. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
    @Test
    public void objectsRoundTripByClassAndByKey() {
        UserAddress address = new UserAddress();
        address.latitude = 31.82;
        address.city = "合肥";
        PreferenceUtils.getInstance().saveObject(address);
        UserAddress back = PreferenceUtils.getInstance().getObject(UserAddress.class);
        assertEquals(31.82, back.latitude, 0.0);
        assertEquals("合肥", back.city);

        SplashPicInfo info = new SplashPicInfo();
        info.posterAndroid = "http://127.0.0.1/a.png";
        PreferenceUtils.getCommonInstance().saveObject("splash_pic_info_obj", info);
        assertEquals(info.posterAndroid,
                PreferenceUtils.getCommonInstance().getObject("splash_pic_info_obj", SplashPicInfo.class).posterAndroid);
        PreferenceUtils.getCommonInstance().remove("splash_pic_info_obj");
        assertNull(PreferenceUtils.getCommonInstance().getObject("splash_pic_info_obj", SplashPicInfo.class));
    }
}
