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
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.items.FaceLoadCallback;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ichang.views.GalleryScroll;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment board of the room detail screen: an input with a face panel of two face sets ("def" and
 * "emoji"); the send button hands the text to the screen.
 */
public class KRoomChatFragment extends BaseFragment {
    /** The face set last loaded, so the same set is not loaded twice. */
    String currentType;

    EditText inputEdit;
    View sendButton;
    View faceButton;
    View emojiPanel;
    ViewPager facePager;
    View defTab;
    View emojiTab;
    GalleryScroll galleryIndicator;
    final List<FaceGridView> faceItems = new ArrayList<FaceGridView>();
    FacePagerAdapter pagerAdapter;
    final FaceLoadCallback faceClickListener = new KRoomChatFaceListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_chat_board;
    }

    @Override
    protected final void initViews() {
        inputEdit = findView(R.id.krrom_chat_input);
        sendButton = findView(R.id.chat_send_btn);
        faceButton = findView(R.id.chat_face_btn);
        emojiPanel = findView(R.id.chat_emoji_panel);
        facePager = findView(R.id.chatEmojiLayout);
        defTab = findView(R.id.chat_tab_first);
        emojiTab = findView(R.id.chat_tab_second);
        galleryIndicator = findView(R.id.chat_emoji_indicator);
    }

    @Override
    protected final void initData() {
        galleryIndicator.setSpacing(ViewUtils.dip2px(getHostContext(), 5.0F));
        galleryIndicator.loadBitmaps(R.drawable.gallery_white, R.drawable.gallery_black);
        emojiPanel.setVisibility(View.GONE);
        currentType = null;
        updateInputTabBorderColor("def");
    }

    @Override
    protected final void initListeners() {
        facePager.setOnPageChangeListener(new KRoomChatPageListener(this));
        defTab.setOnClickListener(new KRoomChatDefTabClick(this));
        emojiTab.setOnClickListener(new KRoomChatEmojiTabClick(this));
        sendButton.setOnClickListener(new KRoomChatSendClick(this));
        inputEdit.setOnClickListener(new KRoomChatHideInputClick(this));
        faceButton.setOnTouchListener(new KRoomChatTouchListener(this));
    }

    /**
     * Shows the face set of the chosen tab ("def" or "emoji").
     */
    final void updateInputTabBorderColor(String type) {
        if (currentType == null || !currentType.equals(type)) {
            faceItems.clear();
            facePager.removeAllViews();
            facePager.setAdapter(null);
            currentType = type;
            new KRoomChatFaceLoadTask(this, type).execute();
        }
    }

    /**
     * Puts the face at the cursor as its bracketed code, drawn as the face picture.
     */
    public final void insertFace(FaceDetailInfo face, Drawable drawable) {
        int start = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getText();
        SpannableString text = new SpannableString("[" + face.code + "]");
        text.setSpan(new ImageSpan(FaceTextView.scaleFace(getHostContext(), drawable)), 0, face.code.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(start, text);
    }
}
