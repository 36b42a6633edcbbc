/*
 * Promo card with type 24. Its four text fields start empty.
 */
package clean;

public class PromoItem extends BaseItem {
    public AdSource.Info adInfo;
    public String title = "";
    public String subtitle = "";
    public String buttonText = "";
    public String imageUrl = "";

    @Override
    public int getType() {
        return 24;
    }
}
