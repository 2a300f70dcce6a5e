/*
 * An edit text whose every constructor installs the same two input filters. One strips quote,
 * percent, ampersand, angle-bracket and backslash characters, and the other caps the text at 25
 * characters.
 */
package vts.btrack.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

public class PasswordEditText extends AppCompatEditText {
    /**
     * Returns null to accept the input unchanged, or returns the inserted range with every blocked
     * character removed; e.g. typing or pasting "a<b" inserts "ab".
     */
    InputFilter specialCharFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            char[] notallowed = {'\'', '"', '%', '&', '<', '>', '"', '\\'};

            for (int i = start; i < end; i++) {
                if (new String(notallowed).contains(String.valueOf(source.charAt(i)))) {
                    // On a blocked character, keeps the new text without the blocked ones.
                    return source.subSequence(start, end).toString().replaceAll("['\"%&<>\\\\]", "");
                }
            }
            return null;
        }
    };

    public PasswordEditText(Context context) {
        super(context);
        applyFilters();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFilters();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFilters();
    }

    private void applyFilters() {
        // Filters run in array order, so the 25-character cap applies to text that has already
        // been stripped.
        setFilters(new InputFilter[]{specialCharFilter, new    InputFilter.LengthFilter(25)});
    }
}
