package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

/** A user as exchanged with the TV app: the signed-in user sent to it, or a family member it reports. */
public class AccessUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String ucid;
    public String userhashid;
    public String appid;
    public String nickname;
    public String phoneno;
    public String email;
    public String avatar;
    public String gender;
    public String birthday;
    public String logos;
    public String followusernum;
    public String fansnum;
    public String covercount;
    /** "tv" when the user signed in on the TV. */
    public String logintype;

    public boolean isTvLogin() {
        return "tv".equals(logintype);
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public void setUserhashid(String userhashid) {
        this.userhashid = userhashid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeadIcon(String headIcon) {
        this.avatar = headIcon;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
