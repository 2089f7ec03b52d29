/*
 * Runs DataManager and WidgetsRequestManager against AppServer, which is started before each test.
 * One shared listener stores either the container or the text "not retrieved", together with the
 * thread it arrived on. waitForResult polls for that value, checks it came on the main thread and
 * clears it for the next request, so requests must run one at a time. The remaining tests build
 * GBEvent and GBChatMessage directly from JSON and check parcel round trips, pin and phone
 * parsing, day labels and ordering.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBChatMessage;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetsRequestManager;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentDataTest {

    /** What the listener got (a container or "not retrieved") and on which thread. */
    private Object result;
    private Thread resultThread;

    /**
     * Both callbacks overwrite the same two fields, so a second outstanding request would hide the
     * first one's answer.
     */
    private final IDataManager.ItemsListener listener = new IDataManager.ItemsListener() {
        @Override
        public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
            resultThread = Thread.currentThread();
            result = itemsContainer;
        }

        @Override
        public void itemsNotRetrieved() {
            resultThread = Thread.currentThread();
            result = "not retrieved";
        }
    };

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    private Object waitForResult() throws InterruptedException {
        // Callbacks are posted to the main looper, so each round idles it; the loop gives up after
        // 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), resultThread);
        Object got = result;
        // Clearing result lets the next wait detect a fresh answer instead of returning this one
        // again.
        result = null;
        return got;
    }

    private IDataManager.ItemsContainer fetch(String request) throws InterruptedException {
        // The cast assumes success; a failure leaves the String "not retrieved" and makes the cast
        // throw.
        DataManager.instance().retrieveItems(request, false, false, listener);
        return (IDataManager.ItemsContainer) waitForResult();
    }

    private static List<String> ids(IDataManager.ItemsContainer container) {
        List<String> ids = new ArrayList<>();
        for (GBItem item : container.items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void sectionContentSourceYieldsItsPagesAndACategory() throws Exception {
        GBContentSource news = Settings.getGbsettingsSectionsContentsourceObject("news");
        // The first page holds ids 105, 104 and 103, newest first, and its nextPage request leads
        // to the rest.
        IDataManager.ItemsContainer page1 = fetch(news.getRequestStringWithSortReplacement());
        assertEquals(List.of("105", "104", "103"), ids(page1));
        assertTrue(page1.items.get(0) instanceof GBArticle);
        assertEquals("Élections locales : le calendrier", page1.items.get(0).getTitle());

        // Ids 102 and 101 end the list, and a null nextPage marks the last page.
        IDataManager.ItemsContainer page2 = fetch(page1.nextPage);
        assertEquals(List.of("102", "101"), ids(page2));
        assertNull(page2.nextPage);

        // A widget's content source takes the section's request and adds its category.
        GBContentSource sport = new GBContentSource(new ObjectMapper().readTree("{\"params\": {\"category_index\": \"2\"}}"), news);
        // The widget source keeps the news request and adds category_index 2, which narrows the
        // five items to 104 and 102.
        WidgetsRequestManager.getInstance().retrieveContentDataFromUrl(sport.getRequestStringWithSortReplacement(), listener, "w1", true, sport.useGeoloc());
        assertEquals(List.of("104", "102"), ids((IDataManager.ItemsContainer) waitForResult()));

        // Events come upcoming first, as events.
        GBEvent event = (GBEvent) fetch(Settings.getGbsettingsSectionsContentsourceObject("agenda").getRequestStringWithSortReplacement()).items.get(0);
        // The first agenda item must come back as a GBEvent, and the cast on the previous line
        // checks that.
        assertEquals("Palais des congrès, Lomé", event.getAddress());
    }

    @Test
    public void eventKeepsItsItemAndEventFieldsThroughAParcel() throws Exception {
        GBEvent event = new GBEvent(new org.json.JSONObject("{\"id\": \"7\", \"title\": \"Fête\", \"date\": \"2027-01-15 20:00:00\", \"address\": \"Lomé\"}"));
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Rewinding to position 0 makes createFromParcel read from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        GBEvent copy = GBEvent.CREATOR.createFromParcel(parcel);
        assertEquals(List.of("7", "Fête", "Lomé"), List.of(copy.getId(), copy.getTitle(), copy.getAddress()));
        assertEquals(event.getDateObject(), copy.getDateObject());
    }

    @Test
    public void eventTakesAnUnknownPinColorAsNoneAndDialsAnInternationalNumber() throws Exception {
        GBEvent event = new GBEvent(new org.json.JSONObject("{\"id\": \"8\", \"pinIconColor\": \"bleu\", \"phoneNumber\": \"+228 22 21 00 00\"}"));
        // A color name the code does not know gives 0.
        assertEquals(0, event.getPinIconColor());
        // The spaces are dropped and "tel:" is prefixed while the leading plus sign is kept,
        // giving one dialable URI.
        assertEquals("tel:+22822210000", event.getPhoneNumberUrl());
    }

    @Test
    public void chatMessagesLabelTheirDayAndSortEqualTimestampsAsEqual() throws Exception {
        Calendar day = Calendar.getInstance();
        // A date one year back must not be labelled as today.
        day.add(Calendar.YEAR, -1);
        assertNotEquals(Languages.getAgoToday(), new GBChatMessage("a", day.getTimeInMillis(), false, "ama").getTimeSeparator());
        day.add(Calendar.YEAR, 1);
        // Adding the year back and removing one day gives a time on the previous calendar day,
        // which must be labelled yesterday.
        day.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(Languages.getAgoYesterday(), new GBChatMessage("b", day.getTimeInMillis(), false, "ama").getTimeSeparator());
        // A date that no formatter reads counts as now, as a missing one does.
        assertEquals(Languages.getAgoToday(), new GBChatMessage(new org.json.JSONObject("{\"date\": \"hier\"}"), "ama").getTimeSeparator());
        // Two messages with the same timestamp compare as 0 whatever their text or id.
        assertEquals(0, new GBChatMessage("c", 1700000000000L, false, "ama").compareTo(new GBChatMessage("d", 1700000000000L, false, "ama")));
    }

    @Test
    public void failedRequestReachesItemsNotRetrieved() throws Exception {
        // The value returned by AppServer.start() is used as the base of the request URL; an
        // unknown section's path must reach itemsNotRetrieved.
        DataManager.instance().retrieveItems(AppServer.start() + "/api/sections/unknown/items", false, false, listener);
        assertEquals("not retrieved", waitForResult());
    }
}
