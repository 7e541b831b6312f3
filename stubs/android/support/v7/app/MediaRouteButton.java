/*
 * Stand-in for mediarouter-v7's MediaRouteButton (the library is not served): a button that lists
 * the cast routes by name and selects the chosen one, or unselects the route already selected.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.List;

public class MediaRouteButton extends Button {
    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every route here is a cast screen, so each selector matches all of them. */
    public void setRouteSelector(MediaRouteSelector selector) {}

    @Override
    public boolean performClick() {
        super.performClick();
        final MediaRouter router = MediaRouter.getInstance(getContext());
        if (router.getSelectedRoute() != null) {
            router.unselectRoute();
            return true;
        }
        final List<MediaRouter.RouteInfo> routes = router.getRoutes();
        String[] names = new String[routes.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = routes.get(i).getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("Cast to");
        if (names.length == 0)
            builder.setMessage("No cast screens found");
        else
            builder.setItems(names, (dialog, which) -> router.selectRoute(routes.get(which)));
        builder.show();
        return true;
    }
}
