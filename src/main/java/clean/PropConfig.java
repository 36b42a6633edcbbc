package clean;

/**
 * Another name for the .prop reading of ConfigStore.
 */
public class PropConfig extends ConfigStore {
}
