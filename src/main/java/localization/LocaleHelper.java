/*
 * Gives a context whose resources resolve in a chosen locale by copying the current configuration
 * with that locale set.
 */
package localization;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /** A context whose resources use the given locale. */
    public static Context wrap(Context context, Locale locale) {
        // This also changes the process-wide default, so formatting elsewhere follows it.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
