package vts.btrack.extra;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Locale;

import vts.btrack.api.ApiClient;

/**
 * Static helpers shared by the screens: messages, keyboard, language and brand checks.
 */
public class AppUtils {

    public static void showMessage(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // The language for the whole app: every later lookup of the default locale gets it.
    public static void applyLocale(String language) {
        Locale.setDefault(new Locale(language));
    }

    // Photos are served by the current school server, under the base URL the client uses.
    public static String getImageUrl(String imageId) {
        return ApiClient.baseUrl + "photo/" + imageId;
    }

    // True when the device has a locale for the language, so its text can be shown.
    public static boolean isLanguageSupported(String language) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().equals(language)) {
                return true;
            }
        }
        return false;
    }

    // The "vts.trackmybus" brand shows the bottom logo and black-on-white fields.
    public static boolean isTrackMyBusPackage(String packageName) {
        return "vts.trackmybus".equals(packageName);
    }
}
