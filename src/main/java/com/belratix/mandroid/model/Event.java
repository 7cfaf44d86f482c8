package com.belratix.mandroid.model;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.PhoneStateMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracked behaviour: its type, where it happened (activity or named page), the custom event
 * fields, attributes, and start and end time. toRecord gives the JSON line that is stored and
 * sent.
 */
public class Event {
    private final String type;
    private final String page;
    private final boolean namedPage;
    private String category = "";
    private String action = "";
    private String label = "";
    private String value = "";
    private String extra1 = "";
    private String extra2 = "";
    private String extra3 = "";
    private final Map<String, String> attributes = new HashMap<String, String>();
    private final Map<String, String> fields = new HashMap<String, String>();
    private final long startTime = System.currentTimeMillis();
    private long endTime;

    /**
     * context is the activity the event happens on; null when it belongs to none.
     */
    public Event(Context context, String type) {
        this.type = type;
        this.page = context == null ? "" : context.getClass().getName();
        this.namedPage = false;
    }

    public Event(String pageName, String type) {
        this.type = type;
        this.page = pageName;
        this.namedPage = true;
    }

    public Event(Context context, String type, String category, String action, String label, String extra1,
                 String value, String extra3, String extra2) {
        this(context, type);
        this.category = category;
        this.action = action;
        this.label = label;
        this.extra1 = extra1;
        this.value = value;
        this.extra3 = extra3;
        this.extra2 = extra2;
    }

    public Event(Context context, String type, Map<String, String> fields) {
        this(context, type);
        this.fields.putAll(fields);
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes.putAll(attributes);
    }

    public String getType() {
        return type;
    }

    public boolean isNamedPage() {
        return namedPage;
    }

    /**
     * Whether an end call with this label closes the event: an empty label closes any, else it
     * must equal the category or the label.
     */
    public boolean matchesLabel(String endLabel) {
        return endLabel == null || endLabel.length() == 0 || endLabel.equals(category) || endLabel.equals(label);
    }

    public void end() {
        endTime = System.currentTimeMillis();
    }

    public String toRecord() {
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", Track.getUuid());
            json.put("uid", Track.getUserId());
            json.put("channel", Track.getChannel());
            json.put("sdk", Track.getSdkVersion());
            json.put("type", type);
            json.put("page", page);
            json.put("category", category);
            json.put("action", action);
            json.put("label", label);
            json.put("value", value);
            json.put("ext1", extra1);
            json.put("ext2", extra2);
            json.put("ext3", extra3);
            json.put("attrs", new JSONObject(attributes));
            json.put("fields", new JSONObject(fields));
            json.put("start", startTime);
            long end = endTime == 0 ? startTime : endTime;
            json.put("end", end);
            json.put("dur", end - startTime);
            json.put("signal", PhoneStateMonitor.getSignalLevel());
            return json.toString();
        } catch (JSONException e) {
            return "{\"type\":\"" + type + "\"}";
        }
    }
}
