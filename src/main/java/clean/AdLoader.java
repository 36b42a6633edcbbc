/*
 * Implementers report through isInvalid whether the cached config has to be replaced.
 */
package clean;

/**
 * An ad config that ResultAdManager caches per ad type until it is no longer usable.
 */
public interface AdLoader {
    boolean isInvalid();
}
