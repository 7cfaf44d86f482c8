/*
 * EditText that treats each ClickableSpan in its text as one unit, for '#text#' topics.
 * onSelectionChanged uses findSpanRange to move a cursor that lands inside a span to that span's
 * end. A delete key release that leaves a span without its closing '#' removes the rest of that
 * span. insertTopic inserts '#text#' at the cursor, or after the span containing it, within a 140
 * limit. lastText is the snapshot the delete check compares against; insertTopic refreshes it, and
 * so do delete releases that remove nothing.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.iflytek.ichang.utils.RichTextUtils;
import com.iflytek.ichang.utils.ViewUtils;

public class SelectionEditText extends EditText {

    private TextWatcher internalWatcher;
    public TextWatcher externalWatcher;
    /**
     * Text before the last delete or insert. It stays null until the first delete release or
     * insertTopic, and while null no topic is removed on delete.
     */
    String lastText;
    boolean changed = false;
    private TopicCallback onTopicListener;
    private boolean cleanupPending = false;
    private boolean skipSelectionFix = true;

    public SelectionEditText(Context context) {
        super(context);
        lastText = null;
        initWatcher();
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWatcher();
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWatcher();
    }

    private void initWatcher() {
        internalWatcher = new TopicTextWatcher(this);
        addTextChangedListener(internalWatcher);
    }

    /**
     * detachWatcher and attachWatcher remove and re-add the internal watcher; keep the calls
     * paired so it stays registered once.
     */
    public final void detachWatcher() {
        removeTextChangedListener(internalWatcher);
    }

    public final void attachWatcher() {
        addTextChangedListener(internalWatcher);
    }

    public final void setExternalWatcher(TextWatcher watcher) {
        externalWatcher = watcher;
    }

    /**
     * Clears the external watcher only when the same instance is passed in.
     */
    public final void removeWatcher(TextWatcher watcher) {
        if (externalWatcher == watcher) {
            externalWatcher = null;
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only selStart is used, and setSelection(int) collapses any range, so dragging a
        // selection into a span leaves a plain cursor at the span's end.
        int[] range = findSpanRange(this, selStart);

        int start = range[0];
        int end = range[1];
        if (end == selStart) {
            if (skipSelectionFix) {
                return;
            } else if (isPairTopic() && selStart <= start) {
                if (end == 0) {
                    setSelection(getText().length());
                } else {
                    setSelection(range[1]);
                }
            }
        } else {
            // The cursor fell strictly inside a span. For text '#abc# hi' with a span over 0..5, a
            // cursor at 3 moves to 5. The re-entrant call then finds end == 5 == selStart and
            // stops.
            setSelection(range[1]);
        }
    }

    /**
     * Returns true once a second '#' follows an open one with at least one character between them.
     * '#abc#' gives true, while '##' and '#a' give false. Adjacent '##' keeps only one mark open
     * and scanning continues.
     */
    private boolean isPairTopic() {
        boolean hasTopic = false;
        Editable topicText = getText();
        if (topicText.length() > 0) {
            String str = topicText.toString();
            int startIndex = 0;
            int endIndex = 0;
            int matchCount = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if ('#' == c) {
                    if (matchCount == 0) {
                        startIndex = i;
                    } else if (matchCount == 1) {
                        endIndex = i;
                    }
                    matchCount += 1;
                    if (matchCount == 2) {
                        if (endIndex - startIndex > 1) {
                            break;
                        } else {
                            endIndex = i;
                            startIndex = 0;
                            matchCount = 1;
                        }
                    }
                }
            }
            if (matchCount == 2) {
                hasTopic = true;
            }
        }
        return hasTopic;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            // DEL is always reported as handled and never reaches super.onKeyUp.
            case KeyEvent.KEYCODE_DEL: {
                Editable editable = getText();
                if (editable.length() > 0) {
                    ClickableSpan[] spans = editable.getSpans(0, editable.length(), ClickableSpan.class);

                    if (spans != null) {
                        for (int i = 0; i < spans.length; i++) {
                            ClickableSpan span = spans[i];
                            int spanstart = editable.getSpanStart(span);
                            int spanEnd = editable.getSpanEnd(span);


                            // A span ending at the cursor, with text no longer than the snapshot,
                            // means a deletion just happened next to it. For example, 'hi #abc#'
                            // with a span over 3..8: one backspace leaves 'hi #abc', the span
                            // shrinks to 3..7, and its last char 'c' is not '#'.
                            if (spanEnd == getSelectionStart() && lastText != null
                                    && lastText.length() >= editable.toString().length()) {
                                int startTopic = spanstart;
                                int endTopic = spanEnd;
                                if (!"#".equals("" + editable.toString().charAt(endTopic - 1))) {
                                    editable.toString().substring(startTopic + 1, endTopic);
                                    // Deletes the rest of the broken topic, so 'hi #abc' becomes
                                    // 'hi '. lastText is not refreshed on this path.
                                    editable.delete(startTopic, endTopic);
                                    handled = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!handled) {
                        // Refreshes the snapshot only when no topic was removed.
                        lastText = editable.toString();
                        if (lastText == null) {
                            lastText = "";
                        }
                    }

                }
                handled = true;
                break;
            }
            default: {
                handled = super.onKeyUp(keyCode, event);
                break;
            }
        }

        return handled;
    }

    public final boolean insertTopic(String text) {
        boolean handled = false;
        String oldText = getText().toString();
        String newText = oldText + text;
        // The first limit is applied to the old text plus the raw topic text, measured by
        // ViewUtils and without the two '#'.
        long newLen = ViewUtils.getTextLength(newText);
        if (newLen <= 140) {
            if (cleanupPending) {
                removeTopic();
            }

            int startPos = getSelectionStart();
            startPos = startPos == -1 ? 0 : startPos;

            // range[1] is the insertion point, so a cursor inside a span inserts after that span
            // rather than splitting it.
            int[] range = findSpanRange(this, startPos);
            int end = range[1];

            int insertStart = end;
            String insertText = "#" + text + "#";
            int insertEnd = insertStart + insertText.length();
            insertEnd = insertEnd == -1 ? 0 : insertEnd;

            // The second limit is in characters: insertion position plus inserted length. A cursor
            // at 10 with 'song' inserts '#song#' and ends at 16, which passes.
            if (insertEnd <= 140) {
                getEditableText().insert(insertStart, insertText);
                handled = true;
                changed = true;
                lastText = getEditableText().toString();
            }
        }

        return handled;
    }

    /**
     * Removes only the first '#...#' pair, both marks included, so 'a #x# b' becomes 'a  b'. If
     * the first two '#' are adjacent, the loop stops and nothing is deleted.
     */
    private void removeTopic() {
        Editable topicText = getText();
        if (topicText.length() > 0) {
            String str = topicText.toString();
            int startIndex = 0;
            int endIndex = 0;
            int matchCount = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if ('#' == c) {
                    if (matchCount == 0) {
                        startIndex = i;
                    } else if (matchCount == 1) {
                        endIndex = i;
                    }
                    matchCount += 1;
                    if (matchCount == 2) {
                        if (endIndex - startIndex <= 1) {
                            endIndex = 0;
                            startIndex = i;
                            matchCount = 1;
                        }
                        break;
                    }
                }
            }
            if (matchCount == 2) {
                topicText.delete(startIndex, endIndex + 1);
            }
        }
    }

    public final void replaceText(String s) {
        RichTextUtils.setRichText(s, this, false);

        // Moving the cursor triggers onSelectionChanged, which may shift it out of a span.
        setSelection(0);
    }

    public final void setTextAt(CharSequence s, int position) {
        RichTextUtils.setRichText(s, this, false);
        // position must lie within the new text, or EditText throws IndexOutOfBoundsException.
        setSelection(position);
    }

    /**
     * Returns {span index, character position}. range[0] indexes the getSpans array rather than
     * the text. range[1] is the end of the first span found to contain the cursor, or the cursor
     * itself when no such span comes first. Empty text or a cursor at 0 gives {0, 0}.
     */
    private static int[] findSpanRange(EditText edit, int currentPos) {
        int[] range = new int[]{0, 0};
        int start = 0;
        int end = 0;
        int selStart = currentPos;
        Editable editable = edit.getText();

        if (editable.length() > 0) {

            if (selStart == 0) {
                start = 0;
                end = 0;
            } else {
                ClickableSpan[] spans = editable.getSpans(0, editable.length(), ClickableSpan.class);

                start = 0;
                end = selStart;
                if (spans != null) {
                    for (int i = 0, count = spans.length; i < count; i++) {
                        ClickableSpan span = spans[i];
                        int spanstart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);

                        if (spanstart < selStart) {
                            // A cursor exactly at a span's end also matches, and then end equals
                            // the cursor.
                            if (spanEnd >= selStart) {
                                start = i;
                                end = spanEnd;
                                break;
                            } else {
                                if (i == count - 1) {
                                    start = i;
                                    end = selStart;
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            // Reached when a span starts at or after the cursor. The cursor is
                            // left where it is.
                            start = i - 1 >= 0 ? i - 1 : 0;
                            end = selStart;
                            break;
                        }
                    }
                }

            }
        } else {
            start = 0;
            end = 0;
        }
        range[0] = start;
        range[1] = end;
        return range;
    }

}
