/*
 * The code is fixed at construction and read straight from the public field.
 */
package clean;

/**
 * Answer of a failed ad request; code "-1" means no ad.
 */
public class AdResponse {
    public final String code;

    public AdResponse(String code) {
        this.code = code;
    }
}
