package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.iflytek.ihou.chang.R;

/**
 * Text field with a clear mark at its right end, shown while it has focus and text; a tap on the
 * mark empties the field.
 */
public class ClearEditText extends EditText implements TextWatcher {

    private final Drawable clearIcon;
    private boolean clearEnabled = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = context.getResources().getDrawable(R.drawable.edit_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearIcon();
    }

    /** Turns the clear mark on. */
    public final void setup() {
        setClearEnabled(true);
    }

    public final void setupClearButton() {
        setClearEnabled(true);
    }

    public final void enableClearButton() {
        setClearEnabled(true);
    }

    public final void disableClearIcon() {
        setClearEnabled(false);
    }

    public final void setClearEnabled(boolean enabled) {
        clearEnabled = enabled;
        updateClearIcon();
    }

    /** Hides the typed characters. */
    public final void setPasswordStyle() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public final void setPasswordMode() {
        setPasswordStyle();
    }

    /** Empties the field. */
    public final void clear() {
        setText("");
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = clearEnabled && isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            clear();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
