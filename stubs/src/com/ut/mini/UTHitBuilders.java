// Stand-in for the UT analytics SDK's UTHitBuilders: builds the property map of a custom event.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Every property goes into one map, with the label stored under "eventLabel". A later put with the
 * same key replaces the earlier value, and build returns a copy.
 */
public class UTHitBuilders {

    private UTHitBuilders() {
    }

    public static class UTCustomHitBuilder {

        private final Map<String, String> properties = new HashMap<>();

        public UTCustomHitBuilder(String eventLabel) {
            properties.put("eventLabel", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            properties.put("page", page);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long duration) {
            properties.put("duration", String.valueOf(duration));
            return this;
        }

        public UTCustomHitBuilder setProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(properties);
        }
    }
}
