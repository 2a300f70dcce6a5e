/*
 * Switches the process default locale and the context's resource configuration to a language code,
 * skipping the work when the current default already has that language.
 */
package vts.btrack.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;


import java.util.Locale;

public class LocaleHelper {

    public void setLocale(Context ctx, String language) {
        // Only the language part is compared, so a default of en-US counts as already set for "en"
        // and just logs.
        if (!Locale.getDefault().getLanguage().equals(language)) {
            try {
                Configuration config = ctx.getResources().getConfiguration();
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                config.locale = locale;
                ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessage(ctx, "Error in Language Change.");
            }
        } else {
            Log.e("LANGUAGE", "Language is already set");
        }
    }

}
