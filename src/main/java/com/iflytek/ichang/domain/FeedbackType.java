package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.List;

/** A kind of feedback the user can send, with its label and ready-made entries. */
public class FeedbackType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String typeLabel;
    private List<String> content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
