/*
 * Gives each listed UserTask.UserTaskType constant a fixed case number, indexed by ordinal, so a
 * switch can branch on small ints. The array is sized to the enum's constant count at class load,
 * and every slot starts at 0.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.UserTask;

// Ordinal lookup table for switch statements over UserTask.UserTaskType.
final class UserTaskTypeSwitchMap {
    /**
     * The index is a constant's ordinal and the value is its case number, 1 to 12. A constant that
     * is not listed here reads 0, which matches no case. For example, if USER_TASK_TYPE_SHARE has
     * ordinal 2, slot 2 holds 3.
     */
    static final int[] $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType = new int[UserTask.UserTaskType.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the enum at runtime raises
        // NoSuchFieldError for that entry alone. The error is swallowed, that slot stays 0, and
        // the remaining entries are still filled.
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_SING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_COMMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_SHARE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_INVITE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_CHORUS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_USER_INFO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_FAVOR_MV.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_DYNAMIC_PUB.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_USER_FOLLOW.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_SEVEN_SIGN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_FIFTEEN_SIGN.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$domain$UserTask$UserTaskType[UserTask.UserTaskType.USER_TASK_TYPE_THIRTY_SIGN.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
    }
}
