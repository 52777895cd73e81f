/*
 * Tests the lock's music panel against a MediaController built by hand. The controller wraps a
 * dynamic proxy for ISessionController that records the transport calls it receives, and it is
 * registered with the shadow MediaSessionManager before the listener service connects. The first
 * test sends the panel's button presses and the session callbacks (state, metadata, destroy) and
 * checks the recorded calls and the visible texts. The second checks that an old session ending
 * after a newer controller was added leaves the newer track on screen. player, track and state
 * build the fixtures.
 */
package com.zalvabex.theme;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;
import android.view.View;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenMusicTest {

    // The lock screen shows the playing session's title and artist; play/pause, next and previous reach the session.
    @Test
    public void lockScreenShowsTheTrackAndItsButtonsControlTheSession() {
        Host host = new Host();
        Host.grantSpecialPermissions();
        List<String> sessionCalls = new ArrayList<>();
        MediaController player = player(track("Song", "Singer"), sessionCalls);
        // The controller is registered before the listener connects, so it is already active at
        // connection.
        shadowOf(Host.app().getSystemService(MediaSessionManager.class)).addController(player);

        host.bind(LockScreensMusicControlService.class).onListenerConnected();
        host.runServices();
        View panel = Host.overlays().get(0).findViewById(R.id.lock_home_music_panel);
        assertEquals(asList("Song", "Singer"), Host.visibleTexts(panel));
        // The player starts as playing, so this press is recorded as "pause". After the paused
        // state arrives, the same button records "play".
        panel.findViewById(R.id.lock_home_music_play).performClick();
        panel.findViewById(R.id.lock_home_music_next).performClick();
        panel.findViewById(R.id.lock_home_music_previous).performClick();
        // The state change arrives through the controller callback. idle lets the panel apply it
        // before the button is pressed again.
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED));
        Host.idle();
        panel.findViewById(R.id.lock_home_music_play).performClick();
        assertEquals(asList("pause", "next", "previous", "play"), sessionCalls);

        shadowOf(player).executeOnMetadataChanged(track("Other", "Band"));
        Host.idle();
        assertEquals(asList("Other", "Band"), Host.visibleTexts(panel));
        // No other controller is registered, so the destroyed session leaves nothing to show and
        // the panel goes GONE.
        shadowOf(player).executeOnSessionDestroyed();
        Host.idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    // A new player takes over while the old session stays; the old session's end leaves the new track shown.
    @Test
    public void theOldSessionsEndLeavesTheNewPlayer() {
        Host host = new Host();
        Host.grantSpecialPermissions();
        MediaSessionManager sessions = Host.app().getSystemService(MediaSessionManager.class);
        MediaController old = player(track("Song", "Singer"), new ArrayList<>());
        shadowOf(sessions).addController(old);
        host.bind(LockScreensMusicControlService.class).onListenerConnected();
        host.runServices();
        // This sets the state directly without firing a callback, so the old player now reads as
        // paused on its next query.
        shadowOf(old).setPlaybackState(state(PlaybackState.STATE_PAUSED));
        // The new controller is added without any callback. Only the old session's destroy
        // callback below prompts the panel to change.
        shadowOf(sessions).addController(player(track("Other", "Band"), new ArrayList<>()));
        shadowOf(old).executeOnSessionDestroyed();
        Host.idle();
        assertEquals(asList("Other", "Band"), Host.visibleTexts(Host.overlays().get(0).findViewById(R.id.lock_home_music_panel)));
    }

    private static MediaController player(MediaMetadata track, List<String> sessionCalls) {
        ISessionController session = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[] {ISessionController.class}, (proxy, method, args) -> {
                    // Only the four transport method names are recorded; every other binder call
                    // falls through to a default return.
                    if (asList("play", "pause", "next", "previous").contains(method.getName())) {
                        sessionCalls.add(method.getName());
                    }
                    Class<?> type = method.getReturnType();
                    // A primitive return type gets its zero value, read from a new one-element
                    // array: false for boolean, 0 for int and so on. Returning null there would
                    // fail when unboxed. Object and void returns get null.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        // The token joins the proxy to this process's uid, so the controller's transport controls
        // reach the proxy.
        MediaController player = new MediaController(Host.app(), new MediaSession.Token(Process.myUid(), session));
        shadowOf(player).setMetadata(track);
        shadowOf(player).setPlaybackState(state(PlaybackState.STATE_PLAYING));
        return player;
    }

    private static MediaMetadata track(String title, String artist) {
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build();
    }

    private static PlaybackState state(int state) {
        // Position 0 and speed 1 are fixed; only the state code varies between calls.
        return new PlaybackState.Builder().setState(state, 0, 1f).build();
    }
}
