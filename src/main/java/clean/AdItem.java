/*
 * Card data for an ad slot, with the fixed type code 23.
 */
package clean;

public class AdItem extends BaseItem {
    public AdSource.Info adInfo;
    public com.apusapps.cnlibs.ads.i nativeAd;
    public int adIndex = 0;
    public int adHeight = 265;

    @Override
    public int getType() {
        return 23;
    }
}
