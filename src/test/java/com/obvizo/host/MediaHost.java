package com.obvizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.MusicService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The system's part for the app's player, used by the tests and the start host: the media browser's
 * binding (GBSoundPlayerManager's MediaBrowserCompat) answers with the manifest's MusicService; and, as
 * Robolectric has no system media session service, the controllers made on the service's session token
 * hand their transport calls to the session's callback, and the session's playback state and metadata
 * reach the player manager's controller.
 */
public final class MediaHost {

    private MediaHost() {
    }

    /** Creates MusicService and answers the media browser's binding with it; returns the service. */
    public static MusicService bind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        ComponentName name = new ComponentName(app, MusicService.class);
        Intent bind = new Intent("android.media.browse.MediaBrowserService").setComponent(name);
        // The intent must match the one MediaBrowserCompat binds with: this action and the
        // service's component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        connect(service);
        return service;
    }

    private static void connect(MusicService service) throws Exception {
        // The framework session behind the compat one; its token's binder and its own binder are
        // replaced below.
        MediaSession session = (MediaSession) ((MediaSessionCompat) field(service, "mediaSession")).getMediaSession();
        // Its onX methods take the caller's package, pid and uid before the call's own arguments.
        Object callbacks = field(session, "mCbStub");
        set(session.getSessionToken(), "mBinder", proxy("android.media.session.ISessionController", (method, args) -> {
            // play(pkg, ...) -> onPlay(pkg, pid, uid, ...); sendCustomAction(pkg, ...) -> onCustomAction(pkg, pid, uid, ...)
            String call = method.getName().replaceFirst("^send", "");
            String name = "on" + call.substring(0, 1).toUpperCase(Locale.ROOT) + call.substring(1);
            for (Method target : callbacks.getClass().getMethods()) {
                // Matched by name and by two extra parameters: the package stays first, pid and
                // uid are 0, and the other arguments shift by two.
                if (target.getName().equals(name) && target.getParameterCount() == args.length + 2) {
                    Object[] targetArgs = new Object[args.length + 2];
                    targetArgs[0] = args[0];
                    targetArgs[1] = 0;
                    targetArgs[2] = 0;
                    System.arraycopy(args, 1, targetArgs, 3, args.length - 1);
                    return target.invoke(callbacks, targetArgs);
                }
            }
            // A call with no matching callback is dropped; the proxy turns this null into a
            // default for primitive returns.
            return null;
        }));
        set(session, "mBinder", proxy("android.media.session.ISession", (method, args) -> {
            // the manager's controller at the time of the call (it makes a new one at each connection)
            MediaControllerCompat compat = (MediaControllerCompat) field(GBSoundPlayerManager.INSTANCE, "sysMediaController");
            MediaController controller = compat == null ? null : (MediaController) compat.getMediaController();
            // Only the manager's controller on this session's token gets the update; tokens are
            // compared by reference.
            if (controller == null || controller.getSessionToken() != session.getSessionToken()) {
                return null;
            }
            if (method.getName().equals("setPlaybackState")) {
                shadowOf(controller).executeOnPlaybackStateChanged((PlaybackState) args[0]);
            } else if (method.getName().equals("setMetadata")) {
                shadowOf(controller).executeOnMetadataChanged((MediaMetadata) args[0]);
            }
            return null;
        }));
    }

    private interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    private static Object proxy(String type, Handler handler) throws ClassNotFoundException {
        Class<?> iface = Class.forName(type);
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, (p, method, args) -> {
            // Object methods are answered by the proxy itself: identity equals and hash, and the
            // interface name for toString.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? p == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(p) : type;
            }
            // A call with no arguments arrives with null args, which becomes an empty array for
            // the handler.
            Object result = handler.handle(method, args == null ? new Object[0] : args);
            Class<?> r = method.getReturnType();
            // Returning null for a primitive return type would throw on unboxing, so false or zero
            // is given instead.
            if (result != null || !r.isPrimitive() || r == void.class) {
                return result;
            }
            if (r == boolean.class) {
                return Boolean.FALSE;
            }
            return r == long.class ? (Object) 0L : (Object) 0;
        });
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
