/*
 * Turns a list of events into card indicators for a single-column linear list and marks which card
 * starts each date group. addListData runs initEventsGroups over the whole list. That splits the
 * list into runs of adjacent events and records, per event id, the group number and whether the
 * event heads its group. Each indicator then gets that info, plus a flag that hides dates in HOUR
 * bullet mode. The section's bullet display setting chooses the grouping rule.
 */
package com.obvizo.v2.core.events.list.adapters;

import android.content.Context;
import android.text.format.DateUtils;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventsListCardAdapter extends GBBaseRecyclerAdapter<GBEvent> {

    /**
     * Input positions of each group's first event; indexOf returns the first equal element, so a
     * duplicate maps to its earliest position.
     */
    private Set<Integer> mEventsWithDateIndexes;
    /**
     * Keyed by event id, so an event placed in several groups keeps the info of the last group
     * written.
     */
    private HashMap<String, EventListCardIndicator.GroupInfo> mEventsGroupInfo;
    /**
     * When true, events that run past a group's day are copied into the following day groups;
     * nothing in this class sets it.
     */
    private boolean mRepeatEvents = false;

    public EventsListCardAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<GBEvent> list, boolean removePreviousData) {

        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();

        // A null list still passes an empty indicator list on, so removePreviousData can clear
        // what was shown.
        if(list != null) {

            initEventsGroups(list);

            boolean showDate = Settings.getGbsettingsSectionsBulletDisplay(mSectionId) != SettingsConstants.BulletDisplayType.HOUR;

            for(int i = 0; i < list.size(); i++)
                indicators.add(new EventListCardIndicator(list.get(i), mEventsGroupInfo.get(list.get(i).getId()), showDate));

        }

        addGBListIndicators(indicators, removePreviousData);

    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    private void initEventsGroups(List<GBEvent> events) {
        List<List<GBEvent>> grouped = new ArrayList<>();
        List<String> groupDates = new ArrayList<>();

        // An empty list returns before the maps are rebuilt, so they keep their old contents;
        // addListData then builds no indicators and never reads them.
        if(events.size() == 0)
            return;

        Date curDate    = new Date();

        List<GBEvent> tmpList   = new ArrayList<GBEvent>();
        List<GBEvent> eventsToAdd = new ArrayList<GBEvent>();

        for(GBEvent courant : events) {
            if(tmpList.isEmpty()) {
                tmpList.add(courant);
            } else {
                GBEvent precedent = tmpList.get(tmpList.size() - 1);
                boolean sameGroup = false;

                // Only adjacent events are compared. An event dated in the past or today always
                // joins the previous group, and so does a later event with the same when text
                // (ignoring case). Example: A and B share a when text and C differs, so the groups
                // are {A, B} and {C}.
                Date eventDate = courant.getDateObject(courant.getSortDate());
                if (eventDate.before(curDate) || DateUtils.isToday(eventDate.getTime())
                    || precedent.getWhenString().equalsIgnoreCase(courant.getWhenString()))
                    sameGroup = true;

                // START_DATE replaces the rule above with a same calendar day check on the two
                // events' dates.
                if (Settings.getGbsettingsSectionsBulletDisplay(mSectionId) == SettingsConstants.BulletDisplayType.START_DATE) {
                    sameGroup = org.apache.commons.lang3.time.DateUtils.isSameDay(courant.getDateObject(), precedent.getDateObject());
                }

                // HOUR makes every event start its own group: A, B, C give three groups, each with
                // its event marked first.
                if (Settings.getGbsettingsSectionsBulletDisplay(mSectionId) == SettingsConstants.BulletDisplayType.HOUR) {
                    sameGroup = false;
                }

                if (!sameGroup) {

                    if (mRepeatEvents) {
                        tmpList.addAll(0, eventsToAdd);
                        grouped.add(new ArrayList<>(tmpList));
                        groupDates.add(tmpList.get(tmpList.size() - 1).getGroupDate());

                        Date currentGroupDate = courant.getDateObject(groupDates.get(groupDates.size() - 1));
                        // These are the events of the closed group whose end date lies on a later
                        // day than the group date.
                        eventsToAdd = getEventsToRepeat(tmpList, currentGroupDate);
                        currentGroupDate.setTime(currentGroupDate.getTime() + DateUtils.DAY_IN_MILLIS);
                        Date courantGroupDate = courant.getDateObject(courant.getSortDate());

                        // An extra group is added for each day between the closed group and the
                        // current event, for as long as some carried event still spans that day.
                        while(!eventsToAdd.isEmpty() && !org.apache.commons.lang3.time.DateUtils.isSameDay(courantGroupDate, currentGroupDate)) {
                            grouped.add(eventsToAdd);
                            groupDates.add(CommonConstants.DATE_INPUT_FORMATTER_GMT1.getDateFormat().format(currentGroupDate));
                            currentGroupDate.setTime(currentGroupDate.getTime() + DateUtils.DAY_IN_MILLIS);
                            eventsToAdd = getEventsToRepeat(eventsToAdd, currentGroupDate);
                        }
                    } else {
                        grouped.add(new ArrayList<>(tmpList));
                        groupDates.add(tmpList.get(tmpList.size() - 1).getGroupDate());
                    }
                    tmpList.clear();
                }
                tmpList.add(courant);

            }
        }
        if(!tmpList.isEmpty()) {
            if (mRepeatEvents && !eventsToAdd.isEmpty()) {
                tmpList.addAll(0, eventsToAdd);
            }
            grouped.add(tmpList);
            // The last group is dated by its last event's sort date, not by its group date.
            groupDates.add(tmpList.get(tmpList.size() - 1).getSortDate());
        }

        // We have the bullets index for " header".
        mEventsWithDateIndexes = new HashSet<>();
        for(List<GBEvent> arrayList : grouped) {
            mEventsWithDateIndexes.add(events.indexOf(arrayList.get(0)));
        }

        mEventsGroupInfo = new HashMap<>();
        // Example: groups {A, B} and {C} give A=(0, first), B=(0, not first), C=(1, first).
        for(int i = 0; i < grouped.size(); i++) {
            List<GBEvent> group = grouped.get(i);
            for(int j = 0; j < group.size(); j++) {
                EventListCardIndicator.GroupInfo groupInfo = new EventListCardIndicator.GroupInfo(i, j==0);
                mEventsGroupInfo.put(group.get(j).getId(), groupInfo);
            }
        }
    }

    private ArrayList<GBEvent> getEventsToRepeat(List<GBEvent> list, Date currentGroupDate) {
        ArrayList<GBEvent> eventsToAddInTemplate = new ArrayList<>();
        for (GBEvent previousEvent : list) {
            if (weHaveToRepeatThisEvent(previousEvent, currentGroupDate)) {
                eventsToAddInTemplate.add(previousEvent);
            }
        }
        return eventsToAddInTemplate;
    }

    private boolean weHaveToRepeatThisEvent(GBEvent event, Date previousDate) {
        // All-day events never repeat. Other events repeat only if their end date is after the
        // given date and falls on a different calendar day.
        boolean isRepeatableEvent = !event.isAllDay();
        if (isRepeatableEvent) {
            Date date = event.getDateObject(event.getEndDate());
            isRepeatableEvent = date.after(previousDate) && !org.apache.commons.lang3.time.DateUtils.isSameDay(date, previousDate);
        }
        return isRepeatableEvent;
    }

}
