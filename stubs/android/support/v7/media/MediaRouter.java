/*
 * Stand-in for mediarouter-v7's MediaRouter (the library is not served): a small working
 * replacement whose routes are the displays other than the default one, each route's extras
 * holding the CastDevice for its display. One router serves each application.
 */
package android.support.v7.media;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 2;
    public static final int CALLBACK_FLAG_FORCE_DISCOVERY = 4;

    private static MediaRouter instance;
    private final Context context;
    private final List<Callback> callbacks = new ArrayList<>();
    private RouteInfo selectedRoute;

    private MediaRouter(Context context) {
        this.context = context;
    }

    public static MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application)
            instance = new MediaRouter(application);
        return instance;
    }

    /**
     * The selector and flags are ignored here, so every callback hears every selection; the
     * library filters route events by the selector and uses the flags to drive discovery.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** One route for each display other than the default display. */
    public List<RouteInfo> getRoutes() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        List<RouteInfo> routes = new ArrayList<>();
        for (Display display : displayManager.getDisplays()) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY)
                routes.add(new RouteInfo(display));
        }
        return routes;
    }

    /**
     * This stub returns null while nothing is selected, unlike the library, where the selected
     * route is never null.
     */
    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void selectRoute(RouteInfo route) {
        selectedRoute = route;
        for (Callback callback : new ArrayList<>(callbacks))
            callback.onRouteSelected(this, route);
    }

    public void unselectRoute() {
        RouteInfo route = selectedRoute;
        selectedRoute = null;
        for (Callback callback : new ArrayList<>(callbacks))
            callback.onRouteUnselected(this, route);
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {}

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {}
    }

    public static final class RouteInfo {
        private final String name;
        private final Bundle extras = new Bundle();

        RouteInfo(Display display) {
            name = display.getName();
            new CastDevice(display.getDisplayId()).putInBundle(extras);
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
