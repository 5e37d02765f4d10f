/*
 * Immutable ad request built through its Builder and holding only the placement; a null placement
 * is accepted here and rejected later by the loaders.
 */
package unnamed;

/**
 * One ad request: the placement it is for.
 */
public class AdSlot {
    private final AdPlacement adPlacement;

    private AdSlot(AdPlacement adPlacement) {
        this.adPlacement = adPlacement;
    }

    public AdPlacement getAdPlacement() {
        return adPlacement;
    }

    public static class Builder {
        private final AdPlacement adPlacement;

        public Builder(AdPlacement adPlacement) {
            this.adPlacement = adPlacement;
        }

        public AdSlot build() {
            return new AdSlot(adPlacement);
        }
    }
}
