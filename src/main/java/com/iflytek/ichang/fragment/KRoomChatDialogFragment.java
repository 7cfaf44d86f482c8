/*
 * Runs the K-room chat input dialog: an edit box with a paged panel of faces that a background
 * task loads per face set. loadFaces swaps sets only when the type changes, clearing the pager
 * before the task starts, and insertFace puts the chosen face into the text as a bracketed code
 * shown by an image span. initData opens on the emoji set with the panel hidden, and onResume
 * focuses the box and raises the soft keyboard.
 */
package com.iflytek.ichang.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceLoadCallback;
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ichang.views.GalleryScroll;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天
 */
public class KRoomChatDialogFragment extends BaseDialogFragment {
    /**
     * Face set now in the pager; null means none loaded, which lets the first loadFaces call
     * through.
     */
    String                            currentType;

    EditText                          inputEdit;
    View                              sendButton;
    private View                      deleteButton;
    View                              emojiPanel;
    ViewPager                         facePager;
    View                              emojiTab;
    View                              keyboardTab;
    GalleryScroll                     galleryIndicator;

    /**
     * Face grid pages for the current set; emptied whenever the set changes.
     */
    List<FaceGridView>                faceItems;
    /** 表情页面适配器 */
    FacePagerAdapter                  pagerAdapter;

    /**
     * 创建表情点击回调
     */
    FaceLoadCallback createFaceListener() {
        return new KRoomChatDialogFaceListener(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_chat_board;
    }

    @Override
    protected final void initViews() {
        inputEdit = findView(R.id.krrom_chat_input);
        sendButton = findView(R.id.emoji_send_btn);
        deleteButton = findView(R.id.emoji_delete_btn);
        emojiPanel = findView(R.id.chat_emoji_panel);
        facePager = findView(R.id.chatEmojiLayout);
        emojiTab = findView(R.id.chat_tab_first);
        keyboardTab = findView(R.id.chat_tab_second);
        galleryIndicator = findView(R.id.chat_emoji_indicator);
    }

    @Override
    protected final void initData() {
        faceItems = new ArrayList<FaceGridView>();
        // Reset to null so the emoji load below always runs, even if this fragment was set up
        // before.
        currentType = null;
        loadFaces("emoji");
        // Indicator dots are spaced 5 dp apart, converted to pixels for this screen.
        galleryIndicator.setSpacing(ViewUtils.dip2px(context, 5.0F));
        galleryIndicator.loadBitmaps(R.drawable.gallery_white, R.drawable.gallery_black);
        emojiPanel.setVisibility(View.GONE);
        // Focus is requested after 200 ms in a posted runnable, not synchronously during setup.
        inputEdit.postDelayed(new KRoomChatFocusRunnable(this), 200L);
    }

    @Override
    protected final void initListeners() {
        facePager.setOnPageChangeListener(new KRoomChatDialogPageListener(this));
        emojiTab.setOnClickListener(new KRoomChatDialogDefTabClick(this));
        keyboardTab.setOnClickListener(new KRoomChatDialogEmojiTabClick(this));
        sendButton.setOnClickListener(new KRoomChatDialogEmojiToggle(this));
        inputEdit.setOnClickListener(new KRoomChatDialogHideEmojiClick(this));
        deleteButton.setOnClickListener(new KRoomChatDialogSendClick(this));
    }

    @Override
    public void onResume() {
        // The panel is hidden and the keyboard shown on every resume, so the dialog always returns
        // in text-input mode.
        emojiPanel.setVisibility(View.GONE);
        inputEdit.requestFocus();
        ViewUtils.showSoftInput(context, inputEdit, true);
        super.onResume();
    }

    /**
     * Shows the face set of the chosen tab ("def" or "emoji").
     */
    final void updateInputTabBorderColor(String type) {
        loadFaces(type);
    }

    /**
     * 读取emoji
     */
    private void loadFaces(String type) {
        // Selecting the set already shown does nothing; currentType is updated before the task
        // runs, so repeated calls cannot start a second load for the same set.
        if (currentType == null || !currentType.equals(type)) {
            faceItems.clear();
            facePager.removeAllViews();
            // The old pages and adapter are dropped before the new set loads, so stale faces never
            // show with the new set.
            facePager.setAdapter(null);
            currentType = type;
            new KRoomChatDialogFaceLoadTask(this, type).execute();
        }
    }

    /**
     * 拼接表情
     */
    public final void insertFace(FaceDetailInfo currentFace, Drawable drawable) {
        // The face goes in at the cursor's start position, and any selected text is kept.
        int start = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getText();
        String keyWord = currentFace.code;
        SpannableString ss = new SpannableString("[" + keyWord + "]");
        // The span covers the code plus both brackets, e.g. code smile gives [smile], 7
        // characters, spans 0 to 7, so the whole token shows as one image.
        ss.setSpan(new ImageSpan(FaceTextView.scaleFace(context, drawable)), 0, keyWord.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(start, ss);
    }
}
