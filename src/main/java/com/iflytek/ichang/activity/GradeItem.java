package com.iflytek.ichang.activity;

/**
 * One row of a table of {@link GradeSpecificationActivity}: a name (task or level) and its text
 * (reward or experience range).
 */
final class GradeItem {
    final GradeSpecificationActivity activity;
    final String name;
    final String description;

    GradeItem(GradeSpecificationActivity activity, String name, String description) {
        this.activity = activity;
        this.name = name;
        this.description = description;
    }
}
