package com.amazonaws.services.chime.sdk.meetings.audiovideo.audio

/**
 * This enum lists values you can set to override the default audio recording preset
 * for audio input.
 */
enum class AudioRecordingPresetOverride {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal-based results.
     */
    None,
    Generic,
    Camcorder,
    VoiceRecognition,
    VoiceCommunication
}
