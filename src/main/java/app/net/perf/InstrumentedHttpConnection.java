/*
 * Wraps an HttpURLConnection and records a Firebase Performance network metric around the calls it
 * forwards. The URL is stored at construction. The first call to connect or recordRequestMethod
 * resets the shared Timer and marks the request start. Later calls add the method, response code,
 * content type, timings and payload size to the same NetworkRequestMetricBuilder. Returned streams
 * are wrapped with that same builder and timer. On an IOException inside the guarded blocks, the
 * elapsed time is stored, the metric is logged as an error, and the exception is rethrown
 * unchanged. equals, hashCode and toString delegate to the connection.
 */
package app.net.perf;

import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import com.google.firebase.perf.network.InstrHttpInputStream;
import com.google.firebase.perf.network.InstrHttpOutputStream;
import com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class InstrumentedHttpConnection {
  public final NetworkRequestMetricBuilder metricBuilder;
  public final HttpURLConnection connection;
  public final Timer timer;

  /**
   * The value -1 means the request start is not recorded yet. It is set once, by connect or
   * recordRequestMethod, and the timer is reset only at that moment.
   */
  public long connectStartMicros = -1;
  /**
   * Stays -1 until getResponseCode or getResponseMessage first runs, so the time until the
   * response begins is recorded only once.
   */
  public long responseStartMicros = -1;

  public static final AndroidLogger logger = AndroidLogger.getInstance();

  public InstrumentedHttpConnection(
      HttpURLConnection connection, Timer timer, NetworkRequestMetricBuilder builder) {
    this.connection = connection;
    this.metricBuilder = builder;
    this.timer = timer;

    // The URL is recorded at once, so the metric carries it even if connect is never called.
    this.metricBuilder.setUrl(this.connection.getURL().toString());
  }

  /**
   * Only the first call records a start time, so a repeated connect does not restart the timer. If
   * the connection fails, the elapsed duration is stored and the metric is logged as an error
   * before the exception is rethrown.
   */
  public void connect() throws IOException {
    if (connectStartMicros == -1) {
      this.timer.reset();

      connectStartMicros = this.timer.getMicros();
      metricBuilder.setRequestStartTimeMicros(connectStartMicros);
    }

    try {
      connection.connect();
    } catch (IOException e) {
      metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
      NetworkRequestMetricBuilderUtil.logError(metricBuilder);
      throw e;
    }
  }

  /**
   * Reading the response code first makes the connection send the request, as HttpURLConnection
   * does implicitly. An InputStream result is wrapped with the same builder and timer, and
   * completion is left to that wrapper. Any other object counts as a finished response, so its
   * size and completion time are set and the metric is built here.
   */
  public Object getContent() throws IOException {
    this.recordRequestMethod();
    int httpResponseCode = this.connection.getResponseCode();
    this.metricBuilder.setHttpResponseCode(httpResponseCode);
    Object o;
    try {
      o = this.connection.getContent();
    } catch (IOException e) {
      this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
      NetworkRequestMetricBuilderUtil.logError(this.metricBuilder);
      throw e;
    }

    if (o instanceof InputStream) {
      this.metricBuilder.setResponseContentType(this.connection.getContentType());
      return new InstrHttpInputStream((InputStream) o, this.metricBuilder, this.timer);
    }
    this.metricBuilder.setResponseContentType(this.connection.getContentType());
    // getContentLength returns -1 when the length is unknown, and that value is passed on
    // unchanged.
    this.metricBuilder.setResponsePayloadBytes(this.connection.getContentLength());
    this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
    this.metricBuilder.build();
    return o;
  }

  public Object getContent(Class[] classes) throws IOException {
    this.recordRequestMethod();
    int httpResponseCode = this.connection.getResponseCode();
    this.metricBuilder.setHttpResponseCode(httpResponseCode);
    Object o;
    try {
      o = this.connection.getContent(classes);
    } catch (IOException e) {
      this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
      NetworkRequestMetricBuilderUtil.logError(this.metricBuilder);
      throw e;
    }

    if (o instanceof InputStream) {
      this.metricBuilder.setResponseContentType(this.connection.getContentType());
      return new InstrHttpInputStream((InputStream) o, this.metricBuilder, this.timer);
    }
    this.metricBuilder.setResponseContentType(this.connection.getContentType());
    this.metricBuilder.setResponsePayloadBytes(this.connection.getContentLength());
    this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
    this.metricBuilder.build();
    return o;
  }

  /**
   * A failure to read the response code is only logged at debug level, not rethrown, so the error
   * stream is still returned. A null error stream is returned as null, without wrapping.
   */
  public InputStream getErrorStream() {
    this.recordRequestMethod();

    try {
      int httpResponseCode = this.connection.getResponseCode();
      this.metricBuilder.setHttpResponseCode(httpResponseCode);
    } catch (IOException e) {
      // Response code not available
      logger.debug("IOException thrown trying to obtain the response code");
    }

    InputStream errorStream = this.connection.getErrorStream();
    if (errorStream != null) {
      return new InstrHttpInputStream(errorStream, this.metricBuilder, this.timer);
    }
    return errorStream;
  }

  /**
   * The content type is recorded before getInputStream, so it is kept even when getInputStream
   * throws. A null stream is returned as is.
   */
  public InputStream getInputStream() throws IOException {
    this.recordRequestMethod();
    int httpResponseCode = this.connection.getResponseCode();
    this.metricBuilder.setHttpResponseCode(httpResponseCode);
    this.metricBuilder.setResponseContentType(this.connection.getContentType());
    try {
      InputStream inputStream = this.connection.getInputStream();
      if (inputStream != null) {
        return new InstrHttpInputStream(inputStream, this.metricBuilder, this.timer);
      }
      return inputStream;
    } catch (IOException e) {
      this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
      NetworkRequestMetricBuilderUtil.logError(this.metricBuilder);
      throw e;
    }
  }

  /**
   * equals and hashCode both delegate to the wrapped connection, so they stay consistent with each
   * other.
   */
  public boolean equals(Object object) {
    return this.connection.equals(object);
  }

  /**
   * Records neither a start time nor an HTTP method; those come only from connect or from the
   * response-side methods that call recordRequestMethod.
   */
  public OutputStream getOutputStream() throws IOException {
    try {
      OutputStream outputStream = this.connection.getOutputStream();
      if (outputStream != null) {
        return new InstrHttpOutputStream(
            outputStream, this.metricBuilder, this.timer);
      }
      return outputStream;
    } catch (IOException e) {
      this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
      NetworkRequestMetricBuilderUtil.logError(this.metricBuilder);
      throw e;
    }
  }

  /**
   * Only the first call of this method or getResponseMessage stores the time until the response
   * begins, measured from the timer reset. For example, if that first call comes 120000 µs after
   * the reset, 120000 is stored, and later calls leave it unchanged.
   */
  public int getResponseCode() throws IOException {
    this.recordRequestMethod();
    if (this.responseStartMicros == -1) {
      this.responseStartMicros = this.timer.getDurationMicros();
      this.metricBuilder.setTimeToResponseInitiatedMicros(responseStartMicros);
    }
    try {
      int httpResponseCode = this.connection.getResponseCode();
      this.metricBuilder.setHttpResponseCode(httpResponseCode);
      return httpResponseCode;
    } catch (IOException e) {
      this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
      NetworkRequestMetricBuilderUtil.logError(this.metricBuilder);
      throw e;
    }
  }

  public String getResponseMessage() throws IOException {
    String responseMessage;
    this.recordRequestMethod();
    if (this.responseStartMicros == -1) {
      this.responseStartMicros = this.timer.getDurationMicros();
      this.metricBuilder.setTimeToResponseInitiatedMicros(responseStartMicros);
    }

    try {
      responseMessage = this.connection.getResponseMessage();
      // The status code is recorded as well, so a caller that reads only the message still fills
      // in the metric's response code.
      this.metricBuilder.setHttpResponseCode(this.connection.getResponseCode());
    } catch (IOException e) {
      this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.getDurationMicros());
      NetworkRequestMetricBuilderUtil.logError(this.metricBuilder);
      throw e;
    }

    return responseMessage;
  }

  public int hashCode() {
    return this.connection.hashCode();
  }

  /**
   * Called first by each response-side method. It sets the start time only once, then records the
   * HTTP method: the connection's request method if it is non-null, otherwise POST when doOutput
   * is set and GET when it is not.
   */
  public void recordRequestMethod() {
    if (connectStartMicros == -1) {
      this.timer.reset();
      connectStartMicros = this.timer.getMicros();
      metricBuilder.setRequestStartTimeMicros(connectStartMicros);
    }

    String requestMethod = connection.getRequestMethod();
    if (requestMethod != null) {
      metricBuilder.setHttpMethod(requestMethod);
    } else if (connection.getDoOutput()) {
      metricBuilder.setHttpMethod("POST");
    } else {
      metricBuilder.setHttpMethod("GET");
    }
  }

  public String toString() {
    return this.connection.toString();
  }
}
