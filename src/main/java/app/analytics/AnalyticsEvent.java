package app.analytics;

/** One analytics record, made by ConfigNode kind 11. */
public class AnalyticsEvent {
}
