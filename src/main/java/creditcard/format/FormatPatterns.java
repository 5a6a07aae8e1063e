/*
 * Holds compiled regular expressions for format specifiers: a percent sign, one of the letters d,
 * s, r or c, and optional width digits, such as "%d4" or "%s". PatternAccessor hands out these
 * same shared instances through getters.
 */
package creditcard.format;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

/**
 * Kotlin regular expression patterns
 */
public final class FormatPatterns {

    @NotNull
    public static final Regex specifierPattern = new Regex("\\s?%[drsc]\\d*");

    /**
     * Matches %d, %s or %c only when no width digit follows; %r is excluded.
     */
    @NotNull
    public static final Regex stringSpecifier = new Regex("%[dsc](?!\\d)");

    @NotNull
    public static final Regex anySpecifier = new Regex("%[dsrc]\\d*");

    /**
     * The lookbehind captures only the digits after %d, so "%d12" gives "12" and a bare "%d" gives
     * an empty match. The string and char patterns below work the same way.
     */
    @NotNull
    public static final Regex intWidth = new Regex("(?<=%d)\\d*");

    @NotNull
    public static final Regex stringWidth = new Regex("(?<=%s)\\d*");

    @NotNull
    public static final Regex charWidth = new Regex("(?<=%c)\\d*");

    @NotNull
    public static final Regex rawSpecifier = new Regex("%r");

    public static final FormatPatterns.PatternAccessor patterns = new FormatPatterns.PatternAccessor(null);

    public static final class PatternAccessor {

        @NotNull
        public final Regex getSpecifierPattern() {
            return FormatPatterns.specifierPattern;
        }

        @NotNull
        public final Regex getStringSpecifier() {
            return FormatPatterns.stringSpecifier;
        }

        @NotNull
        public final Regex getAnySpecifier() {
            return FormatPatterns.anySpecifier;
        }

        @NotNull
        public final Regex getIntWidth() {
            return FormatPatterns.intWidth;
        }

        @NotNull
        public final Regex getStringWidth() {
            return FormatPatterns.stringWidth;
        }

        @NotNull
        public final Regex getCharWidth() {
            return FormatPatterns.charWidth;
        }

        @NotNull
        public final Regex getRawSpecifier() {
            return FormatPatterns.rawSpecifier;
        }

        public PatternAccessor(DefaultConstructorMarker marker) {
        }
    }
}
