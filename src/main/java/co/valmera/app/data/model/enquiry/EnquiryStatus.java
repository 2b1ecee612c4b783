/*
 * The two enquiry states, parceled by constant name and read back with valueOf, which throws
 * IllegalArgumentException for any other string.
 */
package co.valmera.app.data.model.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public enum EnquiryStatus implements Parcelable {
    OPEN, CLOSED;

    public static final Creator<EnquiryStatus> CREATOR = new Creator<EnquiryStatus>() {
        @Override
        public EnquiryStatus createFromParcel(Parcel source) {
            return valueOf(source.readString());
        }

        @Override
        public EnquiryStatus[] newArray(int size) {
            return new EnquiryStatus[size];
        }
    };

    public String getValue() {
        // Locale.ROOT keeps the lowercase form fixed on every device locale, so CLOSED gives
        // closed.
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
