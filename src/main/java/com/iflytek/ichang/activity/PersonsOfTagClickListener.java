/*
 * Click listener that asks the activity to load the next page of users for the tag.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class PersonsOfTagClickListener implements android.view.View.OnClickListener {
    final PersonsOfTagActivity activity;

    PersonsOfTagClickListener(PersonsOfTagActivity personsOfTagActivity) {
        activity = personsOfTagActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadUsers();
    }
}
