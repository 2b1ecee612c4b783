/*
 * Holds an access level enum whose single constant maps to the lower-case text returned by
 * getValue.
 */
package app.main.core.util;

public final class AccessMode {
    public enum AccessLevel {
        OFFLINE("offline");

        private final String value;

        AccessLevel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
