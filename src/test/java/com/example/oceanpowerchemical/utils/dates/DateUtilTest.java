/*
 * Pins the text formats of DateUtil and DateUtils on one fixed local time: the date, the date with
 * hours and minutes but no seconds, a compact yyyyMMdd form, and a millisecond duration as mm:ss.
 */
package com.example.oceanpowerchemical.utils.dates;

import com.example.oceanpowerchemical.utils.DateUtils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    @Test
    public void formatsPickedDatesAndDurations() {
        Calendar c = Calendar.getInstance();
        c.set(2019, Calendar.JULY, 5, 9, 7, 30);
        assertEquals("2019-07-05", DateUtil.getDate(c.getTime()));
        assertEquals("2019-07-05 09:07", DateUtil.getDateTime(c.getTime()));
        assertEquals("20190705", DateUtils.getMillon2(c.getTimeInMillis()));
        // 65000 ms is 65 s, one minute and five seconds.
        assertEquals("01:05", DateUtils.timeParse(65000));
    }
}
