/*
 * Pads text on the right to a fixed length by appending fillValue once per missing character; for
 * example, length 5 with "*" turns "12" into "12***". FillerParser builds one Filler per Filler
 * start tag in an XML resource, and compareTo orders fillers by length.
 */
package creditcard.format;

import android.content.res.XmlResourceParser;

import app.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parsed representation of the <code>&lt;Filler&gt;</code> tag, from a format.xml file
 */
public final class Filler implements Comparable<Filler> {

    @NotNull
    public static final Filler.FillerParser parser = new Filler.FillerParser(null);

    /**
     * Target length; fill rejects any input longer than this.
     */
    public final int length;

    @NotNull
    public final String fillValue;

    @Override
    public int compareTo(@NotNull Filler other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        // The subtraction gives a negative, zero or positive result by length alone, so fillers of
        // equal length compare as equal whatever their fillValue.
        return length - other.length;
    }

    public Filler(int length, @NotNull String fillValue) {
        Intrinsics.checkParameterIsNotNull(fillValue, "fillValue");
        this.length = length;
        this.fillValue = fillValue;
    }

    /**
     * Fills a {@code String} with the given {@link #fillValue} until the {@link #length} is reached
     *
     * @param input Text to fill
     * @return Filled text
     */
    @NotNull
    public final String fill(@NotNull final String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Input longer than length throws a checked Exception through sneakyThrow, even though the
        // signature declares none.
        if (this.length < input.length()) {
            throw sneakyThrow(new Exception(Logger.newBuilder("Filler max length should be smalled or equal to the input's length; Max length: ").append(this.length).append(", Input length: ").append(input.length()).toString()));
        }

        if (this.length == input.length()) {
            return input;
        }

        StringBuilder builder = new StringBuilder();
        // One copy of fillValue is added per missing character, so a two-character fillValue adds
        // two characters at each step.
        int count = this.length - input.length();
        builder.append(input);

        for (int i = 0; i < count; ++i) {
            builder.append(this.fillValue);
        }

        return builder.toString();
    }

    /**
     * Throws a checked exception without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the Throwable is thrown unchanged, and callers receive it
        // even though no throws clause names it.
        throw (T) thrown;
    }

    public static final class FillerParser {

        @Nullable
        public final List<Filler> parse(@Nullable XmlResourceParser xml) {
            try {
                if (xml != null) {
                    List<Filler> list = new ArrayList<>();
                    while (true) {
                        int next = xml.next();
                        if (next == XmlPullParser.END_DOCUMENT) {
                            return list;
                        }
                        // Only start tags named Filler count; other tags and text are skipped.
                        if (next == XmlPullParser.START_TAG && Intrinsics.areEqual(xml.getName(), "Filler")) {
                            // A missing length attribute becomes 0.
                            int length = xml.getAttributeIntValue(null, "length", 0);
                            String fillValue = xml.getAttributeValue(null, "fillValue");
                            if (fillValue == null) {
                                // A missing fillValue defaults to a single asterisk.
                                fillValue = "*";
                            }

                            list.add(new Filler(length, fillValue));
                        }
                    }
                }
                return null;
            } catch (XmlPullParserException | IOException e) {
                // Parser and I/O errors are rethrown unchanged as checked exceptions.
                throw sneakyThrow(e);
            }
        }

        public FillerParser(DefaultConstructorMarker marker) {
        }
    }
}
