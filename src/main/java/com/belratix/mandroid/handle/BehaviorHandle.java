package com.belratix.mandroid.handle;

import com.belratix.mandroid.model.Event;
import com.belratix.mandroid.task.EventTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the behaviours that are under way; an ended one (or one recorded at once) goes as a
 * record line to the EventTask queue, which stores and sends it.
 */
public final class BehaviorHandle {
    private static final BehaviorHandle instance = new BehaviorHandle();
    private final List<Event> openEvents = new ArrayList<Event>();

    public static BehaviorHandle getInstance() {
        return instance;
    }

    public synchronized void addEvent(Event event) {
        openEvents.add(event);
    }

    /**
     * Ends the latest open activity event of this type (label as in Event.matchesLabel).
     */
    public synchronized void endEvent(String type, String label) {
        end(type, label, false);
    }

    /**
     * Ends the latest open named-page event of this type.
     */
    public synchronized void endPageEvent(String type, String label) {
        end(type, label, true);
    }

    private void end(String type, String label, boolean namedPage) {
        for (int i = openEvents.size() - 1; i >= 0; i--) {
            Event e = openEvents.get(i);
            if (e.getType().equals(type) && e.isNamedPage() == namedPage && e.matchesLabel(label)) {
                openEvents.remove(i);
                e.end();
                recordEvent(e);
                return;
            }
        }
    }

    public void recordEvent(Event event) {
        EventTask.enqueue(event.toRecord());
    }

    /**
     * Asks for the stored records to be sent now; mode is a send limit mode ("WIFI", "ALL" ...),
     * null for "ALL". type names the event that asks.
     */
    public void sendEvent(String type, String mode) {
        EventTask.requestSend(type, mode == null ? "ALL" : mode);
    }
}
