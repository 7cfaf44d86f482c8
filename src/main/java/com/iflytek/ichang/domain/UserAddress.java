package com.iflytek.ichang.domain;

import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.PreferenceUtils;

import java.io.Serializable;

/** Where the user is: a located point with city and address. */
public class UserAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The last located address of this run. */
    private static UserAddress realAddress;

    public Double latitude = 0.0D;
    public Double longitude = 0.0D;
    public String province;
    public String city;
    public String cityCode;
    public String address;

    /** Takes the given address as where the user is now. */
    public void setRealAddress(UserAddress address) {
        synchronized (UserAddress.class) {
            realAddress = address;
        }
    }

    /**
     * Where the user is: the address located in this run, else the one kept from an earlier run,
     * else an empty address at 0,0.
     */
    public static synchronized UserAddress getMyAddress() {
        if (realAddress == null) {
            Object cached = CacheManager.getInstance().get("useraddress");
            if (cached instanceof UserAddress) {
                realAddress = (UserAddress) cached;
            } else {
                realAddress = PreferenceUtils.getInstance().getObject(UserAddress.class);
            }
        }
        return realAddress != null ? realAddress : new UserAddress();
    }

    /** A located point, not the empty 0,0. */
    public boolean addressIsValid() {
        return latitude != null && longitude != null
                && (latitude.doubleValue() != 0.0D || longitude.doubleValue() != 0.0D);
    }
}
