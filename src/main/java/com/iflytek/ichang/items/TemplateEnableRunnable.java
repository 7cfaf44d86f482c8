/*
 * TemplateItem posts this with a delay to re-enable its poster view after a click disabled it.
 */
package com.iflytek.ichang.items;

final class TemplateEnableRunnable implements Runnable {
    final TemplateItem owner;

    TemplateEnableRunnable(TemplateItem templateitem) {
        owner = templateitem;
    }

    @Override
    public final void run() {
        owner.posterView.setEnabled(true);
    }
}
