/*
 * Static accessors for autofill values and their is-set flags, read through Prefrncemanager.car
 * and written through Prefrncemanager.editor, so those statics must be set before any call or it
 * throws a NullPointerException.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.password.manager.util.Prefrncemanager;

public class AutofillPrefs
{
    public static  AutofillPrefs instance;
    public final SharedPreferences prefs;
    public AutofillPrefs(Context context) {
        // Going through the application context keeps the preferences from holding on to the
        // caller's context, and MODE_PRIVATE limits the file to this app.
        prefs = context.getApplicationContext()
                .getSharedPreferences("my-settings", Context.MODE_PRIVATE);
    }

    public static String getAutofillEmail() {
        // When the key is absent, the fallback is the literal "emailAddress", not null; the other
        // autofill getters likewise return a placeholder word.
        return Prefrncemanager.car.getString("autofillemail", "emailAddress");
    }
    public static void setAutofillPassword(String password) {
        // commit() writes synchronously and returns only after the write, and each setter here
        // repeats this put-then-commit pair.
        Prefrncemanager.editor.putString("autofillpassword", password);
        Prefrncemanager.editor.commit();
    }
    public static void setAutofillEmailIsSet(boolean isSet) {
        Prefrncemanager.editor.putBoolean("autofillemailisset", isSet);
        Prefrncemanager.editor.commit();
    }


    public static String getAutofillMobile() {
        return Prefrncemanager.car.getString("autofillmobile", "phone");
    }

    public static void setAutofillMobileIsSet(boolean isSet) {
        Prefrncemanager.editor.putBoolean("autofillmobileisset", isSet);
        Prefrncemanager.editor.commit();
    }

    public static String getAutofillPassword() {
        return Prefrncemanager.car.getString("autofillpassword", "password");
    }
    public static void setAutofillPasswordIsSet(boolean isSet) {
        Prefrncemanager.editor.putBoolean("autofillpasswordisset", isSet);
        Prefrncemanager.editor.commit();
    }
    public static String getAutofillUsername() {
        return Prefrncemanager.car.getString("autofillusername", "username");
    }
    public static void setAutofillUsernameIsSet(boolean isSet) {
        Prefrncemanager.editor.putBoolean("autofillusernameisset", isSet);
        Prefrncemanager.editor.commit();
    }

    public static String getAdsPlatform() {
        // Unlike the autofill getters, this falls back to an empty string rather than a
        // placeholder word.
        return Prefrncemanager.car.getString("ads_plat_form", "");
    }
}
