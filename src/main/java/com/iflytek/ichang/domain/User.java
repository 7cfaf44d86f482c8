package com.iflytek.ichang.domain;

import com.iflytek.ichang.utils.UserChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A user as the server sends it: the signed-in account or one in a list (follows, fans, search). */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Hosts (activities, fragments) that show users and want to hear when one of them changes. */
    public static final ChangeNotifier changeInstance = new ChangeNotifier();

    public int uid;
    public String friendStatus;
    public String specialFollowStatus;
    public boolean isBlack;
    public int flower;
    public int gold;
    public int level;
    public String levelName;
    public String logos;
    public String miguId;
    public long fansNum;
    public long followNum;
    public long favorMvNum;
    public int mvCount;
    public int chorusSongCount;
    public int photoCount;

    private Integer id;
    private int relUid;
    private String token;
    private String phone;
    private String email;
    private String ucid;
    private String accountType;
    private String passID;
    private String servicePassportUpgradeStatus;
    private List<String> bindAccounts;
    private String nickname;
    private String gender;
    private String birthday;
    private int age;
    private String city;
    private String signature;
    private String poster;
    private String posterBig;
    private String posterMiddle;
    private String posterSmall;
    private int taskCount;
    private int taskDoneCount;
    private int taskAwardAvailableCount;
    private boolean specialSwitch;
    private boolean selected;
    private String json;

    /** The account id; users taken from lists carry only uid. */
    public Integer getId() {
        return id != null ? id : Integer.valueOf(uid);
    }

    /** The two ids name the same account: each fills the other when it is missing. */
    public void setId(int id) {
        this.id = id;
        if (uid == 0) {
            uid = id;
        }
    }

    public int getUid() {
        return uid;
    }

    /** Also the account id when none was given, so the stored row is keyed by it. */
    public void setUid(int uid) {
        this.uid = uid;
        if (id == null) {
            id = uid;
        }
    }

    public int getRelUid() {
        return relUid;
    }

    public void setRelUid(int relUid) {
        this.relUid = relUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getPassID() {
        return passID;
    }

    public void setPassID(String passID) {
        this.passID = passID;
    }

    public String getServicePassportUpgradeStatus() {
        return servicePassportUpgradeStatus;
    }

    public void setServicePassportUpgradeStatus(String servicePassportUpgradeStatus) {
        this.servicePassportUpgradeStatus = servicePassportUpgradeStatus;
    }

    public boolean isUpgradedAccount() {
        return "upgraded".equals(servicePassportUpgradeStatus);
    }

    public List<String> getBindAccounts() {
        return bindAccounts;
    }

    public void setBindAccounts(List<String> bindAccounts) {
        this.bindAccounts = bindAccounts;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPosterBig() {
        return posterBig;
    }

    public void setPosterBig(String posterBig) {
        this.posterBig = posterBig;
    }

    public String getPosterMiddle() {
        return posterMiddle;
    }

    public void setPosterMiddle(String posterMiddle) {
        this.posterMiddle = posterMiddle;
    }

    public String getPosterSmall() {
        return posterSmall;
    }

    public void setPosterSmall(String posterSmall) {
        this.posterSmall = posterSmall;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getMvCount() {
        return mvCount;
    }

    public void setMvCount(int mvCount) {
        this.mvCount = mvCount;
    }

    public int getChorusSongCount() {
        return chorusSongCount;
    }

    public void setChorusSongCount(int chorusSongCount) {
        this.chorusSongCount = chorusSongCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getTaskDoneCount() {
        return taskDoneCount;
    }

    public void setTaskDoneCount(int taskDoneCount) {
        this.taskDoneCount = taskDoneCount;
    }

    public int getTaskAwardAvailableCount() {
        return taskAwardAvailableCount;
    }

    public void setTaskAwardAvailableCount(int taskAwardAvailableCount) {
        this.taskAwardAvailableCount = taskAwardAvailableCount;
    }

    public boolean isSpecialSwitch() {
        return specialSwitch;
    }

    public void setSpecialSwitch(boolean specialSwitch) {
        this.specialSwitch = specialSwitch;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The JSON the signed-in user was last stored as. */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Turns special care of this user on or off. Relation words: left means the signed-in user
     * does it, right the other user, both each other. Special care implies following.
     */
    public void changeSpecialFollowStatus(boolean on) {
        boolean theyDo = "right".equals(specialFollowStatus) || "both".equals(specialFollowStatus);
        if (on) {
            specialFollowStatus = theyDo ? "both" : "left";
            if ("right".equals(friendStatus) || "both".equals(friendStatus)) {
                friendStatus = "both";
            } else {
                friendStatus = "left";
            }
        } else {
            specialFollowStatus = theyDo ? "right" : "none";
        }
    }

    /** The same account. */
    @Override
    public boolean equals(Object o) {
        return o instanceof User && ((User) o).getId().intValue() == getId().intValue();
    }

    @Override
    public int hashCode() {
        return getId().intValue();
    }

    /** Keeps the users each host shows and tells the host when the same user changes elsewhere. */
    public static class ChangeNotifier {

        private final Map<Object, List<User>> users = new LinkedHashMap<Object, List<User>>();
        private final Map<Object, UserChangeListener<User>> listeners = new LinkedHashMap<Object, UserChangeListener<User>>();

        public synchronized void addData(Object host, User user) {
            hostList(host).add(user);
        }

        public synchronized void addData(Object host, List<User> list, UserChangeListener<User> listener) {
            hostList(host).addAll(list);
            listeners.put(host, listener);
        }

        public synchronized void remove(Object host) {
            users.remove(host);
            listeners.remove(host);
        }

        public synchronized void remove(Object host, List<User> list) {
            List<User> held = users.get(host);
            if (held != null) {
                held.removeAll(list);
            }
        }

        /** Copies the relation of the changed user into every held copy of it and tells their hosts. */
        public synchronized void notifyDataSetChanged(User changed) {
            for (Iterator<Map.Entry<Object, List<User>>> it = users.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Object, List<User>> entry = it.next();
                boolean touched = false;
                for (User u : entry.getValue()) {
                    if (u.getId().intValue() == changed.getId().intValue()) {
                        u.friendStatus = changed.friendStatus;
                        u.specialFollowStatus = changed.specialFollowStatus;
                        u.isBlack = changed.isBlack;
                        touched = true;
                    }
                }
                UserChangeListener<User> listener = listeners.get(entry.getKey());
                if (touched && listener != null) {
                    listener.onUserChanged(changed);
                }
            }
        }

        private List<User> hostList(Object host) {
            List<User> list = users.get(host);
            if (list == null) {
                list = new ArrayList<User>();
                users.put(host, list);
            }
            return list;
        }
    }
}
