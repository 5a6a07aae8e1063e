package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.password.manager.util.Prefrncemanager;

public class AutofillPrefs
{
    public static  AutofillPrefs instance;
    public final SharedPreferences prefs;
    public AutofillPrefs(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("my-settings", Context.MODE_PRIVATE);
    }

    public static String getAutofillEmail() {
        return Prefrncemanager.car.getString("autofillemail", "emailAddress");
    }
    public static void setAutofillPassword(String paswrd) {
        Prefrncemanager.editor.putString("autofillpassword", paswrd);
        Prefrncemanager.editor.commit();
    }
    public static void setAutofillEmailIsSet(boolean paswrd) {
        Prefrncemanager.editor.putBoolean("autofillemailisset", paswrd);
        Prefrncemanager.editor.commit();
    }


    public static String getAutofillMobile() {
        return Prefrncemanager.car.getString("autofillmobile", "phone");
    }

    public static void setAutofillMobileIsSet(boolean paswrd) {
        Prefrncemanager.editor.putBoolean("autofillmobileisset", paswrd);
        Prefrncemanager.editor.commit();
    }

    public static String getAutofillPassword() {
        return Prefrncemanager.car.getString("autofillpassword", "password");
    }
    public static void setAutofillPasswordIsSet(boolean paswrd) {
        Prefrncemanager.editor.putBoolean("autofillpasswordisset", paswrd);
        Prefrncemanager.editor.commit();
    }
    public static String getAutofillUsername() {
        return Prefrncemanager.car.getString("autofillusername", "username");
    }
    public static void setAutofillUsernameIsSet(boolean paswrd) {
        Prefrncemanager.editor.putBoolean("autofillusernameisset", paswrd);
        Prefrncemanager.editor.commit();
    }

    public static String getAdsPlatform() {
        return Prefrncemanager.car.getString("ads_plat_form", "");
    }
}
