package com.iflytek.ichang.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The edit's own watcher: after a topic is inserted, renders the text again so the '#topic#'
 * becomes a span, keeping the cursor; every event is also passed to the external watcher.
 */
final class TopicTextWatcher implements TextWatcher {
    final SelectionEditText edit;

    TopicTextWatcher(SelectionEditText edit) {
        this.edit = edit;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (edit.externalWatcher != null) {
            edit.externalWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (edit.externalWatcher != null) {
            edit.externalWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (edit.changed) {
            edit.changed = false;
            int position = Math.min(edit.getSelectionStart() < 0 ? s.length() : edit.getSelectionStart(), s.length());
            // Detached while re-rendering so the new text does not come back here.
            edit.detachWatcher();
            edit.setTextAt(s.toString(), position);
            edit.attachWatcher();
        }
        if (edit.externalWatcher != null) {
            edit.externalWatcher.afterTextChanged(s);
        }
    }
}
