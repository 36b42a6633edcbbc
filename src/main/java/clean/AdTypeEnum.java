/*
 * AdData turns a constant's name into its scene id, so renaming a constant changes that id.
 */
package clean;

/**
 * Ad formats the app requests.
 */
public enum AdTypeEnum {
    INTERSTITIAL_TYPE_2_3,
    NATIVE_TYPE_156_100,
    TYPE_FULL_SCREEN
}
