/*
 * Background worker that writes one cropped bitmap and then advances the crop fragment's save
 * queue. run() optionally scales mission.bitmap, compresses it at quality 75 through the content
 * resolver and reports the file to the host SelectPhotoActivity. Whatever happens, the finally
 * block removes this mission from runningMissions and either starts the next waiting mission on
 * the fragment's executor or, when none waits and finishRequested is set, completes the fragment's
 * save.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.LogUtils;

import java.io.File;
import java.io.OutputStream;

public final class CropSaveRunnable implements Runnable
{
    /**
     * Must be set before the runnable is executed; run() reads it without a null check.
     */
    public CropMission mission;
    final CropImageFragment fragment;

    public CropSaveRunnable(CropImageFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        try
        {
            try
            {
                Bitmap bitmap;
                // A missing or recycled bitmap skips the write and the callback, but the finally
                // block below still advances the queue.
                if(mission.bitmap == null || mission.bitmap.isRecycled())
                {
                    return;
                }
                bitmap = mission.bitmap;
                // Scaling happens only when both target sizes are non-zero; a 0 in either keeps
                // the original size.
                if(mission.targetWidth != 0 && mission.targetHeight != 0)
                {
                    bitmap = BitmapUtils.scale(new Matrix(), bitmap, mission.targetWidth, mission.targetHeight);
                }
                OutputStream outputStream = null;
                try
                {
                    Uri uri = Uri.fromFile(new File(mission.savePath));
                    // The resolver is fetched lazily and cached on the fragment, so later missions
                    // reuse it.
                    if (fragment.contentResolver == null)
                    {
                        fragment.contentResolver = this.fragment.getHostActivity().getContentResolver();
                    }
                    outputStream = fragment.contentResolver.openOutputStream(uri);
                    // A null stream or a failed compress returns before onPhotoCropped, so the
                    // host is told only about files that were written.
                    if (outputStream == null || !bitmap.compress(fragment.compressFormat, 75, outputStream))
                    {
                        return;
                    }
                }
                finally
                {
                    try
                    {
                        outputStream.close();
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                ((SelectPhotoActivity)fragment.getHostActivity()).onPhotoCropped(mission.sourcePath, mission.savePath, mission.matrix, mission.index, mission.displayMatrix);
            }
            catch (Exception ex)
            {
                LogUtils.error(CropImageFragment.TAG, LogUtils.getStackTrace(ex));
            }
        }
        finally
        {
            synchronized (fragment.runningMissions)
            {
                fragment.runningMissions.remove(mission);
            }
            synchronized (fragment.waitingMissions)
            {
                // Each finished mission starts at most one waiting mission in its place; the save
                // is completed only when the wait queue is empty and a finish was requested.
                CropMission mission = fragment.waitingMissions.poll();
                if(mission != null)
                {
                    fragment.runningMissions.add(mission);
                    CropSaveRunnable runnable = new CropSaveRunnable(fragment);
                    runnable.mission = mission;
                    fragment.executor.execute(runnable);
                }
                else if (fragment.finishRequested)
                {
                    CropImageFragment.access$3500(fragment);
                    fragment.onSaveFinished();
                }
            }
            LogUtils.info(CropImageFragment.TAG, String.format("end mission %s: run:%d wait:%d", new Object[]{mission.sourcePath, Integer.valueOf(fragment.runningMissions.size()), Integer.valueOf(fragment.waitingMissions.size())}));
        }
    }
}
