/*
 * Handles a click on a song card. It logs a page analytics event, then opens the screen that
 * matches the song's type. The Song comes from the clicked view's tag, and the view type comes
 * from the owning SongCardItem. Routing depends on the screen: a theme song list passes its theme
 * uuid on, the downloaded list checks editing mode and whether the song was taken down, and any
 * other screen launches directly. "star" songs open the chorus list, "user_chorus" songs open
 * chorus recording, and other songs open recording.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.SongAttach;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class SongItemClickListener implements View.OnClickListener {
final SongCardItem owner;
    
SongItemClickListener(SongCardItem card)
{
this.owner = card;
}

          @Override
          public final void onClick(View view)
          {
              String umCode; 
          // Only a context that implements PageNameProvider and returns a non-empty name produces
          // this event.
          if  (view.getContext() instanceof PageNameProvider) {
              umCode=((PageNameProvider)view.getContext()).getPageName();
              if (StringUtils.isNotEmpty(umCode)){
                  LogUtils.log("um_code:" + umCode);
                 Analytics.onEvent(umCode);
              }
      }
               
            // The view's tag must hold a Song. If the tag is missing, songInfo is null and the
            // type checks below throw.
            Song songInfo = (Song)view.getTag();
            // This check uses the view's context, while the two branches below check
            // owner.activity.
            if (view.getContext() instanceof ThemeSongListActivity) {
              String themeUuid = ((ThemeSongListActivity) view.getContext())
                    .getThemeUuid();
        if ("star".equals(songInfo.type)) {
        ChorusListActivity.launch(ActivityStack.getInstance().peekTop(), songInfo);
        }  else
            if ("user_chorus".equals(songInfo.type)) {
            SongRecordActivity.launchChorus(ActivityStack.getInstance().peekTop(), songInfo,
            songInfo.uuid, this.owner.viewType, themeUuid);
            } else {
            // Only the theme branch uses launchWithOpusType, which also carries the theme uuid.
            SongRecordActivity.launchWithOpusType(
            ActivityStack.getInstance().peekTop(),
            songInfo.uuid, this.owner.viewType, songInfo, themeUuid);
           }
           } else if (this.owner.activity instanceof DownloadedActivity) {
              // While the downloaded list is in editing mode, a click does nothing at all, not
              // even analytics.
              if(!((DownloadedActivity)(this.owner.activity)).editing){
                 Analytics.onEvent("XG002");
              SongAttach songAttach = DatabaseUtils.instance.findById(SongAttach.class,
            songInfo.uuid); 
              // A song with no SongAttach record, or one whose isGone is 0, is still playable. Any
              // other isGone value shows a toast saying the work was taken down.
              if  (songAttach==null||songAttach.isGone==0)   {
                if ("star".equals(songInfo.type)) {
                Analytics.onEvent("JRHC_016");
                ChorusListActivity.launch(ActivityStack.getInstance().peekTop(), songInfo);
               } else if ("user_chorus".equals(songInfo.type)) {
                Analytics.onEvent("JRHC_016");
                SongRecordActivity.launchChorus(ActivityStack.getInstance().peekTop(), songInfo,
            songInfo.uuid, this.owner.viewType, null);
                 } else {
                SongRecordActivity.launchWithMode(ActivityStack.getInstance().peekTop(), songInfo.uuid,
            this.owner.viewType, songInfo);
                          } 
              }else{
              ToastUtils.show("该作品已被下架!");
                  } 
                                 }
          } else{
            Analytics.onEvent("XG002");
                // This branch runs only when the view's context is not a ThemeSongListActivity. So
                // FLDG_05 is logged here only when owner.activity is one while the view's context
                // is not.
                if((this.owner.activity) instanceof ThemeSongListActivity){
                Analytics.onEvent("FLDG_05");}
          if ("star".equals(songInfo.type)) {
            ChorusListActivity.launch(ActivityStack.getInstance().peekTop(), songInfo);
          } else if ("user_chorus".equals(songInfo.type)) {
            SongRecordActivity.launchChorus(ActivityStack.getInstance().peekTop(), songInfo,
            songInfo.uuid, this.owner.viewType, null);
          } else {
            SongRecordActivity.launchWithMode(ActivityStack.getInstance().peekTop(), songInfo.uuid,
            this.owner.viewType, songInfo);
          }
          }
          }
          }
