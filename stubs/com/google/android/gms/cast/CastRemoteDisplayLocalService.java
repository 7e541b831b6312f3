/*
 * Stand-in for Google Play services' CastRemoteDisplayLocalService (Cast and Play services are a
 * device and a host program): startService starts the given service through the context; once
 * created it shows its presentation on the device's display, which here is a second display of
 * this machine, and reports to the callbacks.
 */
package com.google.android.gms.cast;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.view.Display;

import com.google.android.gms.common.api.Status;

public abstract class CastRemoteDisplayLocalService extends Service {
    private static CastRemoteDisplayLocalService instance;
    private static CastDevice device;
    private static Callbacks callbacks;

    public static void startService(Context context, Class<? extends CastRemoteDisplayLocalService> serviceClass,
            String applicationId, CastDevice castDevice, NotificationSettings settings, Callbacks serviceCallbacks) {
        device = castDevice;
        callbacks = serviceCallbacks;
        context.startService(new Intent(context, serviceClass));
    }

    public static CastRemoteDisplayLocalService getInstance() {
        return instance;
    }

    public static void stopService() {
        CastRemoteDisplayLocalService service = instance;
        if (service == null)
            return;
        instance = null;
        service.onDismissPresentation();
        service.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        callbacks.onServiceCreated(this);
        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Display display = device == null ? null : displayManager.getDisplay(device.displayId);
        if (display == null) {
            callbacks.onRemoteDisplaySessionError(new Status(Status.DISPLAY_GONE));
            return;
        }
        onCreatePresentation(display);
        callbacks.onRemoteDisplaySessionStarted(this);
    }

    @Override
    public void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onCreatePresentation(Display display);

    public abstract void onDismissPresentation();

    public interface Callbacks {
        void onServiceCreated(CastRemoteDisplayLocalService service);

        void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service);

        void onRemoteDisplaySessionError(Status errorReason);
    }

    /** No notification is shown here, so the settings hold nothing. */
    public static final class NotificationSettings {
        public static final class Builder {
            public Builder setNotificationPendingIntent(PendingIntent intent) {
                return this;
            }

            public NotificationSettings build() {
                return new NotificationSettings();
            }
        }
    }
}
