// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): keeps the scenario and page
// collection mode it is set to; nothing is reported anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL, E_DUM_NORMAL, E_UM_GAME, E_DUM_GAME
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static EScenarioType scenarioType;
    private static PageMode pageMode;
    private static final List<String> events = new ArrayList<>();

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static EScenarioType getScenarioType() {
        return scenarioType;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    /** Records the event id (in order); the parameters go nowhere. */
    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(eventId);
    }

    public static List<String> getEvents() {
        return events;
    }
}
