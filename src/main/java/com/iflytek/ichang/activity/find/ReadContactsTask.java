package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.ContactJson;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's address book (name and number) and sends it to the server to match friends. */
final class ReadContactsTask extends IChangAsyncTask {
    final FriendsListActivity activity;
    final Context context;

    ReadContactsTask(FriendsListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<ContactJson> list = new ArrayList<ContactJson>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ContactJson contact = new ContactJson();
                    contact.name = cursor.getString(0);
                    contact.phone = cursor.getString(1) == null ? null : cursor.getString(1).replaceAll("[^0-9+]", "");
                    list.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        List<ContactJson> list = (List<ContactJson>) result;
        activity.contactJsons.clear();
        activity.contactJsons.addAll(list);
        if (list.isEmpty()) {
            activity.dismissDialog();
            FriendsListActivity.access$2800(activity);
        } else {
            activity.addContacts(activity.contactJsons, FriendsListActivity.contactType(2));
        }
    }
}
