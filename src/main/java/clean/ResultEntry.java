package clean;

/**
 * One app listed on the app-lock card (ResultListItem).
 */
public class ResultEntry {
}
