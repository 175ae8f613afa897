package app.stats;

/** The analytics collector under its other name: getInstance() is app.analytics.Analytics's one instance. */
public final class Analytics extends app.analytics.Analytics {
    private Analytics() {
    }
}
