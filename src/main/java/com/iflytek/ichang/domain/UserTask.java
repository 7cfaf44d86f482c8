package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A task of the signed-in user (sing, comment, sign in ...) with its reward and state. */
public class UserTask implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Where a task stands; value is the word the server uses. */
    public enum UserTaskStatus {
        USER_TASK_STATUS_UNDONE("undone"),
        USER_TASK_STATUS_DONE_NOT_GET("doneNotGet"),
        USER_TASK_STATUS_DONE("done");

        private final String value;

        UserTaskStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The status with this server word; unknown words count as undone. */
        public static UserTaskStatus parse(String value) {
            for (UserTaskStatus status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return USER_TASK_STATUS_UNDONE;
        }
    }

    /** The kinds of task; value is the number the server uses for it, as text. */
    public enum UserTaskType {
        USER_TASK_TYPE_UNKNOWN("-1"),
        USER_TASK_TYPE_SING("1"),
        USER_TASK_TYPE_COMMENT("2"),
        USER_TASK_TYPE_SHARE("3"),
        USER_TASK_TYPE_INVITE("4"),
        USER_TASK_TYPE_CHORUS("5"),
        USER_TASK_TYPE_USER_INFO("6"),
        USER_TASK_TYPE_FAVOR_MV("7"),
        USER_TASK_TYPE_DYNAMIC_PUB("8"),
        USER_TASK_TYPE_USER_FOLLOW("9"),
        USER_TASK_TYPE_SEVEN_SIGN("10"),
        USER_TASK_TYPE_FIFTEEN_SIGN("11"),
        USER_TASK_TYPE_THIRTY_SIGN("12"),
        USER_TASK_TYPE_SIGN("0"),
        /** A group holding sub tasks; never sent by the server. */
        USER_TASK_TYPE_PARENT_LIST("-2");

        private final String value;

        UserTaskType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static UserTaskType parse(String value) {
            for (UserTaskType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return USER_TASK_TYPE_UNKNOWN;
        }
    }

    /** The task kind as the server sends it. */
    public String type;
    /** The task state as the server sends it. */
    public String status;
    public String desc;
    public String show;
    public int gold;
    public int goldTomorrow;
    public int days;

    private List<UserTask> subTaskList;

    public UserTaskType getUserTaskType() {
        return UserTaskType.parse(type);
    }

    public void setUserTaskType(UserTaskType taskType) {
        type = taskType.getValue();
    }

    public UserTaskStatus getUserTaskStatus() {
        return UserTaskStatus.parse(status);
    }

    public void setUserTaskStatus(UserTaskStatus taskStatus) {
        status = taskStatus.getValue();
    }

    /** Takes the state in the server's word. */
    public void setTaskStatus(String taskStatus) {
        status = taskStatus;
    }

    /** The tasks grouped under a parent-list task. */
    public List<UserTask> getSubTaskList() {
        if (subTaskList == null) {
            subTaskList = new ArrayList<UserTask>();
        }
        return subTaskList;
    }
}
