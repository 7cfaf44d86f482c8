/*
 * Routes each click on the PersonCenterTitle header by comparing the clicked view with its fields
 * in turn. Each of the three tab views shows its own content panel, hides the other two, recolours
 * the tab labels and then notifies controlCallback when one is set. Like and share only forward to
 * controlCallback. The avatar opens a photo preview or the avatar change, and the level view opens
 * a web page. A view that matches none of these fields does nothing.
 */
package com.iflytek.ichang.views;

import com.iflytek.ihou.chang.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.FacePreviewActivity;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.ApiUrls;

final class PersonCenterClickListener implements View.OnClickListener
	{
		final PersonCenterTitle view;
		PersonCenterClickListener(PersonCenterTitle view){
			this.view = view;
		}

		@Override
		public final void onClick(View v)
		{
			//重置
			if (v == this.view.resetTab)
			{
				this.view.singContent.setVisibility(View.GONE);
				this.view.recordContent.setVisibility(View.GONE);
				this.view.resetContent.setVisibility(View.VISIBLE);
				// The selected tab's title and subtitle take normal_content and the other two tabs
				// take pc_cyan; the sing and record branches below repeat this pattern for their
				// own tab.
				TextView title = (TextView) this.view.singTab.findViewById(R.id.txt_title);
				TextView subtitle = (TextView) this.view.singTab.findViewById(R.id.txt_sub1);
				title.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
				subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
				
				title = (TextView) this.view.recordTab.findViewById(R.id.txt_title);
				subtitle = (TextView) this.view.recordTab.findViewById(R.id.txt_sub1);
				title.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
				subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
				
				title = (TextView) this.view.resetTab.findViewById(R.id.txt_title);
				subtitle = (TextView) this.view.resetTab.findViewById(R.id.txt_sub1);
				title.setTextColor(this.view.getContext().getResources().getColor(R.color.normal_content));
				subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.normal_content));
				// With no controlCallback the tab still switches on screen, but no one else is
				// told.
				if (this.view.controlCallback != null)
					this.view.controlCallback.onReset();
			}
			//演唱
			else
			{
				//演唱界面
				if (v == this.view.singTab)
				{
					// Same switch as the reset branch, with singContent shown and singTab given
					// the selected colour.
					this.view.singContent.setVisibility(View.VISIBLE);
					this.view.recordContent.setVisibility(View.GONE);
					this.view.resetContent.setVisibility(View.GONE);
					TextView title = (TextView) this.view.singTab.findViewById(R.id.txt_title);
					TextView subtitle = (TextView) this.view.singTab.findViewById(R.id.txt_sub1);
					title.setTextColor(this.view.getContext().getResources().getColor(R.color.normal_content));
					subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.normal_content));
					
					title = (TextView) this.view.recordTab.findViewById(R.id.txt_title);
					subtitle = (TextView) this.view.recordTab.findViewById(R.id.txt_sub1);
					title.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
					subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
					
					title = (TextView) this.view.resetTab.findViewById(R.id.txt_title);
					subtitle = (TextView) this.view.resetTab.findViewById(R.id.txt_sub1);
					title.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
					subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
					if (this.view.controlCallback != null)
						this.view.controlCallback.onSingTab();
				}
				//录制界面
				else{
					if (v == this.view.recordTab)
					{
						// Same switch again, with recordContent shown and recordTab given the
						// selected colour.
						this.view.singContent.setVisibility(View.GONE);
						this.view.recordContent.setVisibility(View.VISIBLE);
						this.view.resetContent.setVisibility(View.GONE);
						
						TextView title = (TextView) this.view.singTab.findViewById(R.id.txt_title);
						TextView subtitle = (TextView) this.view.singTab.findViewById(R.id.txt_sub1);
						title.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
						subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
						
						title = (TextView) this.view.recordTab.findViewById(R.id.txt_title);
						subtitle = (TextView) this.view.recordTab.findViewById(R.id.txt_sub1);
						title.setTextColor(this.view.getContext().getResources().getColor(R.color.normal_content));
						subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.normal_content));
						
						title = (TextView) this.view.resetTab.findViewById(R.id.txt_title);
						subtitle = (TextView) this.view.resetTab.findViewById(R.id.txt_sub1);
						title.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
						subtitle.setTextColor(this.view.getContext().getResources().getColor(R.color.pc_cyan));
						if (this.view.controlCallback != null)
							this.view.controlCallback.onRecordTab();
					}
					else{
						//歌曲喜欢
						if (v== this.view.likeView)
						{
							// Like and share never change the header; they only forward to
							// controlCallback and are skipped when it is null.
							if (this.view.controlCallback != null)
								this.view.controlCallback.onLike();
						}
					else{
						//分享歌曲
						if (v== this.view.shareView)
						{
							if (this.view.controlCallback != null)
								this.view.controlCallback.onShare();
						}else{
							//查看头像
              if (v== this.view.avatarView)
	            {
	            	//用户登录
	            	if(UserManager.getInstance().isLogin()){
	            		// The logged-in user's id is unboxed and compared with the header's userId
	            		// to tell whether this is the user's own page.
	            		if(UserManager.getInstance().getCurUser().getId().intValue()==this.view.userId){
	            			// On the own page, an empty big poster leads to changeAvatar on the
	            			// hosting page; otherwise the preview shows the current user's big
	            			// poster rather than the one in userInfo.
	            			if(TextUtils.isEmpty(UserManager.getInstance().getCurUser().getPosterBig()))
	            				this.view.context.changeAvatar();
	            			else
	            				FacePreviewActivity.start(this.view.context,UserManager.getInstance().getCurUser().getPosterBig(),this.view.userId);
	            		}else{
	            			// For another user's page, the preview uses userInfo's big poster, and
	            			// a tap does nothing until userInfo is loaded.
	            			if(this.view.userInfo!=null)
		            				FacePreviewActivity.start(this.view.context,this.view.userInfo.getPosterBig(),this.view.userId);
	            		}
	            	}
	              //未登录
	              else{
	              	// Without login there is no own-page check; the loaded userInfo poster is
	              	// previewed.
	              	if(this.view.userInfo!=null)
	            			FacePreviewActivity.start(this.view.context,this.view.userInfo.getPosterBig(),this.view.userId);
	              }
	            }
              else{
            	  //等级
            	  if (v == this.view.levelView ) {
            		  // The URL is ApiUrls.baseUrl followed by /userLevel/ and the userId, so user
            		  // 42 gets baseUrl/userLevel/42. The page opens only once userInfo is loaded,
            		  // even though the URL does not read userInfo.
            		  if(this.view.userInfo!=null)
            			  TitleWebActivity.start(this.view.context, ApiUrls.baseUrl+"/userLevel/"+this.view.userId,"",false);
            	  }
              }
            }
          }
        }
	    }
	}
		}
	}
