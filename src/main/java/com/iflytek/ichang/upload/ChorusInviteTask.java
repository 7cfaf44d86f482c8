/*
 * Sends chorus invitations for a freshly published work in the background. doInBackground reads
 * the publish cache file written for the work and deletes it. It then parses the file with
 * fastjson into WorkPublishCacheInfo, collects the uids of the invited friends and posts them with
 * the work's uuid to the invite API, and ChorusInviteCallback receives the reply. Every return
 * path gives null, so the task produces no result.
 */
package com.iflytek.ichang.upload;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

final class ChorusInviteTask extends IChangAsyncTask
{
    /**
     * Handler that started the task, passed on to the callback.
     */
    final UploadDataHandler owner;
    /**
     * Path of the serialized publish cache file to read, as built by
     * WorkPublishCacheInfo.getSerializeFilePath in UploadDataHandler.
     */
    final String            workDir;
    final WorksInfo         info;

    ChorusInviteTask(UploadDataHandler paramUploadDataHandler, String paramString, WorksInfo paramWorksInfo)
    {
        this.owner = paramUploadDataHandler;
        this.workDir = paramString;
        this.info = paramWorksInfo;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        String json = FileUtils.readFile(this.workDir, "utf-8");
        // The file is deleted right after reading, so each cache is consumed once, even when it is
        // empty or fails to parse.
        FileUtils.deleteFile(this.workDir);
        if (StringUtils.isNotEmpty(json))
        {
            WorkPublishCacheInfo dcInfo = JSON.parseObject(json, WorkPublishCacheInfo.class);
            if (dcInfo == null || !StringUtils.isNotEmpty(dcInfo.mChorusInviteFriends)) {
                return null;
            }
            List<User> friendsList = dcInfo.mChorusInviteFriends;
            // Invitations go out only for a known work, a non-empty friend list and a logged-in
            // user.
            if ((this.info != null) && (!StringUtils.isEmpty(friendsList)) && (UserManager.getInstance().isLogin()))
            {
                // Uids are copied in list order, so friends with uids 7 and 9 give tos = [7, 9].
                int arrLen = StringUtils.size(friendsList);
                int[] arrInt = new int[arrLen];
                for (int i = 0; i < arrLen; i++) {
                    arrInt[i] = ((User)friendsList.get(i)).uid;
                }
                String url = ApiUrls.inviteChorusApi;

                ApiRequest apiRequest = new ApiRequest(url);
                apiRequest.putString("mvId",info.uuid);
                apiRequest.putIntArray("tos",arrInt);

                HttpRequestManager.sendRequest(IchangApplication.getAppContext(), apiRequest, new ChorusInviteCallback(this.owner));
            }
        }
        return null;
    }
}
