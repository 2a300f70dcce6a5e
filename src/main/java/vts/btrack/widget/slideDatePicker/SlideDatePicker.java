/*
 * Builds and shows a date picker, or a date-and-time picker, as a dialog fragment. A
 * DatePickerBuilder collects the fragment manager, listener, start date, mode, cancelable flag and
 * button colour. build() copies them into an immutable SlideDatePicker, and show() hands that
 * object to a new PickerDialog. The dialog seeds its pages from the start date. On OK it reads the
 * pickers back from the inflated layout and calls the listener with the combined value.
 */
package vts.btrack.widget.slideDatePicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import vts.ansschool.R;

/**
 * Date-and-time picker dialog: a CustomViewPager whose page 0 is the date and page 1 the time.
 * OK hands the picked date and time to the listener; cancel only closes it.
 */
public class SlideDatePicker {
    private final FragmentManager fragmentManager;
    private final DateSetListener listener;
    private final Date date;
    private final int mode;
    private final boolean cancelable;
    private final int highlightColor;

    /**
     * A null start date becomes the current moment, so the pages always have a day and a time to
     * show.
     */
    private SlideDatePicker(DatePickerBuilder builder) {
        fragmentManager = builder.fragmentManager;
        listener = builder.listener;
        date = builder.date == null ? new Date() : builder.date;
        mode = builder.mode;
        cancelable = builder.cancelable;
        highlightColor = builder.highlightColor;
    }

    /**
     * Each call creates a fresh dialog fragment. Cancelable is applied to the fragment, so back
     * presses and outside taps follow it.
     */
    public void show() {
        PickerDialog dialog = new PickerDialog();
        dialog.picker = this;
        dialog.setCancelable(cancelable);
        dialog.show(fragmentManager, "SlideDatePicker");
    }

    public static class PickerDialog extends DialogFragment {
        /**
         * Assigned by show() before the fragment is shown; onCreateDialog reads every setting from
         * it.
         */
        SlideDatePicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final View content = LayoutInflater.from(getActivity()).inflate(R.layout.slide_date_picker, null);
            final CustomViewPager pager = content.findViewById(R.id.viewPager);
            // One calendar seeded from the start date feeds both pages, so the time page opens on
            // the hour and minute that came with the date page's day.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(picker.date);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Mode 2 is date and time; any other mode is the date alone.
                    return picker.mode == 2 ? 2 : 1;
                }

                // Page 0 inflates the date layout and page 1 the time layout. Each page's root is
                // the picker view itself, which is why it can be cast directly and why
                // isViewFromObject compares identity.
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View page = LayoutInflater.from(container.getContext()).inflate(
                            position == 0 ? R.layout.page_date : R.layout.page_time, container, false);
                    if (position == 0) {
                        ((DatePicker) page).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                    } else {
                        TimePicker timePicker = (TimePicker) page;
                        // The 24-hour view makes the hour that is read back map straight onto
                        // HOUR_OF_DAY; for example, 2 pm shows as 14 and returns 14.
                        timePicker.setIs24HourView(true);
                        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                    }
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(content)
                    .setPositiveButton(R.string.ok, (d, which) -> {
                        // The pickers are found by id anywhere in the content, so they must be
                        // among the pager's instantiated pages. In one-page mode there is no time
                        // picker, the lookup returns null, and only the date is applied.
                        DatePicker datePicker = content.findViewById(R.id.datePicker);
                        TimePicker timePicker = content.findViewById(R.id.timePicker);
                        Calendar picked = Calendar.getInstance();
                        // Starting from the original date keeps the fields the pickers do not set.
                        // In date-only mode, a start of 14:37:52 plus a newly picked day gives
                        // that day at 14:37:52. In mode 2, picking 09:05 gives 09:05:00 on the
                        // picked day.
                        picked.setTime(picker.date);
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (timePicker != null) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                            picked.set(Calendar.SECOND, 0);
                        }
                        picker.listener.onDateSelected(picked.getTime());
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // The dialog's buttons are only available once it is shown, so their colour is set in
            // the show listener; both buttons get the same highlight colour.
            dialog.setOnShowListener(d -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(picker.highlightColor);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(picker.highlightColor);
            });
            return dialog;
        }
    }

    /**
     * Defaults: no listener, no date (which becomes now at build), mode 0 (the date page alone),
     * cancelable true and colour 0.
     */
    public static class DatePickerBuilder {
        private final FragmentManager fragmentManager;
        private DateSetListener listener;
        private Date date;
        private int mode;
        private boolean cancelable = true;
        private int highlightColor;

        public DatePickerBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public DatePickerBuilder setListener(DateSetListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerBuilder setDate(Date date) {
            this.date = date;
            return this;
        }

        /**
         * Only the value 2 adds the time page; every other value leaves just the date page.
         */
        public DatePickerBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public DatePickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // The colour of the dialog's OK and cancel buttons.
        public DatePickerBuilder setHighlightColor(int highlightColor) {
            this.highlightColor = highlightColor;
            return this;
        }

        public SlideDatePicker build() {
            return new SlideDatePicker(this);
        }
    }
}
