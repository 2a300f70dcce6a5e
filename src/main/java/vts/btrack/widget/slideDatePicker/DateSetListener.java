package vts.btrack.widget.slideDatePicker;

import java.util.Date;

/**
 * Receives the date and time picked in a SlideDatePicker when the user presses OK.
 */
public abstract class DateSetListener {
    public abstract void onDateSelected(Date date);
}
