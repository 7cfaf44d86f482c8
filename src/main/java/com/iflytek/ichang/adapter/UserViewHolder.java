package com.iflytek.ichang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one {@link UserListAdapter} row, kept as the row's tag. actionView's tag is the shown user's uid.
 */
public class UserViewHolder {

    public ImageView avatarView;
    public ImageView genderView;
    public ImageView logoView;
    public TextView nameView;
    public TextView signatureView;
    /** The follow button, or the check mark in a selectable list. */
    public TextView actionView;
}
