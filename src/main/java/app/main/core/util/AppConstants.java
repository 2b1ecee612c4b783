/*
 * Groups enums that pair each constant with a value read through getValue: a permission string and
 * integer codes for user type, test type, online test type and yes/no.
 */
package app.main.core.util;

public final class AppConstants {
    /**
     * The value is the permission's text form.
     */
    public enum Permission {
        CAN_MANAGE_STUDENTS("can_manage_students");

        private final String value;

        Permission(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum UserType {
        /**
         * A stored user type of -1, the getter's default, matches neither code.
         */
        TUTOR(1), STUDENT(2);

        private final int value;

        UserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TestType {
        Online(1);

        private final int value;

        TestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum OnlineTestType {
        CLP_CMS(1);

        private final int value;

        OnlineTestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum YesNo {
        YES(1);

        private final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
