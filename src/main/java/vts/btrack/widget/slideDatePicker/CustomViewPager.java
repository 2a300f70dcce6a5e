/*
 * A view pager that hosts a date picker page and a time picker page. Clear horizontal swipes page
 * between them, and other touches are forwarded to whichever picker is on the current page.
 * onMeasure sizes the pager to the height of its first child and also looks up the two pickers by
 * id, so they are only found once a measure pass has run.
 */
package vts.btrack.widget.slideDatePicker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.DatePicker;
import android.widget.TimePicker;

import vts.ansschool.R;

public class CustomViewPager extends ViewPager {

    /**
     * Minimum horizontal travel, in pixels, before a move counts as a page swipe; taken from the
     * platform's scaled paging slop.
     */
    private float touchSlop;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledPagingTouchSlop();
    }

    /**
     * A move counts as a horizontal swipe only when it has passed the slop sideways and gone
     * further across than up or down. For example, with a slop of 16, moving 30 across and 10 down
     * is a swipe, while 30 across and 40 down is not.
     */
    private boolean isHorizontalSwipe(float xDown, float yDown, float xMove, float yMove) {
        float xDiff = Math.abs(xMove - xDown);
        float yDiff = Math.abs(yMove - yDown);

        return xDiff > touchSlop && xDiff > yDiff;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and move events are inspected here, and the down position is the reference for
        // every later move. Up and cancel events go straight to the picker forwarding below.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                if (isHorizontalSwipe(downX, downY, moveX, moveY)) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
        }
        // Non-swipe events go to the picker on the current page, 0 for date and 1 for time. They
        // are then also handled by the pager's own onTouchEvent rather than its normal dispatch.
        switch (getCurrentItem()) {
            case 0:
                if (datePicker != null) {
                    datePicker.dispatchTouchEvent(ev);
                }
                break;
            case 1:
                if (timePicker != null) {
                    timePicker.dispatchTouchEvent(ev);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ((this.getChildCount() > 0)) {
            // The first child alone sets the height: it is measured with the pager's own specs,
            // and that height is written both to the measured size and to the layout params.
            View child = this.getChildAt(0);
            if (child != null) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
                int height = child.getMeasuredHeight();
                this.setMeasuredDimension(this.getMeasuredWidth(), height);
                this.getLayoutParams().height = height;
            }
        }

        // The pickers are looked up on every measure pass. Until the first pass, both are null,
        // and touches reach no picker.
        datePicker = this.findViewById(R.id.datePicker);
        timePicker = this.findViewById(R.id.timePicker);
    }
}
