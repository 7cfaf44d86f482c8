/*
 * Lets a user pick room members and delete them from a room. The member list is shown by a
 * SearchKRoomMemberFragment added at startup together with a MemberSelectListener built around
 * this activity. selectedMembers keys the chosen members by uid, and markSelectedMembers copies
 * that selection onto member objects. The delete button shows how many members are selected and,
 * when clicked, sends their uids to the server. On back, operatedUid is returned to the caller
 * when it is positive.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.SearchKRoomMemberFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ihou.chang.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class KTVRoomMemberEditActivity extends TitleBaseActivity {
    KRoom room;
    HashMap<Integer,KRoomMember> selectedMembers; // members selected for deletion, by uid
    SearchKRoomMemberFragment memberFragment;
    TextView selectedCountView;
    /**
     * Returned to the caller as the opUid extra on back press, but only when it is greater than 0.
     */
    int operatedUid;

    /**
     * Copies the map keys into an int array in the map's iteration order, which HashMap does not
     * define. Selected uids 7 and 12 give a two-element array holding both, in either order; an
     * empty map gives an empty array.
     */
    static int[] toUidArray(HashMap<Integer, KRoomMember> map) {
        Set<Integer> keys = map.keySet();
        int[] uids = new int[keys.size()];
        Iterator<Integer> iterator = keys.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            uids[i] = iterator.next();
            i++;
        }
        return uids;
    }

    /**
     * Shows the number of selected members on the delete button.
     */
    void updateDeleteButton() {
        // A non-empty selection shows a count label on a drawable background; a null or empty
        // selection shows a fixed label on a plain color.
        if (selectedMembers != null && !selectedMembers.isEmpty()) {
            selectedCountView.setBackgroundDrawable(getResources().getDrawable(2130837611));
            selectedCountView.setText(String.format(getString(2131231027), Integer.valueOf(selectedMembers.size())));
        } else {
            selectedCountView.setBackgroundColor(getResources().getColor(2131296400));
            selectedCountView.setText(2131231026);
        }
    }

    public static void start(Activity context, KRoom kRoom) {
        Bundle extras = new Bundle();
        extras.putSerializable("kroom", kRoom);
        // Started for a result with request code 3; the result itself is set in onKeyDown.
        ActivityStack.getInstance().startActivityForResult(context, KTVRoomMemberEditActivity.class, extras, 3,
                new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
    }

    @Override protected final int getLayoutResId() {
        return 2130903095;
    }

    @Override protected final void initViews() {
        selectedCountView = (TextView) findViewById(R.id.selected_members_count);
    }

    @Override protected final void initData() {
        setTitle(2131231029);

        // Depends on the kroom extra put in by start, since getExtras is used without a null
        // check.
        room = (KRoom)getIntent().getExtras().getSerializable("kroom");
        memberFragment = SearchKRoomMemberFragment.newInstance(room, new MemberSelectListener(this));

        FragmentTransaction fragementTransaction = getSupportFragmentManager().beginTransaction();
        fragementTransaction.add(R.id.fragment_content, memberFragment);
        fragementTransaction.show(memberFragment);
        fragementTransaction.attach(memberFragment);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of the transaction being lost if the activity is later restored from that
        // state.
        fragementTransaction.commitAllowingStateLoss();
    }

    @Override protected final void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        selectedCountView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // A click with nothing selected does nothing.
                if (selectedMembers != null && !selectedMembers.isEmpty()) {
                    deleteMembers(toUidArray(selectedMembers));
                }
            }
        });
    }


    /**
     * The progress dialog is shown before the request is sent. DeleteMembersCallback gets the same
     * uid array, so it knows which members were in the request.
     */
    protected final void deleteMembers(final int[] payloads) {
        showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        String kroomId = room.kRoomId;
        ApiRequest request = new ApiRequest("kRoomMemberDel");
        request.putString("kRoomId", kroomId);
        request.putString("token", token);
        request.putInt("uid", uid);
        request.putIntArray("opUid", payloads);
        HttpRequestManager.sendRequest(context, request, new DeleteMembersCallback(this, payloads));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this page and consumes the key; every other key goes to the default
        // handling.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            if(operatedUid>0){
                Intent intent = new Intent();
                intent.putExtra("opUid",operatedUid);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Marks the members of the list that are selected for deletion.
     *
     * @param members the members to mark
     * @return the number of marked members
     */
    public final int markSelectedMembers(List<KRoomMember> members) {
        int count = 0;
        // Returns 0 on null or empty input and also when nothing is selected; in those cases the
        // members' selected flags are left as they were.
        if (members == null || members.isEmpty()) {
            return count;
        }
        if (selectedMembers == null || selectedMembers.isEmpty()) {
            return count;
        }

        // Example: members with uids 3, 5 and 9 checked against a selection of 5 and 9 leave 3
        // unmarked, mark 5 and 9, and return 2.
        for (KRoomMember member : members) {
            if(selectedMembers.containsKey(member.uid)){
                member.selected = true;
                count++;
            }else {
                member.selected = false;
            }
        }
        return count;
    }

}
