/*
 * The constructor parses the strategy once and keeps the pieces as immutable fields that the
 * getters return.
 */
package clean;

/**
 * The ad source asked for by a request: the first "source:unit" entry of its strategy, its position
 * id and its ad type.
 */
public class AdData {
    private final String adName;
    private final String categoryId;
    private final String adwCode;
    private final String sceneId;

    public AdData(String positionId, String strategy, AdTypeEnum type) {
        // Only the first comma-separated entry counts; a null strategy becomes empty, which gives
        // an empty name and an empty category.
        String first = strategy == null ? "" : strategy.split(",")[0];
        int colon = first.indexOf(':');
        // Example: "fb:123,adm:9" gives name fb and category 123; an entry with no colon is all
        // name, with an empty category.
        adName = colon < 0 ? first : first.substring(0, colon);
        categoryId = colon < 0 ? "" : first.substring(colon + 1);
        adwCode = positionId;
        // The scene id is the constant's name, e.g. "NATIVE_TYPE_156_100".
        sceneId = String.valueOf(type);
    }

    public String getAdName() {
        return adName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getAdwCode() {
        return adwCode;
    }

    public String getSceneId() {
        return sceneId;
    }
}
