/*
 * Loads one page of message groups in the background and merges it into the message tab's list on
 * the UI thread. A refresh first rebuilds the list from the header items. The page index advances
 * only when loading returned a list, so a null result retries the same page next time.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class MessageGroupLoadTask extends IChangAsyncTask {
	private final MainMsgTabFragment fragment;
	private final boolean refresh;
	List<MessageGroup> groups;

	MessageGroupLoadTask(MainMsgTabFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		this.groups = MessageGroup.getListGrpupData(fragment.pageIndex);
		// Reports whether a list came back; for example, null gives false and the page index stays
		// where it is.
		return this.groups != null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean refreshResult = (Boolean) result;
		if (this.refresh) {
			// The list is cleared and refilled with the header items before any groups are added,
			// so headers always come first after a refresh.
			this.fragment.itemList.clear();
			this.fragment.itemList.addAll(this.fragment.headerList);
		}
		if (refreshResult)
			this.fragment.pageIndex += 1;
		if ((this.groups != null)) {
			// headInfo goes in only when there is at least one group and it is not already listed.
			if (this.groups.size() > 0 && !this.fragment.itemList.contains(this.fragment.headInfo)) {
				this.fragment.itemList.add(this.fragment.headInfo);
			}
			this.fragment.itemList.addAll(this.groups);
		}
		this.fragment.itemAdapter.notifyDataSetChanged();
		// The load state is set to hint even when no groups arrived.
		this.fragment.listController.setState(LoadState.hint);
	}
}
