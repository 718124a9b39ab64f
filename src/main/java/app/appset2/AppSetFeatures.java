/*
 * Declares the app_set_id feature at version 1, and a one-element array that holds it.
 */
package app.appset2;

import com.google.android.gms.common.Feature;

public final class AppSetFeatures {
    public static final Feature appSetIdFeature = new Feature("app_set_id", 1);
    public static final Feature[] appSetFeatures = {appSetIdFeature};
}
