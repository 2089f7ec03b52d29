/*
 * Robolectric shadows that connect MediaSession and MediaController objects within one test
 * process through three static registries: every constructed session, every constructed
 * controller, and the latest metadata per session token. Constructing a session registers it. A
 * session's setMetadata stores the metadata and pushes it to every registered controller with the
 * same token, and a controller constructed later starts from the stored value. Transport controls
 * find the sessions whose token matches their controller and call those sessions' dispatch methods
 * by reflection. The registries are static, so they last as long as the process.
 */
package com.obvizo.v2.core.common.music;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric has no media session service: a MediaController there neither reaches its session
 * nor hears its metadata. These shadows join them in the process, as the system service does: a
 * controller's transport controls are dispatched to its session's callback, and the metadata a
 * session sets reaches its controllers. (Playback states already reach support-library
 * controllers through the session's own binder.)
 */
public class MediaSessionFake {

    /**
     * Searched by Controls.dispatch to find the sessions whose token equals a controller's token.
     */
    private static final List<MediaSession> sSessions = new ArrayList<>();

    /** Robolectric binds no service by itself: makes a created MusicService the one media browsers bind to. */
    public static MusicService bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding through the system is not available here, so onBind is called directly with the
        // media browser service action, and the returned binder is registered on the shadow
        // application for any later bindService to this component.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(android.service.media.MediaBrowserService.SERVICE_INTERFACE)));
        return service;
    }
    /**
     * Every constructed controller; Session.setMetadata iterates over a copy of it.
     */
    private static final List<MediaController> sControllers = new ArrayList<>();
    /**
     * Latest metadata per session token, so a controller built after setMetadata still starts with
     * it; a token with no entry yields null.
     */
    private static final Map<MediaSession.Token, MediaMetadata> sMetadata = new HashMap<>();

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setMetadata(MediaMetadata metadata);
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession realSession;

        @Override
        @Implementation
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            sSessions.add(realSession);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, realSession).setMetadata(metadata);
            sMetadata.put(realSession.getSessionToken(), metadata);
            // A copy is iterated so a metadata callback that constructs a controller, which adds
            // to sControllers, cannot cause a ConcurrentModificationException.
            for (MediaController controller : new ArrayList<>(sControllers)) {
                if (controller.getSessionToken().equals(realSession.getSessionToken())) {
                    ShadowMediaController shadow = Shadow.extract(controller);
                    // setMetadata makes the controller's getMetadata return the value;
                    // executeOnMetadataChanged then runs the callbacks registered on that
                    // controller.
                    shadow.setMetadata(metadata);
                    shadow.executeOnMetadataChanged(metadata);
                }
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController realController;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            sControllers.add(realController);
            // Null when the session has not set any metadata yet.
            setMetadata(sMetadata.get(token));
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls realControls;

        private void dispatch(String method, ClassParameter<?>... args) {
            // The enclosing MediaController is read from the inner class's outer-instance field,
            // since TransportControls does not expose it.
            MediaController controller = ReflectionHelpers.getField(realControls, "this$0");
            for (MediaSession session : sSessions) {
                if (session.getSessionToken().equals(controller.getSessionToken())) {
                    // The array is the given arguments shifted one slot right, with a
                    // RemoteUserInfo built from the controller's package name, pid 0 and uid 0 at
                    // the front. For example, playFromMediaId yields three parameters:
                    // RemoteUserInfo, String, Bundle.
                    ClassParameter<?>[] all = new ClassParameter<?>[args.length + 1];
                    all[0] = ClassParameter.from(MediaSessionManager.RemoteUserInfo.class,
                            new MediaSessionManager.RemoteUserInfo(controller.getPackageName(), 0, 0));
                    System.arraycopy(args, 0, all, 1, args.length);
                    // Every session with a matching token is called, not only the first one.
                    ReflectionHelpers.callInstanceMethod(session, method, all);
                }
            }
        }

        @Implementation
        protected void play() {
            dispatch("dispatchPlay");
        }

        @Implementation
        protected void pause() {
            dispatch("dispatchPause");
        }

        @Implementation
        protected void stop() {
            dispatch("dispatchStop");
        }

        @Implementation
        protected void skipToNext() {
            dispatch("dispatchNext");
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch("dispatchPrevious");
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            dispatch("dispatchPlayFromMediaId", ClassParameter.from(String.class, mediaId), ClassParameter.from(Bundle.class, extras));
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            dispatch("dispatchCustomAction", ClassParameter.from(String.class, action), ClassParameter.from(Bundle.class, args));
        }
    }
}
