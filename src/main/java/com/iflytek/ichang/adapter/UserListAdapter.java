package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * A list of users: avatar, name, signature and an action view. With a {@link UserItemListener} the action is
 * the follow button; with a {@link UserCheckListener} it is a check mark toggled by a row tap.
 */
public class UserListAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final List<User> users;
    private UserItemListener itemListener;
    private UserCheckListener checkListener;

    public UserListAdapter(Context context, List<User> users, UserItemListener listener) {
        this.context = context;
        this.users = users;
        this.itemListener = listener;
    }

    public UserListAdapter(Context context, List<User> users, UserCheckListener listener) {
        this.context = context;
        this.users = users;
        this.checkListener = listener;
    }

    public void setItems(List<User> list) {
        users.clear();
        addItems(list);
    }

    public void addItems(List<User> list) {
        users.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    /** Puts user in place of the listed user with the same uid and redraws the list. */
    public void replaceUser(User user) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == user.uid) {
                users.set(i, user);
            }
        }
        notifyDataSetChanged();
    }

    /** Shows the follow state on the row's action view. */
    public static void updateRelation(UserViewHolder holder, String followStatus) {
        ViewUtils.showFriendStatus(followStatus, holder.actionView);
    }

    /** Shows user on the row. */
    public static void bindUser(UserViewHolder holder, User user) {
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), holder.avatarView, ViewUtils.createAvatarOptions(R.drawable.default_user_avatar_small_bg));
        holder.nameView.setText(user.getNickname());
        holder.signatureView.setText(user.getSignature());
        ViewUtils.showGenderAndLogo(holder.genderView, holder.logoView, user.getGender(), user.logos);
        holder.actionView.setTag(Integer.valueOf(user.uid));
        updateRelation(holder, user.friendStatus);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false);
            holder = new UserViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.genderView = (ImageView) convertView.findViewById(R.id.user_gender);
            holder.logoView = (ImageView) convertView.findViewById(R.id.user_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.signatureView = (TextView) convertView.findViewById(R.id.user_signature);
            holder.actionView = (TextView) convertView.findViewById(R.id.user_action);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
            holder.actionView.setOnClickListener(this);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        User user = users.get(position);
        bindUser(holder, user);
        if (checkListener != null) {
            holder.actionView.setText(null);
            holder.actionView.setSelected(user.isSelected());
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        boolean rowTap = v.getTag() instanceof UserViewHolder;
        TextView actionView = rowTap ? ((UserViewHolder) v.getTag()).actionView : (TextView) v;
        User user = null;
        for (User listed : users) {
            if (Integer.valueOf(listed.uid).equals(actionView.getTag())) {
                user = listed;
            }
        }
        if (checkListener != null) {
            if (checkListener.onUserChecked(user)) {
                actionView.setSelected(user.isSelected());
                if (!user.isSelected()) {
                    checkListener.onUserUnchecked(user);
                }
            }
        } else if (rowTap) {
            itemListener.onUserClicked(user);
        } else {
            itemListener.onFriendButtonClicked(user);
        }
    }
}
