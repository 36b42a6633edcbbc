package org.alex.analytics;

/**
 * Stand-in for the analytics SDK's config keys.
 */
public class d {
    public static final String MAX_EVENT_COUNT_FOR_UPLOAD = "max_event_count_for_upload";
    public static final String APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT = "approach_next_day_upload_strategy_percent";
    public static final String ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS = "enable_upload_extended_basic_parameters";
    public static final String ENABLE_UPLOAD_INNER_EVENT = "enable_upload_inner_event";
    public static final String ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT = "enable_screen_on_or_off_count_dot";
}
