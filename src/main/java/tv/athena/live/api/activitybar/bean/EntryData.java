package tv.athena.live.api.activitybar.bean;

/**
 * The data an activity's page was opened with.
 */
public class EntryData {
}
