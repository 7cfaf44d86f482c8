package com.iflytek.ichang.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.MemberActionListener;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.BaseListAdapter;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a room with a search box, for the member editing screen: tapping a member toggles
 * its selection and tells the screen. An empty search box lists all members again.
 */
public class SearchKRoomMemberFragment extends BaseFragment {
    KRoom room;
    EditText searchInput;
    View clearButton;
    ListView listView;
    /** Selection start and end of the search box while its text is cut to length. */
    int pageNum;
    int pageSize;
    private MemberActionListener actionListener;
    private final List<KRoomMember> members = new ArrayList<KRoomMember>();
    private MemberAdapter adapter;
    private Dialog loadingDialog;

    /** Member rows, drawn selected when picked. */
    final class MemberAdapter extends BaseListAdapter<KRoomMember> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.kroom_member_item, parent, false);
            }
            KRoomMember member = getItem(position);
            ((TextView) convertView.findViewById(R.id.member_name)).setText(member.nickname);
            convertView.setSelected(member.selected);
            return convertView;
        }
    }

    public static SearchKRoomMemberFragment newInstance(KRoom room, MemberActionListener listener) {
        SearchKRoomMemberFragment fragment = new SearchKRoomMemberFragment();
        Bundle args = new Bundle();
        args.putSerializable("room", room);
        fragment.setArguments(args);
        fragment.actionListener = listener;
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_search_kroom_member;
    }

    @Override
    protected final void initViews() {
        searchInput = findView(R.id.search_input);
        clearButton = findView(R.id.search_clear);
        listView = findView(R.id.member_list);
    }

    @Override
    protected final void initData() {
        room = (KRoom) getArguments().getSerializable("room");
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        refresh();
    }

    @Override
    protected final void initListeners() {
        searchInput.addTextChangedListener(new SearchKRoomMemberTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchKRoomMemberEditorListener(this));
        clearButton.setOnClickListener(new SearchKRoomMemberClickListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KRoomMember member = adapter.getItem(position);
                member.selected = !member.selected;
                adapter.notifyDataSetChanged();
                if (actionListener != null) {
                    actionListener.onMemberSelected(member);
                }
            }
        });
    }

    final void clearInput() {
        searchInput.setText("");
    }

    /** Lists all members of the room. */
    final void refresh() {
        requestMembers(null);
    }

    /** Asks for the members whose nickname matches keyword (all members for null). */
    final void requestMembers(String keyword) {
        dismissLoading();
        loadingDialog = DialogUtils.showMessageDialog("正在加载", null, true, null);
        ApiRequest request = new ApiRequest("kRoomMember");
        request.putString("kRoomId", room.kRoomId);
        if (keyword != null) {
            request.putString("nickname", keyword);
        }
        request.putInt("page", 1);
        request.putInt("limit", 20);
        HttpRequestManager.sendRequest(getHostContext(), request, new KRoomMemberSearchCallback(this, keyword));
    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** Shows the members found in room for keyword; null shows none. */
    final void showMembers(List<KRoomMember> list, KRoom room, String keyword) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        adapter.setItems(members);
    }
}
