// Stand-in for Yandex AppMetrica (com.yandex.metrica.YandexMetrica): logs each reported event and
// keeps it in a list that tests read through getReportedEvents().
package com.yandex.metrica;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YandexMetrica {

    /** One reported event: its name and a copy of its attributes (empty when none were given). */
    public static class ReportedEvent {
        public final String name;
        public final Map<String, Object> attributes;

        ReportedEvent(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static final List<ReportedEvent> sReportedEvents = Collections.synchronizedList(new ArrayList<ReportedEvent>());

    public static void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Map<String, Object> copy = attributes == null ? new HashMap<String, Object>() : new HashMap<>(attributes);
        sReportedEvents.add(new ReportedEvent(eventName, copy));
        Log.d("myLogs", "YandexMetrica event: " + eventName + " " + copy);
    }

    /** Every event reported in this process, oldest first (tests may clear it). */
    public static List<ReportedEvent> getReportedEvents() {
        return sReportedEvents;
    }
}
