package creditcard.format;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;
import java.util.Date;

/**
 * Formats a credit card expiration date
 */
public final class ExpiryDate {

    public static final Formatter formatter = new Formatter(null);

    public static final class Formatter {

        public Formatter(DefaultConstructorMarker marker) {
        }

        /**
         * Joins the given month and year
         *
         * @param month Month
         * @param year  Year
         * @return the month directly followed by the year
         */
        public final String format(@NotNull Number month, @NotNull Number year) {
            Intrinsics.checkParameterIsNotNull(month, "month");
            Intrinsics.checkParameterIsNotNull(year, "year");

            // There is no separator or padding, so month 3 and year 2025 give "32025" and month 11
            // gives "112025".
            return "" + month + year;
        }

        /**
         * Formats the month and year fields of the given calendar
         *
         * @param calendar {@link Calendar}
         * @return the month directly followed by the year
         */
        @NotNull
        public final String format(@NotNull Calendar calendar) {
            Intrinsics.checkParameterIsNotNull(calendar, "calendar");

            // MONTH counts from zero and so is shifted by one, so January 2025 gives "12025".
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            return this.format(month, year);
        }

        /**
         * Formats the month and year of the given date
         *
         * @param date {@link Date}
         * @return the month directly followed by the year
         */
        @NotNull
        public final String format(@NotNull Date date) {
            Intrinsics.checkParameterIsNotNull(date, "date");

            // getMonth counts from zero and getYear from 1900, so both are shifted and March 2025
            // gives "32025".
            int month = date.getMonth() + 1;
            int year = date.getYear() + 1900;
            return this.format(month, year);
        }
    }
}
