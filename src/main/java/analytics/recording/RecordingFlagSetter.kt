package analytics.recording

// Adds the recording flag to a map of log parameters.
class RecordingFlagSetter(val recording: Boolean) : (MutableMap<String, Any?>) -> Unit {
  override fun invoke(logParams: MutableMap<String, Any?>) {
    // Overwrites any existing "is_recording" entry in the map with this setter's flag.
    logParams["is_recording"] = recording
  }
}
