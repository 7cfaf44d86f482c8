package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.fragment.SearchedFriendsListFragment;
import com.iflytek.ihou.chang.app.R;

/**
 * Search for users by nickname: an input with a search button above the result list
 * (SearchedFriendsListFragment, given the nickname). Mode 1 comes from the input, 2 from the button.
 */
public class SearchedFriendsListActivity extends TitleBaseActivity implements View.OnClickListener {
    private EditText searchInput;
    private View searchButton;

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, SearchedFriendsListActivity.class);
        intent.putExtra("searchMode", mode);
        context.startActivity(intent);
    }

    public static void launch(Context context, int mode) {
        start(context, mode);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_searched_friends_list;
    }

    @Override
    protected final void initViews() {
        setTitle("查找好友");
        searchInput = (EditText) findViewById(R.id.searchInput);
        searchButton = findViewById(R.id.searchResult);
    }

    @Override
    protected final void initData() {
        searchInput.requestFocus();
    }

    @Override
    protected final void initListeners() {
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String nickname = searchInput.getText().toString().trim();
        if (nickname.length() == 0) {
            return;
        }
        SearchedFriendsListFragment fragment = new SearchedFriendsListFragment();
        fragment.setArguments(nickname);
        getSupportFragmentManager().beginTransaction().replace(R.id.searched_friends_content, fragment).commit();
    }
}
