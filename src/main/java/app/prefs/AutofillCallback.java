package app.prefs;

import com.my.password.manager.util.Prefrncemanager;

public class AutofillCallback implements b.d.b.b.a.v.c_2 {
    public AutofillCallback(Prefrncemanager autofillPrefs) {
    }

    @Override
    public void a(b.d.b.b.a.v.b_2 adid) {
        // The result is ignored.
    }
}
