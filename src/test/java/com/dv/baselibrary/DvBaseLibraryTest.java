/*
 * Checks the base library's helpers under Robolectric: SPUtils preference storage, TimeUtils and
 * DateConventUtil date formatting and parsing, RxBus delivery filtered by code and type,
 * DecimalMathUtils rounding, and SqliteUtils quote escaping. The tests share no setup. The
 * preference test relies on every instance of one name seeing the same stored values, and the
 * RxBus test uses the singleton bus.
 */
package com.dv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DvBaseLibraryTest {

    @Before
    public void setUp() {
    }

    @Test
    public void spUtilsValuesAreSharedByEveryInstanceOfOneName() {
        // Each put goes through a fresh getInstance call, so the reads below pass only if values
        // stored under one name are visible to every instance got for that name.
        SPUtils.getInstance("dranevio").put("token", "abc");
        SPUtils.getInstance("dranevio").put("5MONEY_MODEL", 2);
        SPUtils.getInstance("dranevio").put("rememberThePassword", true);

        SPUtils other = SPUtils.getInstance("dranevio");
        assertEquals("abc", other.getString("token"));
        assertEquals(2, other.getInt("5MONEY_MODEL", 0));
        assertTrue(other.getBoolean("rememberThePassword"));
        // absent keys: "" and false, as LoginActivity's TERM_AGREEMENT check relies on
        assertEquals("", other.getString("TERM_AGREEMENT"));
        assertFalse(other.getBoolean("missing"));
        // A different name has its own store: "token", set above under "dranevio", is absent here.
        assertEquals("", SPUtils.getInstance("another").getString("token"));
    }

    @Test
    public void timeFormatsMeetTheDateConventions() {
        // The deprecated Date constructor takes years since 1900 and zero-based months, so this is
        // 5 March 2024, 09:07:03.456 local time.
        long millis = new Date(2024 - 1900, 2, 5, 9, 7, 3).getTime() + 456;
        // order numbers take "yyyyMMddHHmmss" without the century
        assertEquals("240305090703", TimeUtils.millis2String(millis, "yyyyMMddHHmmss").substring(2));
        // item times go through getStringTime and DateConventUtil.getDate, to the second
        String text = TimeUtils.getStringTime(millis);
        assertEquals("2024-03-05 09:07:03", text);
        // getStringTime drops the 456 ms, so parsing its text back yields the whole second.
        assertEquals(millis - 456, DateConventUtil.getDate(text).getTime());
        assertEquals(text, DateConventUtil.dateToStrLong(DateConventUtil.getDate(text)));
        // the transaction query: one day from midnight
        Date day = TimeUtils.string2Date("2024-03-05", "yyyy-MM-dd");
        assertEquals("2024-03-06 00:00:00", TimeUtils.date2String(TimeUtils.dateAddDay(day, 1)));
        assertNull(TimeUtils.string2Date("05.03.2024", "yyyy/MM/dd"));
        assertNull(DateConventUtil.getDate(""));
        // getNowDate is cut to whole seconds: its time modulo 1000 ms is zero.
        assertEquals(0, DateConventUtil.getNowDate().getTime() % 1000);
    }

    @Test
    public void rxBusDeliversOnlyTheSubscribedCode() {
        final List<String> got = new ArrayList<>();
        Disposable d = RxBus.getInstance().toObservable(RxData.REFRESH_PROMOTION, RxData.class)
                .subscribe(new Consumer<RxData>() {
                    @Override
                    public void accept(RxData rxData) {
                        got.add(rxData.getMsg());
                    }
                });
        RxBus.getInstance().post(RxData.GUESTSHOW, new RxData("Show"));
        // The right code but a String payload: toObservable also filters by RxData.class, so this
        // post is not delivered.
        RxBus.getInstance().post(RxData.REFRESH_PROMOTION, "not an RxData");
        RxBus.getInstance().post(RxData.REFRESH_PROMOTION, new RxData("REFRESH_PROMOTION"));
        d.dispose();
        // Posted after dispose, so it is not received; only the RxData posted just above reaches
        // the list.
        RxBus.getInstance().post(RxData.REFRESH_PROMOTION, new RxData("late"));
        assertEquals(1, got.size());
        assertEquals("REFRESH_PROMOTION", got.get(0));
    }

    @Test
    public void formatRoundsHalfUpOnTheWrittenDecimals() {
        // 2.675 and 1.005 are stored just below the half as doubles
        assertEquals(2.68, DecimalMathUtils.format(2.675), 0);
        // format2Show gives two decimals as text, rounding 1.005 up to "1.01".
        assertEquals("1.01", DecimalMathUtils.format2Show(1.005));
        assertEquals(1.2346, DecimalMathUtils.round(1.23456, 4), 0);
    }

    @Test
    public void sqliteEscapeKeepsTheKeywordInsideItsLiteral() {
        // Each single quote is doubled, so the whole input stays inside one SQL string literal:
        // O'Brien' becomes O''Brien''.
        assertEquals("O''Brien'' or 1=1 --", SqliteUtils.escape("O'Brien' or 1=1 --"));
        assertEquals("", SqliteUtils.escape(null));
    }
}
