/*
 * Checks that PlaySoundHelper plays a resource on the chosen stream the requested number of times.
 * It uses Robolectric's ShadowMediaPlayer with a fixed media length and a create listener that
 * captures the player the helper builds internally.
 */
package aljx.android.util.hw.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.ixravo.magicdress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaySoundHelperTest {

    @Test
    public void playsTheSoundTheGivenNumberOfTimes() {
        // every source plays for 100 ms; the player opens the resource as the host would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // The helper creates its own MediaPlayer, so this listener is the only way to reach it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        PlaySoundHelper helper = new PlaySoundHelper();
        // The task asks for the resource on the alarm stream, played three times.
        helper.setAudioTask(new PlaySoundHelper.AudioTask(R.drawable.btn_white_gold_small, AudioManager.STREAM_ALARM, 3));
        helper.play(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer player = shadowOf(created[0]);
        assertEquals(State.STARTED, player.getState());
        assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType());
        // Repeats do not use looping, so the helper has to restart the player itself after each
        // completion.
        assertFalse(created[0].isLooping());
        // At 250 ms the third 100 ms run is still going, so the player stays STARTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(State.STARTED, player.getState());
        // At 350 ms the third run has ended and no fourth follows, leaving PLAYBACK_COMPLETED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());
        // releaseMp releases the player, which the shadow reports as END.
        helper.releaseMp();
        assertEquals(State.END, player.getState());
    }
}
