// Stand-in for the analytics service's hit builders: each builds the hit's fields.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public final class HitBuilders {
    /**
     * Only the hit type and these few fields can be set; the real HitBuilder also offers custom
     * dimensions and metrics.
     */
    static class HitBuilder {
        private final Map<String, String> hit = new TreeMap<>();

        HitBuilder(String type) {
            hit.put("&t", type);
        }

        void set(String key, String value) {
            hit.put(key, value);
        }

        public Map<String, String> build() {
            return new TreeMap<>(hit);
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            set("&el", label);
            return this;
        }
    }

    public static class ExceptionBuilder extends HitBuilder {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            set("&exd", description);
            return this;
        }
    }
}
