package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * UI messages of {@link LocalRecordActivity}: 1 the storage notice, 2 the storage-limit notice (each shown
 * once), 3 open publishing (cover type 64) or the MV template screen (128) for the Works in obj.
 */
final class LocalRecordHandler extends Handler {

    final LocalRecordActivity activity;

    LocalRecordHandler(LocalRecordActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                DialogUtils.showDialog(ViewUtils.getString(2131230854), ViewUtils.getString(2131231337),
                        new String[]{"知道了"}, null, false, true, null);
                PreferenceUtils.getInstance().putBoolean("local_record_memory_notify", true);
                break;
            case 2:
                DialogUtils.showDialog(ViewUtils.getString(2131230854), ViewUtils.getString(2131231338),
                        new String[]{"知道了"}, null, false, true, null);
                PreferenceUtils.getInstance().putBoolean("local_record_memory_limit_notify", true);
                break;
            case 3:
                if (message.obj != null) {
                    Works works = (Works) message.obj;
                    if (64 == works.coverType) {
                        works.programNo = "song";
                        works.actNo = null;
                        PublishWorksActivity.start(activity, works.isChorusType() ? 128 : 0x8000, works);
                    } else if (128 == works.coverType) {
                        works.programNo = null;
                        works.actNo = null;
                        TemplateActivity.start(activity, "local", works);
                    }
                }
                break;
            default:
                break;
        }
    }
}
