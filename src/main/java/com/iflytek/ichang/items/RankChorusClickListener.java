/*
 * Click handler for a rank row's chorus button. It asks the row's SongRankActivity to open
 * recording for the works that the row bound most recently, read when the click happens.
 */
package com.iflytek.ichang.items;

import android.view.View;

final class RankChorusClickListener implements View.OnClickListener {
final RankWorksItem owner;
RankChorusClickListener(RankWorksItem item)
{
owner = item;
}

      @Override
      public final void onClick(View view)
      {
      owner.activity.openRecord(owner.works); 
          }
          }
