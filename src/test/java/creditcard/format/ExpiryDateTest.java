/*
 * Checks that ExpiryDate.formatter accepts both a Calendar and a Date and writes the month as
 * 1-based and unpadded, followed by the year: January 2025 gives "12025".
 */
package creditcard.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ExpiryDateTest {

    @Test
    public void formatsTheMonthAndYearOfACalendarOrDate() {
        Calendar january = new GregorianCalendar(2025, Calendar.JANUARY, 15);
        assertEquals("12025", ExpiryDate.formatter.format(january));
        Calendar march = new GregorianCalendar(2025, Calendar.MARCH, 15);
        assertEquals("32025", ExpiryDate.formatter.format(march.getTime()));
    }
}
