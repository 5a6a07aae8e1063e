package app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.my.password.manager.R;
import com.my.password.manager.activity.PasswordGeneratorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PasswordGeneratorTest {

    @Test
    public void generatorScreenMakesPasswordsAndPassphrasesAndCopies() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // load the word list at once
        PasswordGeneratorActivity activity = Robolectric.buildActivity(PasswordGeneratorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView result = activity.findViewById(R.id.txt_randomPassword);
        assertEquals(8, result.getText().length());

        activity.findViewById(R.id.plus).performClick();
        ((Switch) activity.findViewById(R.id.AZ)).setChecked(false);
        ((Switch) activity.findViewById(R.id.az)).setChecked(false);
        activity.findViewById(R.id.btn_passgenrate).performClick();
        assertTrue(result.getText().toString().matches("[0-9]{9}"));

        ((Spinner) activity.findViewById(R.id.typeSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passphraseTypeLayout).getVisibility());
        activity.findViewById(R.id.minus1).performClick();
        ((TextView) activity.findViewById(R.id.wordSeparator_editTxt)).setText("_");
        ((Switch) activity.findViewById(R.id.word_capitalise)).setChecked(true);
        ((Switch) activity.findViewById(R.id.includeNumberSwitch)).setChecked(true);
        activity.findViewById(R.id.btn_passgenrate).performClick();
        assertTrue(result.getText().toString(), result.getText().toString().matches("([A-Z]+[0-9]_){2}[A-Z]+[0-9]"));

        activity.findViewById(R.id.btn_copyPass).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void passwordRules() {
        assertEquals(20, PasswordGeneratorFragment.generatePassword(20, true, true, true, true).length());
        assertTrue(PasswordGeneratorFragment.generatePassword(30, true, false, false, false).matches("[A-Z]{30}"));
        assertTrue(PasswordGeneratorFragment.generatePassword(30, false, true, false, false).matches("[a-z]{30}"));
        assertTrue(PasswordGeneratorFragment.generatePassword(30, false, false, false, true).matches("[!@#$%^&*()_\\-+=<>?/{}~|]{30}"));
        // one character of each chosen set comes first
        String mixed = PasswordGeneratorFragment.generatePassword(4, true, true, true, true);
        assertTrue(mixed, mixed.matches("[A-Z][a-z][0-9][^A-Za-z0-9]"));
        assertNotEquals(PasswordGeneratorFragment.generatePassword(32, true, true, true, false),
                PasswordGeneratorFragment.generatePassword(32, true, true, true, false));
    }
}
