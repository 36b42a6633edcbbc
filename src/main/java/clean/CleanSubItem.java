package clean;

/**
 * A child entry of a CleanItem group.
 */
public interface CleanSubItem {
}
