package app.util;

import app.analytics.AnalyticsEvent;
import app.math.ModularField;

/**
 * One class, two roles: a polynomial over a ModularField (its coefficients), or a node of a given
 * kind whose createValue makes that kind's value (kind 11: an analytics event; others: none).
 */
public final class ConfigNode {
    public final int kind;
    public final boolean flag;
    public final ModularField field;
    public final int[] coefficients;

    public ConfigNode(ModularField field, int[] coefficients) {
        this.kind = -1;
        this.flag = false;
        this.field = field;
        this.coefficients = coefficients;
    }

    public ConfigNode(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.field = null;
        this.coefficients = null;
    }

    public AnalyticsEvent createValue() {
        return kind == 11 ? new AnalyticsEvent() : null;
    }
}
