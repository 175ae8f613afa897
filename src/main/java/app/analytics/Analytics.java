package app.analytics;

import java.util.ArrayList;

import app.util.IndexedText;

/** The app's one analytics collector: keeps the events it is given, in order. */
public final class Analytics {
    private static final Analytics instance = new Analytics();
    public final ArrayList<Object> events = new ArrayList<>();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public synchronized void track(IndexedText event) {
        events.add(event);
    }

    public synchronized void record(AnalyticsEvent event) {
        events.add(event);
    }
}
