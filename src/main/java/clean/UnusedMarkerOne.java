/*
 * Empty public class with no fields or methods beyond the implicit constructor.
 */
package clean;

public class UnusedMarkerOne {
}
