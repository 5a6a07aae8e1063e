/*
 * Builds fixed paths under a hidden folder on external storage, computed once when the class is
 * first loaded, so they keep the storage root seen at that moment.
 */
package app.prefs;

import android.os.Environment;

public class StoragePaths {
    /**
     * Unlike the other paths, this has no trailing slash, so a separator must be added before
     * appending a name.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PasswordManager";

    public static final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PasswordManager/.nomedia/.Photo/";

    public static final String wrongPasswordDir;


    public static final   String cardsDir;
    public static final   String manualCardsDir;

    static {
        String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PasswordManager/.nomedia/.Video/";
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PasswordManager/.nomedia/.Fiels/";

        // Ends with a slash, like the photo and card paths, so a file name can be appended
        // directly.
        wrongPasswordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PasswordManager/" +
                ".worngPwd/";

        cardsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PasswordManager/.cards/";
        manualCardsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PasswordManager/.cards/.manual/";
    }

}
