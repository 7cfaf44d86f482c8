/*
 * Runnable that passes the countdown index it was built with to
 * QuickLoginActivity.updateCountdown, reaching the activity through the provider that created it.
 */
package com.iflytek.ichang.activity.user;

final class QuickLoginRunnable
    implements Runnable
{
    final int index;
    final QuickLoginRunnableProvider owner;

    QuickLoginRunnable(QuickLoginRunnableProvider paramQuickLoginRunnableProvider, int paramInt)
    {
        this.owner = paramQuickLoginRunnableProvider;
        this.index = paramInt;
    }

    @Override
    public final void run()
    {
        this.owner.activity.updateCountdown(this.index);
    }
}
