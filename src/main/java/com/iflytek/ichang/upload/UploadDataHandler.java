/*
 * Keeps upload tasks in a database table and in an in-memory map keyed by uploadId, and turns
 * upload service events into status changes and listener notifications. Status 0 is set by
 * resetTask, 1 by markTaskWaiting, 2 on start, 3 on success and 4 on error. The event methods
 * update the task and post a message to UploadMessageHandler on the main looper, with what 0 for
 * start, 1 progress, 2 success, 3 error and 4 pause. Tasks with coverType 64 also get toasts, and
 * on success they may start a ChorusInviteTask and post a ShowTipRunnable.
 */
package com.iflytek.ichang.upload;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.service.UploadRecordStore;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UploadDataHandler
        extends UploadRecordStore
{
    /**
     * Wall-clock time of the latest onUploadStart, shared across instances and read through
     * UploadManager.
     */
    private static long uploadStartTime = 0;

    /**
     * Delivers event messages to listeners on the main thread.
     */
    private Handler          mainHandler     = new UploadMessageHandler(this, Looper.getMainLooper());
    /**
     * Posts ShowTipRunnable to the main thread after a successful publish.
     */
    private Handler          callbackHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so the main-thread message handler can iterate while listeners are added or
     * removed.
     */
    List<UploadListener>     listeners       = new CopyOnWriteArrayList();
    /**
     * Cache of tasks keyed by uploadId; getTask fills it from the database on a miss.
     */
    private HashMap<String, UploadTask> tasks = new HashMap();

    public static long getUploadStartTime() { return uploadStartTime;}

    public UploadDataHandler()
    {
        // tasks left waiting or uploading by a previous run are marked as failed
        ContentValues cv = new ContentValues();
        cv.put("status", Integer.valueOf(4));
        Class localClass = UploadTask.class;
        // This update runs before loadTasksFromDb, so the cached tasks already carry status 4.
        DatabaseUtils.instance.update(localClass, cv, "status = ? OR status = ?", new String[] { "1", "2" });
        List<UploadTask> ts = loadTasksFromDb();
        if (ts != null) {
            for (UploadTask ut : ts) {
                // Tasks with coverType 32 are dropped at startup, both their row and their
                // worksDir, and never enter the cache.
                if ((ut == null) || (ut.coverType == 32)){
                    DatabaseUtils.instance.delete(ut);
                    FileUtils.deleteDirectory(ut.worksDir);
                } else {
                    this.tasks.put(ut.uploadId, ut);
                }
            }
        }
    }

    @Override
    public final void addListener(UploadListener ul)
    {
        // Duplicate registration is ignored, so a listener is notified once per event.
        if (!this.listeners.contains(ul)) {
            this.listeners.add(ul);
        }
    }

    @Override
    public final void removeListener(UploadListener ul)
    {
        this.listeners.remove(ul);
    }

    @Override
    public final boolean addTask(UploadTask ut)
    {
        // containsValue compares with equals against every cached task, a linear scan.
        if (this.tasks.containsValue(ut)) {
            return false;
        }
        // The row is inserted first and the task is cached only if the insert succeeds, keeping
        // the map a subset of the table.
        boolean res = DatabaseUtils.instance.insert(ut);
        if (res) {
            this.tasks.put(ut.uploadId, ut);
        }
        return res;
    }

    @Override
    public final boolean containsTask(String uploadId)
    {
        return this.tasks.containsKey(uploadId);
    }

    @Override
    public final boolean removeTask(String uploadId)
    {
        Class localClass = UploadTask.class;
        // Deletion from the database comes first; when it fails, the cached task and its files
        // stay untouched.
        boolean res = DatabaseUtils.instance.deleteWhere(localClass, "uploadId = ?", new String[] { uploadId });
        if (res)
        {
            UploadTask ut = this.tasks.remove(uploadId);
            if ((ut != null) && (!TextUtils.isEmpty(ut.worksDir)) && (ut.worksDir.endsWith("poster2.jpeg"))) {
                String path = ut.worksDir.substring("file://".length());
                FileUtils.deleteFile(path);
            }
        }
        return res;
    }

    @Override
    public final boolean markTaskWaiting(String uploadId)
    {
        // Only cached tasks can be marked; unlike getTask there is no database fallback, so an
        // unknown id returns false.
        UploadTask ut = this.tasks.get(uploadId);
        if (ut != null)
        {
            ut.status = 1;
            ContentValues cv = new ContentValues();
            cv.put("status", "" + ut.status);
            Class localClass = UploadTask.class;
            return DatabaseUtils.instance.update(localClass, cv, "uploadId = ?", new String[] { uploadId });
        }
        return false;
    }

    @Override
    public final boolean resetTask(String uploadId)
    {
        UploadTask ut = this.tasks.get(uploadId);
        if (ut != null)
        {
            // Progress and byte count are zeroed along with status 0, so a restarted task reports
            // no earlier progress.
            ut.currentBtyes = 0;
            ut.progress = 0;
            ut.status = 0;
            ContentValues cv = new ContentValues();
            cv.put("currentBtyes", Long.valueOf(ut.currentBtyes));
            cv.put("progress", Integer.valueOf(ut.progress));
            cv.put("status", "" + ut.status);
            Class localClass = UploadTask.class;
            return DatabaseUtils.instance.update(localClass, cv, "uploadId = ?", new String[] { uploadId });
        }
        return false;
    }

    @Override
    public final UploadTask getTask(String uploadId)
    {
        UploadTask result = this.tasks.get(uploadId);
        if (result == null)
        {
            Class localClass = UploadTask.class;
            // On a cache miss the first matching row is loaded and cached for later calls; null is
            // returned when no row matches.
            List<?> readData = DatabaseUtils.instance.query(localClass, "uploadId = ?", new String[] { uploadId });
            if ((readData != null) && (readData.size() > 0))
            {
                result = (UploadTask)readData.get(0);
                this.tasks.put(uploadId, result);
            }
        }
        return result;
    }

    @Override
    public final List<UploadTask> getTaskList()
    {
        List<UploadTask> tasksList = new ArrayList();
        Iterator<String> iterator = this.tasks.keySet().iterator();
        List<UploadTask> successLst = new ArrayList();
        List<UploadTask> otherLst = new ArrayList();
        while (iterator.hasNext())
        {
            String s = (String)iterator.next();
            UploadTask ut = this.tasks.get(s);
            // Status 0 tasks and coverType 32 tasks are left out. Successes come first, then the
            // rest, each group in HashMap iteration order: A with status 4, B with status 3 and C
            // with status 0 give [B, A].
            if (((ut.status == 1) || (ut.status == 2) || (ut.status == 4) || (ut.status == 3)) && (ut.coverType != 32)) {
                if (ut.status == 3) {
                    successLst.add(ut);
                } else {
                    otherLst.add(ut);
                }
            }
        }
        if (!successLst.isEmpty()) {
            tasksList.addAll(successLst);
        }
        if (!otherLst.isEmpty()) {
            tasksList.addAll(otherLst);
        }
        return tasksList;
    }

    private static List<UploadTask> loadTasksFromDb()
    {
        List<UploadTask> localList = null;
        try
        {
            Class localClass = UploadTask.class;
            // Null selection and arguments read every row; any exception is printed and yields
            // null, which the constructor tolerates.
            List<?> readData = DatabaseUtils.instance.query(localClass, null, null);
            localList = (List<UploadTask>) readData;
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
        return localList;
    }

    @Override
    public final void onUploadStart(String uploadId)
    {
        // Recorded before the task lookup, so it is set even when no task matches the id.
        uploadStartTime = System.currentTimeMillis();
        UploadTask ut = getTask(uploadId);
        if (ut != null)
        {
            LogUtils.debug("IchangUploadDataHandler", "onUploadStart status = " + ut.status);
            ut.status = 2;
            ContentValues cv = new ContentValues();
            cv.put("status", Integer.valueOf(ut.status));
            Class localClass = UploadTask.class;
            DatabaseUtils.instance.update(localClass, cv, "uploadId = ?", new String[] { uploadId });
        }
        // The start message is posted whether or not the task was found.
        Message m = this.mainHandler.obtainMessage();
        m.what = 0;
        m.obj = uploadId;
        this.mainHandler.sendMessage(m);
    }

    @Override
    public final void onUploadError(String uploadId)
    {
        UploadTask ut = getTask(uploadId);
        if (ut != null)
        {
            ut.status = 4;
            ContentValues cv = new ContentValues();
            cv.put("status", Integer.valueOf(ut.status));
            Class localClass = UploadTask.class;
            DatabaseUtils.instance.update(localClass, cv, "uploadId = ?", new String[] { uploadId });

            // Only coverType 64 tasks show a failure toast.
            if (ut.coverType == 64)
            {
                String msg = "作品发布失败!";
                ToastUtils.show(msg);
            }
        }
        Message m = this.mainHandler.obtainMessage();
        m.what = 3;
        m.obj = uploadId;
        this.mainHandler.sendMessage(m);
    }

    @Override
    public final void onUploadProgress(String uploadId, int progress, long currentBtyes)
    {
        UploadTask ut = getTask(uploadId);
        if (ut != null)
        {
            ut.currentBtyes = currentBtyes;
            ut.progress = progress;
            ContentValues cv = new ContentValues();
            cv.put("currentBtyes", Long.valueOf(ut.currentBtyes));
            cv.put("totalBtyes", Long.valueOf(ut.totalBtyes));
            cv.put("progress", Integer.valueOf(ut.progress));
            Class localClass = UploadTask.class;
            DatabaseUtils.instance.update(localClass, cv, "uploadId = ?", new String[] { uploadId });
        }
        // Progress messages not yet handled are dropped, so a burst of updates reaches listeners
        // as the latest value only.
        this.mainHandler.removeMessages(1);
        Message m = this.mainHandler.obtainMessage();
        m.what = 1;
        m.obj = uploadId;
        m.arg1 = progress;
        this.mainHandler.sendMessage(m);
    }
    @Override
    public final void onUploadSuccess(UploadTask ut)
    {
        Works w = WorksManager.getInstance().getWorkById(ut.uploadId);
        // Without a local Works record for the id, the success is reported to listeners as an
        // error, and the task status is left unchanged.
        if (w == null)
        {
            Message m = this.mainHandler.obtainMessage();
            m.what = 3;
            m.obj = ut.uploadId;
            this.mainHandler.sendMessage(m);
            return;
        }
        // The success message carries the task object itself, which UploadMessageHandler later
        // saves or removes.
        ut.status = 3;
        ut.uploadWorks = w;
        Message m = this.mainHandler.obtainMessage();
        m.what = 2;
        m.obj = ut;
        this.mainHandler.sendMessage(m);

        // The publish follow-ups below (toast, chorus invitations, tip dialog and share) happen
        // only for coverType 64.
        if (ut.coverType == 64) {
            ToastUtils.show("作品发布成功!");
            String json = ut.getBodyValue("dynamic");
            if (128 == ut.coverType) {
                ut.status = 3;
                if ((ut != null) && (StringUtils.isNotEmpty(ut.uploadId)))
                {
                    String[] temps = { ut.uploadId };
                    String selection = " uploadId=? ";
                    DatabaseUtils.instance.updateWhere(ut, selection, temps);
                }
            } else if (json != null) {
                Object dynamic = JsonUtils.parseObject(json,PublicDynamicInfo.class);
                if (dynamic != null) {
                    String domain = ((PublicDynamicInfo)dynamic).domain;
                    String type = ((PublicDynamicInfo)dynamic).dynamicType;
                    // An originated chorus, and an uploaded song whose opusType is "chorus", both
                    // look for the publish cache file of the works; when it exists, its
                    // invitations are sent in the background.
                    if ("org_chorus".equals(type)) {
                        Analytics.onEvent("QJTJ022");
                        Object info = ((PublicDynamicInfo)dynamic).getInfoData();
                        Works w1 = ut.uploadWorks;
                        if ((w1 != null) && (info != null))
                        {
                            // The dynamic's domain fills the work's domain only when the work has
                            // none.
                            if (StringUtils.isEmpty(((WorksInfo)info).domain)) {
                                if (StringUtils.isNotEmpty(domain)){
                                    ((WorksInfo)info).domain = domain;
                                }
                            }
                            String path = WorkPublishCacheInfo.getSerializeFilePath(w1.workId);
                            if (new File(path).exists())
                            {
                                LogUtils.info("IchangUploadDataHandler", "onUploadSuccess decode serializeFile:" + path);
                                decodeSerializedInfo((WorksInfo)info, path);
                            }
                        }
                    }
                    else if ("upload_song".equals(type)) {
                        Analytics.onEvent("QJTJ020");
                        Object info = ((PublicDynamicInfo)dynamic).getInfoData();
                        Works w2 = ut.uploadWorks;
                        if ((info != null) && (w2 != null) && ("chorus".equals(((WorksInfo)info).opusType))) {
                            if (StringUtils.isEmpty(((WorksInfo)info).domain)) {
                                if (StringUtils.isNotEmpty(domain)){
                                    ((WorksInfo)info).domain = domain;
                                }
                            }
                            String path = WorkPublishCacheInfo.getSerializeFilePath(w2.workId);
                            if (new File(path).exists())
                            {
                                LogUtils.info("IchangUploadDataHandler", "onUploadSuccess decode serializeFile:" + path);
                                decodeSerializedInfo((WorksInfo)info, path);
                            }
                        }
                    }
                }
            }
            // Posted after the success message on the same main looper, so the tip runs after
            // listeners have handled the success.
            this.callbackHandler.post(new ShowTipRunnable(this, ut));
        }
    }

    @Override
    public final void onUploadPause(String uploadId)
    {
        // Pausing removes the task from the store and the upload service, while false keeps the
        // local work.
        UploadManager.getInstance().deleteUpload(uploadId, false);
        Message m = this.mainHandler.obtainMessage();
        m.what = 4;
        m.obj = uploadId;
        this.mainHandler.sendMessage(m);
    }

    @Override
    public final void updateWorkHash(String uploadId, String md5)
    {
        // The works record is saved again even when md5 is empty and the hash stays as it was.
        Works w = WorksManager.getInstance().getWorkById(uploadId);
        if (w != null)
        {
            if (StringUtils.isNotEmpty(md5)) {
                w.hashCode = md5;
            }
            WorksManager.getInstance().addLocalRecord(w, true);
        }
    }

    private void decodeSerializedInfo(WorksInfo info, String workDir)
    {
        // workDir here is the cache file path that ChorusInviteTask reads and deletes.
        new ChorusInviteTask(this, workDir, info).execute(new Void[0]);
    }

}
