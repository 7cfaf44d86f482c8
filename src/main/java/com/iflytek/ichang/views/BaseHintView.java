package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ihou.chang.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hint shown in place of a list's content: a picture, a text, a second text and a button, as a
 * {@link HintState} gives them, or a picture and text given directly. Taps on the hint or its
 * button go to the listener given for the current state, else to the general listener.
 * The several names callers use for showing a state (setState, show, showHint, ...) do the same.
 */
public class BaseHintView extends LinearLayout implements View.OnClickListener {

    final ImageView iconView;
    public final TextView messageView;
    final TextView secondaryView;
    public final Button actionButton;
    /** The button, under the name click handlers compare with. */
    public final View retryView;
    private final Map<HintState, View.OnClickListener> stateListeners =
            new EnumMap<HintState, View.OnClickListener>(HintState.class);
    private View.OnClickListener clickListener;
    private HintState state = HintState.GONE;

    public BaseHintView(Context context) {
        this(context, null);
    }

    public BaseHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.base_hint_view, this, true);
        iconView = (ImageView) findViewById(R.id.hint_icon);
        messageView = (TextView) findViewById(R.id.hint_text);
        secondaryView = (TextView) findViewById(R.id.hint_secondary);
        actionButton = (Button) findViewById(R.id.hint_button);
        retryView = actionButton;
        actionButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    public final HintState getState() {
        return state;
    }

    /** Shows the state's parts; {@link HintState#GONE} hides the view. */
    public final void setState(HintState newState) {
        state = newState;
        if (newState == HintState.GONE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        show(iconView, newState.iconResId);
        showText(messageView, newState.textResId);
        showText(secondaryView, newState.secondaryTextResId);
        showText(actionButton, newState.buttonResId);
    }

    /** Shows the state and takes the listener for its taps. */
    public final void setState(HintState newState, View.OnClickListener listener) {
        stateListeners.put(newState, listener);
        setState(newState);
    }

    public final void setHintState(HintState newState) {
        setState(newState);
    }

    public final void setHintState(HintState newState, View.OnClickListener listener) {
        setState(newState, listener);
    }

    public final void show(HintState newState) {
        setState(newState);
    }

    public final void showHint(HintState newState) {
        setState(newState);
    }

    public final void showState(HintState newState) {
        setState(newState);
    }

    public final void updateState(HintState newState) {
        setState(newState);
    }

    /** Listener for taps while the given state shows. */
    public final void setStateClickListener(HintState forState, View.OnClickListener listener) {
        stateListeners.put(forState, listener);
    }

    public final void setOnStateClickListener(HintState forState, View.OnClickListener listener) {
        stateListeners.put(forState, listener);
    }

    public final void setHintListener(HintState forState, View.OnClickListener listener) {
        stateListeners.put(forState, listener);
    }

    public final void bindState(HintState forState, View.OnClickListener listener) {
        stateListeners.put(forState, listener);
    }

    /** Listener for taps in states without their own. */
    public final void setOnRetryListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setOnRetryClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setOnRefreshClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setActionListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setHintClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /** Shows a picture and a text of the caller's, without second text or button. */
    public final void showHint(int iconResId, String text) {
        state = null;
        setVisibility(VISIBLE);
        show(iconView, iconResId);
        messageView.setVisibility(VISIBLE);
        messageView.setText(text);
        secondaryView.setVisibility(GONE);
        actionButton.setVisibility(GONE);
    }

    public final void showMessage(int iconResId, String text) {
        showHint(iconResId, text);
    }

    /** Shows only a text. */
    public final void showText(String text) {
        showHint(0, text);
    }

    private static void show(ImageView view, int resId) {
        view.setVisibility(resId == 0 ? GONE : VISIBLE);
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    private static void showText(TextView view, int resId) {
        view.setVisibility(resId == 0 ? GONE : VISIBLE);
        if (resId != 0) {
            view.setText(resId);
        }
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = state == null ? null : stateListeners.get(state);
        if (listener == null) {
            listener = clickListener;
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
