package com.iflytek.ichang.activity;

/**
 * What a report is about; {@link #getValue()} is the "type" sent with the report.
 */
public enum ReportTargetType {
    user("user"), works("opus"), comment("comment"), dynamic("dynamic"), dynamicComment("dynamicComment");

    private final String value;

    ReportTargetType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
