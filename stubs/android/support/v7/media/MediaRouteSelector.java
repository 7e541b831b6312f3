/*
 * Stand-in for mediarouter-v7's MediaRouteSelector (the library is not served): every route here
 * is a cast screen, so the selector holds nothing that tells routes apart.
 */
package android.support.v7.media;

public final class MediaRouteSelector {

    public static final class Builder {
        public Builder addControlCategory(String category) {
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector();
        }
    }
}
