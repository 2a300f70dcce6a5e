/*
 * A progress dialog the user can't cancel, showing the please-wait string.
 */
package vts.btrack.widget;

import android.app.ProgressDialog;
import android.content.Context;

import vts.ansschool.R;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setMessage(context.getString(R.string.please_wait));
    }

}
