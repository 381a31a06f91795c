// Stand-in for QuickBlox's AppRTCAudioManager: routes call audio to the speaker or the earpiece through
// Android's AudioManager, and puts the routing back on stop().
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

public class AppRTCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE,
        EARPIECE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selected, Set<AudioDevice> available);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private AudioDevice selected;
    private boolean savedSpeakerOn;
    private int savedMode;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    /** Saves the routing, switches to call mode and reports the current device. */
    public void start(AudioManagerEvents events) {
        this.events = events;
        savedSpeakerOn = audioManager.isSpeakerphoneOn();
        savedMode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        selectAudioDevice(savedSpeakerOn ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE);
    }

    public void selectAudioDevice(AudioDevice device) {
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selected = device;
        if (events != null) events.onAudioDeviceChanged(device, EnumSet.allOf(AudioDevice.class));
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    /** Puts the saved routing back. */
    public void stop() {
        if (events == null) return;
        events = null;
        audioManager.setSpeakerphoneOn(savedSpeakerOn);
        audioManager.setMode(savedMode);
    }
}
