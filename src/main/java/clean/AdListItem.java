/*
 * List row that holds an ad object in its single extra field.
 */
package clean;

public class AdListItem extends com.scanengine.clean.files.ui.listitem.BaseListItem {
    public org.hulk.mediation.openapi.h ad;
}
