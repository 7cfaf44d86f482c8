/*
 * Handles taps on a person-center photo grid: position 4 opens the photo owner's full photo list,
 * and any other position opens a big-photo viewer over every photo's posterSmall value, starting
 * at the tapped index.
 */
package com.iflytek.ktv.view;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.ktv.KtvMyPhotoActivity;
import com.iflytek.ichang.domain.UserPhotoInfo;

import java.util.ArrayList;
import java.util.Iterator;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final KtvPersonCenterTitle title;

    PhotoItemClickListener(KtvPersonCenterTitle person) {
        title = person;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (i == 4) {
            KtvMyPhotoActivity.start(title.context, title.photoOwner);
            return;
        }
        ArrayList arraylist = new ArrayList();
        UserPhotoInfo user;
        // Collects posterSmall in photoInfos order, so the viewer's index i lines up with this
        // list.
        for (Iterator<?> iterator = title.photoInfos.iterator(); iterator.hasNext(); arraylist.add(user.posterSmall)) {
            user = (UserPhotoInfo) iterator.next();
        }

        BigPhotoActivity.startFromView(view, i, arraylist);
    }
}
