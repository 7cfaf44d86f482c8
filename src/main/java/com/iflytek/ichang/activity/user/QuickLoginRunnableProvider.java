/*
 * CountdownListener for QuickLoginActivity whose getRunnable builds a fresh QuickLoginRunnable for
 * each index, so each index drives updateCountdown with its own value.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.CountdownListener;

final class QuickLoginRunnableProvider extends CountdownListener
{
    final QuickLoginActivity activity;

    QuickLoginRunnableProvider(QuickLoginActivity paramQuickLoginActivity)
    {
        this.activity = paramQuickLoginActivity;
    }

    @Override
    public final Runnable getRunnable(int paramInt)
    {
        return new QuickLoginRunnable(this, paramInt);
    }
}
