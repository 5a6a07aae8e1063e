/*
 * Robolectric tests for the password generator screen and for the static
 * PasswordGeneratorFragment.generatePassword. The first test runs AsyncTasks inline so the word
 * list loads during setup. It then drives length, the character set switches, the minimum counters
 * and the passphrase options through their buttons, checking each result by regex. The second
 * keeps the word list task queued to check that passphrase generation refuses until that task
 * runs. The third calls generatePassword directly with a length, four set flags in the order
 * capitals, lower case, digits, symbols, and two further counts.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordGeneratorTest {

    @Test
    public void generatorScreenMakesPasswordsAndPassphrasesAndCopies() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // load the word list at once
        PasswordGeneratorActivity activity = Robolectric.buildActivity(PasswordGeneratorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView result = activity.findViewById(R.id.txt_randomPassword);
        // The screen generates a password on start, and its default length is 8.
        assertEquals(8, result.getText().length());

        // plus raises the length to 9. With both letter switches off only digits remain, so the
        // result must be nine digits.
        activity.findViewById(R.id.plus).performClick();
        ((Switch) activity.findViewById(R.id.AZ)).setChecked(false);
        ((Switch) activity.findViewById(R.id.az)).setChecked(false);
        activity.findViewById(R.id.btn_passgenrate).performClick();
        assertTrue(result.getText().toString().matches("[0-9]{9}"));

        // both minimums at 2, length 10, with capitals, digits and symbols
        ((Switch) activity.findViewById(R.id.AZ)).setChecked(true);
        ((Switch) activity.findViewById(R.id.specialChar)).setChecked(true);
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.miniplus).performClick();
        activity.findViewById(R.id.minispeplus).performClick();
        // Twenty runs give random placement a chance to break the minimums. Each password must
        // keep two digits and two symbols, counted by stripping every other character.
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.btn_passgenrate).performClick();
            String password = result.getText().toString();
            assertEquals(10, password.length());
            assertTrue(password, password.replaceAll("[^0-9]", "").length() >= 2 && password.replaceAll("[A-Za-z0-9]", "").length() >= 2);
        }

        ((Spinner) activity.findViewById(R.id.typeSpinner)).setSelection(1);
        // Selecting spinner item 1 posts its callback; idling delivers it so the passphrase
        // options show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passphraseTypeLayout).getVisibility());
        // minus1 lowers the word count from the default four, seen in the next test, to three.
        activity.findViewById(R.id.minus1).performClick();
        ((TextView) activity.findViewById(R.id.wordSeparator_editTxt)).setText("_");
        ((Switch) activity.findViewById(R.id.word_capitalise)).setChecked(true);
        ((Switch) activity.findViewById(R.id.includeNumberSwitch)).setChecked(true);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            activity.findViewById(R.id.btn_passgenrate).performClick();
            // With capitalise on, each word comes out in capitals with one digit appended, and
            // words are joined by the typed underscore.
            assertTrue(result.getText().toString(), result.getText().toString().matches("([A-Z]+[0-9]_){2}[A-Z]+[0-9]"));
            digits.append(result.getText().toString().replaceAll("[^0-9]", ""));
        }
        // Across 100 passphrases of three digits each, 9 must appear at least once, so the top of
        // the digit range is reachable.
        assertTrue(digits.indexOf("9") >= 0);

        activity.findViewById(R.id.btn_copyPass).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the shown text on the clipboard.
        assertEquals(result.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void passphraseWaitsForTheWordList() {
        List<Runnable> load = new ArrayList<>();
        // Queues the word list task instead of running it, so the list stays unloaded.
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        PasswordGeneratorActivity activity = Robolectric.buildActivity(PasswordGeneratorActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.typeSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView result = activity.findViewById(R.id.txt_randomPassword);
        String before = result.getText().toString();
        activity.findViewById(R.id.btn_passgenrate).performClick();
        // The shown result stays unchanged and a toast explains why.
        assertEquals(before, result.getText().toString());
        assertEquals("The word list is not loaded yet.", ShadowToast.getTextOfLatestToast());

        // Running the queued load lets the next press produce four lower-case words joined by the
        // default hyphen.
        load.get(0).run();
        activity.findViewById(R.id.btn_passgenrate).performClick();
        assertTrue(result.getText().toString(), result.getText().toString().matches("([a-z]+-){3}[a-z]+"));
    }

    @Test
    public void passwordRules() {
        assertEquals(20, PasswordGeneratorFragment.generatePassword(20, true, true, true, true, 1, 1).length());
        assertTrue(PasswordGeneratorFragment.generatePassword(30, true, false, false, false, 1, 1).matches("[A-Z]{30}"));
        assertTrue(PasswordGeneratorFragment.generatePassword(30, false, true, false, false, 1, 1).matches("[a-z]{30}"));
        assertTrue(PasswordGeneratorFragment.generatePassword(30, false, false, false, true, 1, 1).matches("[!@#$%^&*()_\\-+=<>?/{}~|]{30}"));
        // one character of each chosen set comes first
        String mixed = PasswordGeneratorFragment.generatePassword(4, true, true, true, true, 1, 1);
        assertTrue(mixed, mixed.matches("[A-Z][a-z][0-9][^A-Za-z0-9]"));
        // the last character of each set can be picked
        StringBuilder picks = new StringBuilder();
        // 1000 four-character passwords make it near certain that each set's last character
        // appears at least once, if it can be picked at all.
        for (int i = 0; i < 1000; i++) {
            picks.append(PasswordGeneratorFragment.generatePassword(4, true, true, true, true, 1, 1));
        }
        for (char last : "Zz9|".toCharArray()) {
            assertTrue("never picked: " + last, picks.indexOf(String.valueOf(last)) >= 0);
        }
        // Two random 32-character results differ, which is near certain when the picks are random.
        assertNotEquals(PasswordGeneratorFragment.generatePassword(32, true, true, true, false, 1, 1),
                PasswordGeneratorFragment.generatePassword(32, true, true, true, false, 1, 1));
    }
}
