package com.iflytek.ichang.activity.studio;

/**
 * Holds the {@link ChallengeResultActivity} a result callback works for; {@link ResultDialogClickListener}
 * reaches the screen through it.
 */
class ResultHolder {

    final ChallengeResultActivity activity;

    ResultHolder(ChallengeResultActivity activity) {
        this.activity = activity;
    }
}
