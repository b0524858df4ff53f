/*
 * Drives the video recorder screen under Robolectric and checks what becomes of a take, depending
 * on its length. A Receiver is registered on the default EventBus before each test and
 * unregistered after it, and it catches the VideoEventMessage the recorder posts. The record
 * helper builds the activity and clicks the record control twice, idling the main looper in
 * between. The tests then read the Receiver's message and the activity's state.
 */
package com.seltanix.videorecorder;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.videorecorder.MediaRecorderActivity2;
import com.seltanix.activity.videorecorder.VCamera;
import com.seltanix.activity.videorecorder.VideoEventMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording the car video of a customer loan (CusloanCarInfoManager starts the recorder). */
public class MediaRecorderTest extends AppTest {

    /** Gets the take that the recorder hands on, as the loan screen does. */
    public static class Receiver {
        /**
         * Stays null until a message arrives, and the short-take test relies on that.
         */
        VideoEventMessage message;

        @Subscribe
        public void onEvent(VideoEventMessage message) {
            this.message = message;
        }
    }

    /**
     * JUnit builds a new test object for each test method, so each test gets its own receiver and
     * no message carries over.
     */
    private final Receiver receiver = new Receiver();

    @Before
    public void register() {
        // Registration has to come before the click that ends a take, so the posted message has a
        // subscriber here.
        EventBus.getDefault().register(receiver);
    }

    @After
    public void unregister() {
        // The default bus is shared across tests, so unregistering keeps it from holding this
        // receiver.
        EventBus.getDefault().unregister(receiver);
    }

    /** Taps record, lets the seconds pass, taps again. */
    private MediaRecorderActivity2 record(int seconds) {
        MediaRecorderActivity2 recorder = Robolectric.buildActivity(MediaRecorderActivity2.class).setup().get();
        View button = recorder.findViewById(R.id.cb_record_controller);
        button.performClick();
        // The label changes as soon as the first click starts recording, before any time has
        // passed.
        assertEquals("点击结束", ((TextView) recorder.findViewById(R.id.txt_recorder_label)).getText().toString());
        // Advances the main looper's clock by the given seconds, so timed work the recorder posted
        // runs as if that much time had gone by.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        button.performClick();
        return recorder;
    }

    @Test
    public void aTakeOfTwelveSecondsIsHandedOnAndTheRecorderCloses() {
        MediaRecorderActivity2 recorder = record(12);
        assertTrue(recorder.isFinishing());
        // The path doubles as the assertion message, so a failure shows it.
        assertTrue(receiver.message.videoPath, receiver.message.videoPath.startsWith(VCamera.getVideoCachePath()));
        assertTrue(receiver.message.videoPath.endsWith(".mp4"));
    }

    @Test
    public void aTakeUnderTenSecondsIsThrownAway() {
        MediaRecorderActivity2 recorder = record(3);
        waitForToast("拍摄视频必须大于10秒");
        assertFalse(recorder.isFinishing());
        assertNull(receiver.message);
        // The recorder is back in its ready state: the centre label is visible again and the
        // control's label reads as ready to shoot.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.txt_surface_view_center_label).getVisibility());
        assertEquals("点击拍摄", ((TextView) recorder.findViewById(R.id.txt_recorder_label)).getText().toString());
    }
}
