/*
 * Reports whether any network is connected and, when none is, offers a dialog leading to the
 * system settings screen.
 */
package vts.btrack.extra;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import vts.ansschool.R;

public class NetworkUtils {

    public static boolean isNetworkConnected(final Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Lollipop on, each Network is checked through getNetworkInfo; older releases use
        // getAllNetworkInfo. Both loops return true at the first CONNECTED entry and fall through
        // to false when the list is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    public static void showNoInternetDialog(final Context ctx){
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle(ctx.getString(R.string.network_connection));
        alert.setMessage(ctx.getString(R.string.internet_connection_not_available));
        alert.setPositiveButton(ctx.getString(R.string.settings), (dialog, which) -> {
            Intent i = new Intent(Settings.ACTION_SETTINGS);
            // The new-task flag lets the settings screen start even when ctx is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        });
        alert.setNegativeButton(ctx.getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = alert.create();
        // The window exists once create has run, so its size is set to wrap the content before
        // show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
