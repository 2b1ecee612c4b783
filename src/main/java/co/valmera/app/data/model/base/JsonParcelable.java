/*
 * Makes a model Parcelable by writing the whole object as one JSON string with a shared Gson and
 * rebuilding it from that string. Each subclass exposes creator(itself) as its static CREATOR,
 * since Android looks for that field on every Parcelable class.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcels a model as its JSON, the form in which the server sends it.
 */
public abstract class JsonParcelable implements Parcelable {
    /**
     * Gson skips static fields by default, so CREATOR and this field never land in the JSON.
     */
    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Reflection is used because Java cannot create an array of a generic T directly.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
