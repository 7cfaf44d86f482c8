package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.ichang.data.face.FaceDataManager;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.items.FaceLoadCallback;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat input bar: a text field, a send button and a face button opening pages of faces under
 * the bar (layout include_bottom_chat). Modes: {@link #MODE_NONE} nothing open,
 * {@link #MODE_FACE} the face pages, {@link #MODE_KEYBOARD} the soft keyboard.
 */
public class BottomChatView extends LinearLayout implements View.OnClickListener {

    public static final int MODE_NONE = 0;
    public static final int MODE_FACE = 1;
    public static final int MODE_KEYBOARD = 2;

    /** Told when a face group's pages are in place. */
    interface FacesLoadedCallback {
        void onFacesLoaded();
    }

    final EditText inputEdit;
    final View facePanel;
    final ViewPager faceGrid;
    final PageDots pageIndicator;
    final List<FaceGridView> faceItems = new ArrayList<FaceGridView>();
    final PagerAdapter faceAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return faceItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = faceItems.get(position).getView(null, position, 0);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
    final FaceLoadCallback faceSelectListener = new FaceSelectListener(this);
    FacesLoadedCallback loadCallback;
    String groupId;
    private BottomChatListener listener;
    private int mode = MODE_NONE;

    public BottomChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.include_bottom_chat, this, true);
        inputEdit = (EditText) findViewById(R.id.chat_input_edit);
        facePanel = findViewById(R.id.chat_face_panel);
        faceGrid = (ViewPager) findViewById(R.id.chat_face_pager);
        pageIndicator = new PageDots(context);
        ((ViewGroup) findViewById(R.id.chat_face_indicator)).addView(pageIndicator);
        faceGrid.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentPage(position);
            }
        });
        findViewById(R.id.chat_send_button).setOnClickListener(this);
        findViewById(R.id.chat_face_button).setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        facePanel.setVisibility(GONE);
    }

    public final void setListener(BottomChatListener listener) {
        this.listener = listener;
    }

    public final void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public final void setText(String text) {
        inputEdit.setText(text);
        inputEdit.setSelection(inputEdit.length());
    }

    /** Whether the given mode is the current one. */
    public final boolean isAvailable(int which) {
        return mode == which;
    }

    /** Opens the face pages, the keyboard, or neither. */
    public final void setMode(int newMode) {
        mode = newMode;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (newMode == MODE_FACE) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            facePanel.setVisibility(VISIBLE);
            if (faceItems.isEmpty()) {
                List<FaceDetailInfo> all = FaceDataManager.getAllFaces();
                if (!all.isEmpty()) {
                    new FaceLoadTask(this, all.get(0).groupId).execute();
                }
            }
        } else {
            facePanel.setVisibility(GONE);
            if (newMode == MODE_KEYBOARD) {
                inputEdit.requestFocus();
                imm.showSoftInput(inputEdit, 0);
            } else {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        }
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /** Closes the face pages and the keyboard. */
    public final void hideAll() {
        setMode(MODE_NONE);
    }

    /** The face's code in brackets ("[code]", as the message carries it) showing the face's picture. */
    final SpannableString createFaceSpan(String code, Drawable drawable) {
        SpannableString span = new SpannableString("[" + code + "]");
        span.setSpan(new ImageSpan(FaceTextView.scaleFace(getContext(), drawable), ImageSpan.ALIGN_BASELINE),
                0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_send_button) {
            if (listener != null) {
                listener.onSend(inputEdit.getText().toString());
            }
        } else if (id == R.id.chat_face_button) {
            setMode(mode == MODE_FACE ? MODE_KEYBOARD : MODE_FACE);
        } else if (v == inputEdit) {
            setMode(MODE_KEYBOARD);
        }
    }

    /** One dot per face page, the current one opaque. */
    static final class PageDots extends LinearLayout {

        PageDots(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void setPageCount(int count) {
            removeAllViews();
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                dot.setBackgroundColor(0xff888888);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                addView(dot, params);
            }
        }

        void setCurrentPage(int page) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(i == page ? 1f : 0.3f);
            }
        }
    }
}
