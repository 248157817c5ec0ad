// Stand-in for Tencent's MMKV (its JNI library can't load here): the members the app calls, stored
// through SharedPreferences ("mmkv.default"), each value with its type, Parcelables marshalled
// with Parcel. A value read as another type than it was stored reads as absent.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashSet;
import java.util.Set;

public class MMKV {

    private static Context sContext;
    private static MMKV sDefault;

    /**
     * Only keeps the context: no native library loads and nothing is written under the returned
     * path, where MMKV keeps its files.
     */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV();
        }
        return sDefault;
    }

    private SharedPreferences prefs() {
        return sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    private boolean put(String key, char type, String value) {
        return prefs().edit().putString(key, type + value).commit();
    }

    private String get(String key, char type) {
        String value = prefs().getString(key, null);
        return value != null && value.charAt(0) == type ? value.substring(1) : null;
    }

    /**
     * A null value is stored as the text null and read back that way, whereas MMKV removes the
     * key.
     */
    public boolean encode(String key, String value) {
        return put(key, 'S', value);
    }

    public boolean encode(String key, int value) {
        return put(key, 'I', String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, 'L', String.valueOf(value));
    }

    public boolean encode(String key, float value) {
        return put(key, 'F', String.valueOf(value));
    }

    public boolean encode(String key, double value) {
        return put(key, 'D', String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, 'B', String.valueOf(value));
    }

    public boolean encode(String key, byte[] value) {
        return put(key, 'Y', Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public boolean encode(String key, Set<String> value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeStringList(new java.util.ArrayList<>(value));
        String data = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        return put(key, 'T', data);
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        String data = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        return put(key, 'P', data);
    }

    public String decodeString(String key, String defaultValue) {
        String value = get(key, 'S');
        return value == null ? defaultValue : value;
    }

    public int decodeInt(String key, int defaultValue) {
        String value = get(key, 'I');
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long decodeLong(String key, long defaultValue) {
        String value = get(key, 'L');
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public float decodeFloat(String key, float defaultValue) {
        String value = get(key, 'F');
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    public double decodeDouble(String key, double defaultValue) {
        String value = get(key, 'D');
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = get(key, 'B');
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public byte[] decodeBytes(String key) {
        String value = get(key, 'Y');
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        String value = get(key, 'T');
        if (value == null) {
            return defaultValue;
        }
        Parcel parcel = unmarshall(value);
        Set<String> result = new HashSet<>(parcel.createStringArrayList());
        parcel.recycle();
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String value = get(key, 'P');
        if (value == null) {
            return null;
        }
        try {
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            Parcel parcel = unmarshall(value);
            T result = creator.createFromParcel(parcel);
            parcel.recycle();
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no CREATOR in " + tClass, e);
        }
    }

    private static Parcel unmarshall(String value) {
        byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public void clearAll() {
        prefs().edit().clear().commit();
    }
}
