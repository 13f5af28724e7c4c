// Stand-in for the old Google Analytics SDK (not available here): an analytics service, not rebuilt.
// EventBuilder collects category/action/label into a parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder setCategory(String category) { params.put("&ec", category); return this; }
        public EventBuilder setAction(String action) { params.put("&ea", action); return this; }
        public EventBuilder setLabel(String label) { params.put("&el", label); return this; }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(params);
            hit.put("&t", "event");
            return hit;
        }
    }
}
