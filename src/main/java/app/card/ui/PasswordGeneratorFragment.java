/*
 * Generates random passwords or word passphrases from the user's options and lets the user copy
 * the result. onCreateView wires the views, starts a background load of the word list and shows a
 * first 8-character password. onItemSelected sets isPasswordMode and swaps the option panels.
 * onClick handles the counters, copy and generate. generatePassword is static and takes every
 * option as an argument, while passphrases are built inline from wordList, which the loader
 * replaces as a whole.
 */
package app.card.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.my.password.manager.R;

import app.prefs.AdBannerHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PasswordGeneratorFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private TextView generatedPasswordText, passwordLengthText;
    private Switch uppercaseSwitch, lowercaseSwitch, digitsSwitch, specialCharSwitch;
    private ImageView passwordLengthMinus, passwordLengthPlus;
    private ImageView passphraseLengthMinus, passphraseLengthPlus;
    private TextView passphraseWordCountText;
    /**
     * Refreshed from separatorInput on each generate; an empty input joins the words with nothing
     * between them.
     */
    private String separator = "-";
    /**
     * A scratch copy of whichever counter was last read; onClick re-reads the counter text before
     * each generate, so the text views hold the real values.
     */
    private int currentLength = 0;
    /**
     * Chooses which generator the generate button runs; true matches spinner position 0.
     */
    private boolean isPasswordMode = true;

    private EditText separatorInput;
    private ImageView numberCountMinus, numberCountPlus, specialCountMinus, specialCountPlus;
    private Switch capitaliseSwitch, includeNumberSwitch;
    private TextView numberCountText, specialCountText;
    private LinearLayout passwordOptionsLayout, passphraseOptionsLayout;
    /**
     * Spinner positions follow this array, 0 password and 1 passphrase, as onItemSelected expects.
     */
    private String[] typeOptions = {"Password", "Passphrase"};
    /**
     * volatile because the loader thread assigns it and the main thread reads it.
     */
    private volatile ArrayList<String> wordList;
    private View rootView;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Each branch shows one options panel and hides the other, so exactly one is visible once
        // an entry is selected.
        if (pos == 0) {
            isPasswordMode = true;

            passwordOptionsLayout.setVisibility(View.VISIBLE);
            passphraseOptionsLayout.setVisibility(View.GONE);
        } else if (pos == 1) {
            isPasswordMode = false;

            passwordOptionsLayout.setVisibility(View.GONE);
            passphraseOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_password_generator, viewGroup, false);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.reMain);
        TextView headerTitle = rootView.findViewById(R.id.btn_regenerateTxt);
        TextView autofillTitle = rootView.findViewById(R.id.txt_randomPassword);
        TextView copyTitle = rootView.findViewById(R.id.btn_copyTxt);

        AdBannerHelper adBannerHelper = new AdBannerHelper();
        // The fonts are applied to the whole root first; the three titles then get bold on top of
        // their current typeface.
        adBannerHelper.applyFont(getContext(), relativeLayout);

        autofillTitle.setTypeface(autofillTitle.getTypeface(), Typeface.BOLD);
        headerTitle.setTypeface(headerTitle.getTypeface(), Typeface.BOLD);
        copyTitle.setTypeface(copyTitle.getTypeface(), Typeface.BOLD);


        // Runs the word list load off the main thread. The list is handed over once it is whole;
        // until then a passphrase request finds it empty and asks the user to wait.
        new WordLoaderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Spinner spinner = rootView.findViewById(R.id.typeSpinner);
        spinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, typeOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This second call replaces the first, so the dropdown uses spinner_item.
        adapter.setDropDownViewResource(R.layout.spinner_item);

        spinner.setAdapter(adapter);

        passwordOptionsLayout = rootView.findViewById(R.id.passwordTypeLayout);
        // Both panels start hidden; the spinner's selection callback makes one visible.
        passwordOptionsLayout.setVisibility(View.GONE);

        passphraseOptionsLayout = rootView.findViewById(R.id.passphraseTypeLayout);
        passphraseOptionsLayout.setVisibility(View.GONE);

        rootView.findViewById(R.id.btn_passgenrate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_copyPass).setOnClickListener(this);

        uppercaseSwitch = rootView.findViewById(R.id.AZ);
        lowercaseSwitch = rootView.findViewById(R.id.az);
        digitsSwitch = rootView.findViewById(R.id.zero2nine);
        specialCharSwitch = rootView.findViewById(R.id.specialChar);


        passwordLengthMinus = rootView.findViewById(R.id.minus);
        passwordLengthMinus.setOnClickListener(this);
        passwordLengthPlus = rootView.findViewById(R.id.plus);
        passwordLengthPlus.setOnClickListener(this);
        passwordLengthText = rootView.findViewById(R.id.nu_char);

        // The length counter starts at 8 and currentLength is read back from its text, so the
        // first password matches what the counter shows.
        passwordLengthText.setText("8");
        currentLength = Integer.valueOf(String.valueOf(passwordLengthText.getText()));

        generatedPasswordText = rootView.findViewById(R.id.txt_randomPassword);

        // The first password uses the switches' layout state, with a minimum of one digit and one
        // symbol when those sets are on.
        String password = generatePassword(currentLength, uppercaseSwitch.isChecked(), lowercaseSwitch.isChecked(), digitsSwitch.isChecked(), specialCharSwitch.isChecked(), 1, 1);
        generatedPasswordText.setText(password);


        passphraseLengthMinus = rootView.findViewById(R.id.minus1);
        passphraseLengthMinus.setOnClickListener(this);
        passphraseLengthPlus = rootView.findViewById(R.id.plus1);
        passphraseLengthPlus.setOnClickListener(this);
        passphraseWordCountText = rootView.findViewById(R.id.nu_char1);

        // currentLength is overwritten with the word count 4 here; onClick re-reads the password
        // length from its text anyway.
        passphraseWordCountText.setText("4");
        currentLength = Integer.valueOf(String.valueOf(passphraseWordCountText.getText()));

        separatorInput = rootView.findViewById(R.id.wordSeparator_editTxt);
        // Puts the default "-" in the field so the field and the separator field agree.
        separatorInput.setText(separator);

        capitaliseSwitch = rootView.findViewById(R.id.word_capitalise);

        includeNumberSwitch = rootView.findViewById(R.id.includeNumberSwitch);

        // The number and special counters below feed minDigits and minSpecial to generatePassword.
        numberCountMinus = rootView.findViewById(R.id.miniminus);
        numberCountMinus.setOnClickListener(this);
        numberCountPlus = rootView.findViewById(R.id.miniplus);
        numberCountPlus.setOnClickListener(this);
        numberCountText = rootView.findViewById(R.id.mininu_char);

        specialCountMinus = rootView.findViewById(R.id.minispeminus);
        specialCountMinus.setOnClickListener(this);
        specialCountPlus = rootView.findViewById(R.id.minispeplus);
        specialCountPlus.setOnClickListener(this);
        specialCountText = rootView.findViewById(R.id.mininu_specialchar);

        return rootView;
    }

    /**
     * Adds one character from each enabled set first, as long as length allows, then fills the
     * rest from the union of enabled sets. Example: length 8 with upper and digit gives one A–Z,
     * one 0–9, then 6 characters from the 36-character union. The guaranteed characters always sit
     * at the front, in set order. Digits and symbols, when on, come minDigits and minSpecial times
     * (at least once each), as far as length allows.
     */
    public static String generatePassword(int passwordLength, boolean isUpper, boolean isLower, boolean isDigit, boolean isSpecialChar, int minDigits, int minSpecial) {
        // SecureRandom gives an unpredictable pick for every character.
        Random random = new SecureRandom();
        StringBuilder passwordBuilder = new StringBuilder(passwordLength);
        // currentSet gains only the sets whose guaranteed character was added, so a set skipped
        // because length ran out is also left out of the fill.
        String currentSet = "";

        // Checking the length first stops adding guaranteed characters once the password is full.
        // Example: length 2 with upper, lower and digits on gives one A–Z and one a–z, no digit,
        // and no fill.
        if (passwordLength != passwordBuilder.length() && isUpper) {
            currentSet = currentSet + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            passwordBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(26)));
        }
        if (passwordLength != passwordBuilder.length() && isLower) {
            currentSet = currentSet + "abcdefghijklmnopqrstuvwxyz";
            passwordBuilder.append("abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(26)));
        }
        if (passwordLength != passwordBuilder.length() && isDigit) {
            currentSet = currentSet + "0123456789";
            // The do-while adds one digit even when minDigits is 0 or less, and --minDigits counts
            // down the rest. Example: minDigits 2 with room adds two digits; minDigits 0 still
            // adds one.
            do {
                passwordBuilder.append("0123456789".charAt(random.nextInt(10)));
            } while (passwordLength != passwordBuilder.length() && --minDigits > 0);
        }
        if (passwordLength != passwordBuilder.length() && isSpecialChar) {
            currentSet = currentSet + "!@#$%^&*()_-+=<>?/{}~|";
            // Example: length 4 with lower, digits and symbols on and both minimums 2 gives one
            // letter, two digits, then one symbol that fills the last place.
            do {
                passwordBuilder.append("!@#$%^&*()_-+=<>?/{}~|".charAt(random.nextInt(22)));
            } while (passwordLength != passwordBuilder.length() && --minSpecial > 0);
        }

        // Every character of currentSet is equally likely, so each set's share follows its size.
        // With upper and digits on, a filled place is a digit 10 times in 36.
        for (int i = passwordBuilder.length(); i < passwordLength; ++i) {
            // Callers need at least one set on: with currentSet empty and places left, nextInt(0)
            // throws IllegalArgumentException. onClick turns lowercase on first for that reason.
            int index = random.nextInt(currentSet.length());
            passwordBuilder.append(currentSet.charAt(index));
        }
        return passwordBuilder.toString();
    }

    /**
     * Runs loadWordList on a pool thread; SuppressLint silences the warning that the inner task
     * keeps the fragment reachable.
     */
    @SuppressLint("StaticFieldLeak")
    private class WordLoaderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An empty list stands until the background load hands over the whole one.
            wordList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Goes through the static helper, which just calls loadWordList.
            reloadWordList(PasswordGeneratorFragment.this);
            return null;
        }
    }

    /**
     * Loads on the caller's own thread; it returns only after the whole file is read.
     */
    public static void reloadWordList(PasswordGeneratorFragment passphraseGeneratorFragment) {
        passphraseGeneratorFragment.loadWordList();
    }

    /**
     * Reads words_alpha.txt from the app assets, one entry per line, into a fresh list. On
     * IOException the assignment is skipped and wordList keeps its previous value: after
     * onPreExecute that is the empty list, so passphrase generation keeps asking the user to wait.
     */
    private void loadWordList() {
        //following lines for accessing InputStream for words_alpha.txt file
        AssetManager assetManager = getActivity().getAssets();
        ArrayList<String> words = new ArrayList<>();
        try (InputStream inputStream = assetManager.open("words_alpha.txt")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            //stores line of words_alpha.txt
            String line = bufferedReader.readLine();

            // Lines are stored as read, without trimming, so every line counts as a candidate
            // word.
            while (line != null) {
                words.add(line);
                line = bufferedReader.readLine();
            }
            wordList = words;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Copies whatever the result view shows, password or passphrase, under the clip label
        // "password".
        if (v.getId() == R.id.btn_copyPass) {
            ///fun copy password in global clipboard
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("password", generatedPasswordText.getText()));
            Toast.makeText(getContext(), "Password has been copied.", Toast.LENGTH_LONG).show();

        } else if (v.getId() != R.id.btn_passgenrate) {
            // Every id here is a counter button: it changes its counter and then returns or breaks
            // without generating.
            switch (v.getId()) {
                case R.id.minus: {
                    int currentLength = Integer.valueOf(String.valueOf(passwordLengthText.getText()));
                    // Password length runs from 2 to 128. A button hides only when tapped at its
                    // limit: from 3, one tap shows 2, the next tap hides minus, and a plus tap
                    // shows it again.
                    if (currentLength > 2) {
                        passwordLengthText.setText("" + (currentLength - 1));
                        passwordLengthPlus.setVisibility(View.VISIBLE);
                    } else {
                        passwordLengthMinus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                case R.id.plus: {
                    int currentLength = Integer.valueOf(String.valueOf(passwordLengthText.getText()));
                    // The & evaluates both sides, which have no side effects, so it acts like &&;
                    // a tap at 128 hides plus.
                    if (currentLength > 1 & currentLength < 128) {
                        passwordLengthText.setText("" + (currentLength + 1));
                        passwordLengthMinus.setVisibility(View.VISIBLE);
                    } else {
                        passwordLengthPlus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                case R.id.minus1: {
                    int currentLength = Integer.valueOf(String.valueOf(passphraseWordCountText.getText()));
                    // Word count runs from 2 to 20, with the same hide-at-the-limit behaviour.
                    if (currentLength > 2) {
                        passphraseWordCountText.setText("" + (currentLength - 1));
                        passphraseLengthPlus.setVisibility(View.VISIBLE);
                    } else {
                        passphraseLengthMinus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                case R.id.plus1: {
                    int currentLength = Integer.valueOf(String.valueOf(passphraseWordCountText.getText()));
                    if (currentLength > 1 & currentLength < 20) {
                        passphraseWordCountText.setText("" + (currentLength + 1));
                        passphraseLengthMinus.setVisibility(View.VISIBLE);
                    } else {
                        passphraseLengthPlus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                case R.id.miniminus: {
                    int currentLength = Integer.valueOf(String.valueOf(numberCountText.getText()));
                    // The number and special counters run from 0 to 2: the least number of digits
                    // and symbols that generatePassword puts in.
                    if (currentLength > 0) {
                        numberCountText.setText("" + (currentLength - 1));
                        numberCountPlus.setVisibility(View.VISIBLE);
                    } else {
                        numberCountMinus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                case R.id.miniplus: {
                    int currentLength = Integer.valueOf(String.valueOf(numberCountText.getText()));
                    // Reaching 2 leaves plus visible; only a further tap at 2 hides it.
                    if (currentLength < 2) {
                        numberCountText.setText("" + (currentLength + 1));
                        numberCountMinus.setVisibility(View.VISIBLE);
                    } else {
                        numberCountPlus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                case R.id.minispeminus: {
                    int currentLength = Integer.valueOf(String.valueOf(specialCountText.getText()));
                    if (currentLength > 0) {
                        specialCountText.setText("" + (currentLength - 1));
                        specialCountPlus.setVisibility(View.VISIBLE);
                    } else {
                        specialCountMinus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                case R.id.minispeplus: {
                    int currentLength = Integer.valueOf(String.valueOf(specialCountText.getText()));
                    if (currentLength < 2) {
                        specialCountText.setText("" + (currentLength + 1));
                        specialCountMinus.setVisibility(View.VISIBLE);
                    } else {
                        specialCountPlus.setVisibility(View.GONE);
                        return;
                    }
                    break;
                }
                default:
                    // Any other id does nothing.
                    return;
            }
        } else {

            String newPassword;
            // The separator is read on each generate, so an edit takes effect on the next tap.
            separator = String.valueOf(separatorInput.getText());
            // Shuffles the shared list in place on every generate, in either mode; passphrase
            // words are still picked by a SecureRandom index.
            Collections.shuffle(wordList, new Random());
            if (isPasswordMode) {

                // Turning lowercase on keeps generatePassword from running with no character set,
                // and the user sees the switch change.
                if (uppercaseSwitch.isChecked() || lowercaseSwitch.isChecked() || digitsSwitch.isChecked() || specialCharSwitch.isChecked()) {
                    //no change in switches
                } else {
                    //enable lowercase when every character set is switched off
                    lowercaseSwitch.setChecked(true);
                }

                currentLength = Integer.valueOf(String.valueOf(passwordLengthText.getText()));
                // The counters become minDigits and minSpecial; each is ignored when its switch is
                // off.
                newPassword = generatePassword(currentLength, uppercaseSwitch.isChecked(), lowercaseSwitch.isChecked(), digitsSwitch.isChecked(), specialCharSwitch.isChecked(),
                        Integer.parseInt(numberCountText.getText().toString()), Integer.parseInt(specialCountText.getText().toString()));
            } else {
                currentLength = Integer.valueOf(String.valueOf(passphraseWordCountText.getText()));
                StringBuilder pass = new StringBuilder();
                // This check comes before any index is drawn, so nextInt never runs on an empty
                // list.
                if (wordList.isEmpty()) {
                    Toast.makeText(getContext(), "The word list is not loaded yet.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example with 3 words, separator "-" and numbers on: word digit - word digit -
                // word digit. The separator never trails.
                for (int i = 0; i < currentLength; i++) {

                    // Each index is drawn independently, so the same word can appear more than
                    // once.
                    int randomIndex = new SecureRandom().nextInt(wordList.size());

                    pass.append(wordList.get(randomIndex));

                    if (includeNumberSwitch.isChecked()) {
                        // Appends a digit from 0 to 9 after each word.
                        pass.append("0123456789".charAt(new SecureRandom().nextInt(10)));
                    }

                    if (i < currentLength - 1) {
                        pass.append(separator);
                    }
                }

                // Case applies to the whole string: capitalise upper-cases every letter, and
                // otherwise everything is lower-cased, whatever case the word list uses.
                if (capitaliseSwitch.isChecked()) {
                    newPassword = pass.toString().toUpperCase();
                } else {
                    newPassword = pass.toString().toLowerCase();
                }
            }
            generatedPasswordText.setText(newPassword);
        }
    }

}
