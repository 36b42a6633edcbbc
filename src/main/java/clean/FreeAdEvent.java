package clean;

/**
 * EventBus event that asks the home to offer the ad-free dialog.
 */
public class FreeAdEvent {
}
