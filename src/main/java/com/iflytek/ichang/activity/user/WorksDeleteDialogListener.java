/*
 * Confirmation listener for deleting works. On button 1 it gathers the uuid of every WorksInfo
 * value in the map and hands the array to the activity's showOptionsDialog along with its
 * resultCallback. Other buttons and a dialog cancel do nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

import java.util.Iterator;
import java.util.Map;

final class WorksDeleteDialogListener
    implements DialogButtonListener
{
    final AbsWorksListActivity activity;
    final Map works;

    WorksDeleteDialogListener(AbsWorksListActivity paramAbsWorksListActivity, Map paramMap)
    {
        this.activity = paramAbsWorksListActivity;
        this.works = paramMap;
    }

    @Override
    public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject)
    {
        if (paramInt == 1)
        {
            // The array is sized from the map and filled in the map's iteration order, so an empty
            // map yields an empty array that is still passed on.
            String[] arrayOfString = new String[this.works.size()];
            Iterator localIterator = this.works.entrySet().iterator();
            int i = 0;
            while (localIterator.hasNext())
            {
                arrayOfString[i] = ((WorksInfo)((Map.Entry)localIterator.next()).getValue()).uuid;
                i++;
            }
            this.activity.showOptionsDialog(arrayOfString, this.activity.resultCallback);
        }
    }

    @Override
    public final void onCancelDialog(Dialog paramDialog, Object paramObject)
    {
    }
}
