/*
 * Maps an Android package name to that build's branding: a mipmap icon, a login logo with
 * background, and an optional support contact line. All three methods switch on the exact package
 * string, so a null name throws NullPointerException and any name not listed falls to the default
 * branch. Adding a brand means adding a case to each method that should differ from the defaults,
 * since the three switches are independent and share no table.
 */
package vts.btrack.extra;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vts.ansschool.R;

public class BrandLogos {

    /**
     * Returns a mipmap id; "vts.btrack" has no case and gets R.mipmap.btrack through default, as
     * does any unknown name. "vts.schooltrack" yields schooltrack360 while
     * "vts.routeinfoschooltrack" yields schooltrack, so icon names do not follow the package
     * names.
     */
    public static int getAppIconRes(String packageName) {
        switch (packageName) {
            case "vts.schooldesk": return R.mipmap.schooldesk;
            case "vts.school360": return R.mipmap.school360;
            case "vts.schooltrack": return R.mipmap.schooltrack360;
            case "vts.track2run": return R.mipmap.smart;
            case "vts.aditischooltrack": return R.mipmap.aditi;
            case "vts.sahajschooltrack": return R.mipmap.sahaj;
            case "vts.trackster": return R.mipmap.trackster;
            case "vts.trackmybus": return R.mipmap.trackmybus;
            case "vts.ingenios": return R.mipmap.ingenios;
            case "vts.vigilschool": return R.mipmap.vigilschool;
            case "vts.routeinfoschooltrack": return R.mipmap.schooltrack;
            case "vts.sigvtsts": return R.mipmap.sigvtsts;
            case "vts.ansschool": return R.mipmap.ans_school;
            case "vts.fleetcontrolbus": return R.mipmap.fleetcontrolbus;
            case "vts.gpsschoolmanagementsystem": return R.mipmap.palazhi;
            default: return R.mipmap.btrack;
        }
    }

    public static void applyBrandLogo(String packageName, ImageView img, Context ctx, ViewGroup bg) {
        // Does nothing if either view is missing, so callers may pass views a layout lacks; ctx is
        // then never touched. Each case sets the logo first, then the background on the container,
        // and several brands share R.drawable.login_bg.
        if (img == null || bg == null) return;

        switch (packageName) {
            case "vts.schooldesk":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.gps_logo));
                bg.setBackgroundResource(R.drawable.login_bg); break;
            // This explicit case and the default branch set identical resources, so removing it
            // would not change what "vts.btrack" shows.
            case "vts.btrack":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.btarck_logo));
                bg.setBackgroundResource(R.drawable.login_bg); break;
            case "vts.aditischooltrack":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.adit_logo));
                bg.setBackgroundResource(R.drawable.aditi_schoolbus_bg); break;
            case "vts.trackster":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.trackster_logo));
                bg.setBackgroundResource(R.drawable.login_bg); break;
            case "vts.sahajschooltrack":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.sahaj_logo));
                bg.setBackgroundResource(R.drawable.login_bg); break;
            case "vts.trackmybus":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.trackmybuslogo));
                bg.setBackgroundResource(R.drawable.trackmybus_bg); break;
            case "vts.ingenios":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ingeniossmart_logo));
                bg.setBackgroundResource(R.drawable.bg_ingenios); break;
            case "vts.vigilschool":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.vigilschool_logo));
                bg.setBackgroundResource(R.drawable.login_bg); break;
            case "vts.track2run":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.smartschool_logo));
                bg.setBackgroundResource(R.drawable.smartschool_bg); break;
            case "vts.routeinfoschooltrack":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.routeinfologo));
                bg.setBackgroundResource(R.drawable.routeinfo_background); break;
            case "vts.school360":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.school360_logo));
                bg.setBackgroundResource(R.drawable.login_bg); break;
            case "vts.sigvtsts":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.sigvtsts_logo));
                bg.setBackgroundResource(R.drawable.sigvtsts_background); break;
            case "vts.ansschool":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ans_logo));
                bg.setBackgroundResource(R.drawable.ans_background); break;
            case "vts.fleetcontrolbus":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.fleet_control_logo));
                bg.setBackgroundResource(R.drawable.fleetcontrol_background); break;
            case "vts.gpsschoolmanagementsystem":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.palazhi_logo));
                bg.setBackgroundResource(R.drawable.gpsschoolmanagementsystem_background); break;
            case "vts.schooltrack":
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.schooltrack360_logo));
                bg.setBackgroundResource(R.drawable.schooltrack360_background); break;
            default:
                // Unknown packages fall back to the default logo and background
                img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.btarck_logo));
                bg.setBackgroundResource(R.drawable.login_bg); break;
        }
    }


    /**
     * Only "vts.sigvtsts" shows the container with a fixed support line; every other package hides
     * it and leaves supportText untouched. Neither view is null-checked, so both must be present
     * in the layout.
     */
    public static void showSupportContact(String packageName, TextView supportText, ViewGroup lay) {
        switch (packageName) {
                case "vts.sigvtsts":
                    // The number is set as literal text rather than from a string resource, so it
                    // is not translated with the app language.
                    supportText.setText("Customer Support - +91 9000000000");
                    lay.setVisibility(View.VISIBLE);
                    break;
                default:
                    lay.setVisibility(View.GONE);
                    break;
        }
    }
}
