/*
 * A date picker that, on construction, finds its month, day and year number pickers through the
 * platform's internal id constants. It then uses reflection to swap each one's selection divider
 * for the app's own drawable. Any lookup or access failure is logged, and the picker keeps its
 * default look.
 */
package vts.btrack.widget.slideDatePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import vts.ansschool.R;

public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // The internal R.id class is read at runtime, so the ids come from the running
            // platform, not from app resources.
            Class<?> classForid = Class.forName("com.android.internal.R$id");
            Field monthField = classForid.getField("month");
            Field dayField = classForid.getField("day");
            Field yearField = classForid.getField("year");

            NumberPicker monthPicker = findViewById(monthField.getInt(null));
            NumberPicker dayPicker = findViewById(dayField.getInt(null));
            NumberPicker yearPicker = findViewById(yearField.getInt(null));

            // mSelectionDivider is a private field, so setAccessible is needed before setting it.
            // Each picker gets the drawable from its own getDrawable call.
            Field selectionDivider = Class.forName("android.widget.NumberPicker").getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            selectionDivider.set(monthPicker, getResources().getDrawable(R.drawable.selection_divider));
            selectionDivider.set(dayPicker, getResources().getDrawable(R.drawable.selection_divider));
            selectionDivider.set(yearPicker, getResources().getDrawable(R.drawable.selection_divider));

        } catch (ClassNotFoundException e) {
            Log.e("CustomDatePicker", "ClassNotFoundException in CustomDatePicker", e);
        } catch (NoSuchFieldException e) {
            Log.e("CustomDatePicker", "NoSuchFieldException in CustomDatePicker", e);
        } catch (IllegalAccessException e) {
            Log.e("CustomDatePicker", "IllegalAccessException in CustomDatePicker", e);
        } catch (IllegalArgumentException e) {
            Log.e("CustomDatePicker", "IllegalArgumentException in CustomDatePicker", e);
        }
    }
}
