package clean;

/**
 * Posted on the EventBus when the notification cleaner is opened from the home card.
 */
public class NotificationCleanEvent {
}
