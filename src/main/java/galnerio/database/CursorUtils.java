/*
 * Reads cursor rows into plain Java objects. readRow walks columns 0 to columnCount-1 and asks
 * readColumn for each value, and readColumn picks the cursor getter by the column's stored type.
 * With verbose logging on, each column is logged with its type code, value and the value's class.
 * Two helpers also turn a language tag into a Locale.
 */
package galnerio.database;

import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import debug.DebugFlags;

public class CursorUtils {

    /**
     * @return a single row (List<Object> of column values)
     */
    public static List<Object> readRow(Cursor cursor, int columnCount) {
        // Indexes run from 0 to columnCount-1 and each value is appended in order, so the list
        // index equals the column index.
        final List<Object> row = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            final Object value = readColumn(cursor, i);

            if (DebugFlags.verboseLogging) {
                String text = null;
                if (value != null) {
                    if (value.getClass().isArray()) {
                        // Arrays are named by element type, so a blob is logged as array(byte)
                        // rather than the JVM name [B.
                        text = "array(" + value.getClass().getComponentType().getName() + ")";
                    } else {
                        text = value.getClass().getName();
                    }
                }
                Log.d("Galnerio", "column " + i + " " + cursor.getType(i) + ": " + value + (text == null ? "" : " (" + text + ")"));
            }
            row.add(value);
        }
        return row;
    }

    /**
     * return a single column value: Long, Double, String, byte[] or null
     */
    public static Object readColumn(Cursor cursor, int columnIndex) {
        int fieldType = cursor.getType(columnIndex);
        Object value = null;
        // Each type has its own getter, so the stored type is kept: an INTEGER column holding 5
        // comes back as Long 5, not as a String. A type code that matches no case also yields
        // null.
        switch (fieldType) {
            case Cursor.FIELD_TYPE_NULL:
                // value is already null;
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                value = cursor.getLong(columnIndex);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                value = cursor.getDouble(columnIndex);
                break;
            case Cursor.FIELD_TYPE_STRING:
                value = cursor.getString(columnIndex);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                value = cursor.getBlob(columnIndex);
                break;
        }
        return value;
    }

        /**
         * Locale.forLanguageTag exists from API 21, hence the annotation; for example, "en-US"
         * gives language en and country US.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        static Locale parseLocale(String languageTag) {
            return Locale.forLanguageTag(languageTag);
        }

        /**
         * Delegates straight to parseLocale, so it gives the same result and has the same API
         * level need.
         */
        static Locale parseLocaleSafe(String languageTag) {
            return parseLocale(languageTag);
        }
}
