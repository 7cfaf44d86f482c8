/*
 * Keeps a per-key list of recent search terms and renders a short or expanded slice of it through
 * SearchHistoryAdapter. history is the in-memory source. refreshDisplay copies up to maxShown
 * entries into displayItems, followed by a Boolean that says whether the slice is the whole list.
 * Entries are persisted as one comma-joined string in preferences under historyKey: saveHistory
 * writes it and loadHistory splits it back. newInstance sets the key and listener directly and
 * starts SearchHistoryLoadTask before the views exist, which is why refreshDisplay tolerates a
 * missing adapter.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.iflytek.alex.os.task.Arrays;
import com.iflytek.ichang.adapter.SearchHistoryAdapter;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class KTVRoomSearchHistoryFragment extends BaseFragment {

    /**
     * Preference key for this history; it is also saved and restored under "mode", because
     * newInstance sets it on the field rather than in the arguments.
     */
    String historyKey;
    List<String> history = new ArrayList<>();

    Dialog clearDialog;
    /**
     * Mixed list handed to the adapter: search strings, then one trailing Boolean flag.
     */
    private List<Object> displayItems = new ArrayList<>();

    SearchHistoryAdapter historyAdapter;
    private ListView listView;

    /**
     * How many entries are shown: 3 collapsed, 10 after expandHistory. onPause resets it to 3.
     */
    int maxShown = 3;
    ItemSelectionListener listener;
    DialogButtonListener dialogListener = new SearchHistoryDialogListener(this);

    /**
     * Creates the confirm dialog once and reuses it. The isShowing check prevents stacking a
     * second show on an already visible dialog.
     */
    void showClearDialog() {
        if (this.clearDialog == null) {
            this.clearDialog = DialogUtils.createDialog("\u6e05\u7a7a\u63d0\u793a",
                    "\u662f\u5426\u6e05\u7a7a\u6240\u6709\u641c\u7d22\u5386\u53f2\uff1f",
                    new String[]{"\u53d6\u6d88", "\u6e05\u7a7a"}, this.dialogListener, true, true, null);
            this.clearDialog.setCanceledOnTouchOutside(true);
        }
        if (!this.clearDialog.isShowing()) {
            this.clearDialog.show();
        }
    }

    /**
     * Raises the visible limit to 10 and returns that limit. The caller still has to call
     * refreshDisplay to apply it.
     */
    int expandHistory() {
        this.maxShown = 10;
        return 10;
    }

    /**
     * Splits the stored string at commas into a fixed-size list. It returns null when nothing is
     * stored.
     */
    List loadHistory() {
        getHostContext();
        String saved = PreferenceUtils.getInstance().getString(this.historyKey);
        LogUtils.debug("history", "get history:" + saved);
        return StringUtils.isEmpty(saved) ? null : Arrays.asList(saved.split(","));
    }

    /**
     * Clears only the in-memory list; preferences are unchanged until saveHistory runs. The
     * listener is then told to clear its selection.
     */
    void clearHistory() {
        this.history.clear();
        refreshDisplay();
        if (this.listener != null) {
            this.listener.clearSelection();
        }
    }

    public static KTVRoomSearchHistoryFragment newInstance(String str, ItemSelectionListener listener) {
        KTVRoomSearchHistoryFragment kTVRoomSearchHistoryFragment = new KTVRoomSearchHistoryFragment();
        kTVRoomSearchHistoryFragment.historyKey = str;
        kTVRoomSearchHistoryFragment.listener = listener;
        // Starts loading the stored history while the fragment is constructed, before its views
        // exist.
        new SearchHistoryLoadTask(kTVRoomSearchHistoryFragment).execute(new Void[0]);
        return kTVRoomSearchHistoryFragment;
    }

    @Override
    protected final int getLayoutId() {
        return 2130903273;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("mode", this.historyKey);
    }

    @Override
    protected final void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        this.historyKey = bundle.getString("mode");
    }

    @Override
    protected final void initViews() {
        this.listView = (ListView) findView(R.id.history_list);
    }

    @Override
    protected final void initData() {
        // Without a key there is nothing to load or save, so the host activity is finished.
        if (this.historyKey == null) {
            getHostActivity().finish();
        }
        this.historyAdapter = new SearchHistoryAdapter(getHostContext(), this.displayItems, new SearchHistoryItemListener(this));
        this.listView.setAdapter(this.historyAdapter);
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    public void onResume() {
        // Rebuilds the visible slice before the base resume, so it reflects any history added
        // while paused.
        refreshDisplay();
        super.onResume();
    }

    @Override
    public void onPause() {
        this.maxShown = 3;
        super.onPause();
    }

    final void refreshDisplay() {
        // Example: 5 entries with maxShown 3 gives 3 strings plus false; after expandHistory (10)
        // it gives all 5 plus true. No history gives an empty display with no flag.
        int limit = this.history.size() > this.maxShown ? this.maxShown : this.history.size();
        if (limit <= 0) {
            updateDisplay(null, false);
        } else {
            updateDisplay(this.history.subList(0, limit), limit == this.history.size());
        }
        if (this.historyAdapter != null) {
            this.historyAdapter.notifyDataSetChanged();
        }
    }

    private void updateDisplay(List<String> list, boolean z) {
        this.displayItems.clear();
        if (list != null && !list.isEmpty()) {
            this.displayItems.addAll(list);
            this.displayItems.add(Boolean.valueOf(z));
        }
    }

    public final void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when the list holds at least one entry.
     */
    public final boolean hasHistory() {
        return (this.history == null || this.history.isEmpty()) ? false : true;
    }

    /**
     * Duplicates are ignored and not moved to the front. A new term goes first, followed by at
     * most 9 older ones, so the list caps at 10. Example: with 10 entries, adding "x" keeps x plus
     * the first 9 and drops the oldest.
     */
    public final void addHistory(String str) {
        if (!this.history.contains(str)) {
            List arrayList = new ArrayList();
            arrayList.add(str);
            for (int i = 0; i < this.history.size() && i <= 8; i++) {
                arrayList.add(this.history.get(i));
            }
            this.history.clear();
            this.history.addAll(arrayList);
            refreshDisplay();
        }
    }

    public final void removeHistory(String str) {
        if (this.history.contains(str)) {
            this.history.remove(str);
            refreshDisplay();
        }
    }

    /**
     * An empty history deletes the key instead of storing an empty string. Otherwise entries are
     * joined with commas, newest first, in the format loadHistory splits.
     */
    public final void saveHistory() {
        if (this.history == null || this.history.isEmpty()) {
            getHostContext();
            PreferenceUtils.getInstance().remove(this.historyKey);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < this.history.size(); i++) {
            stringBuffer.append(this.history.get(i));
            if (i != this.history.size() - 1) {
                stringBuffer.append(",");
            }
        }
        String stringBuffer2 = stringBuffer.toString();
        LogUtils.debug("history", "update history:" + stringBuffer2);
        getHostContext();
        PreferenceUtils.getInstance().putString(this.historyKey, stringBuffer2);
    }
}
