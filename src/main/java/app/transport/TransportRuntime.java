/*
 * Central transport object for the process. initialize builds one shared component, and
 * getInstance returns the runtime that component holds; getInstance throws IllegalStateException
 * if initialize has not run. send passes three things to the Uploader: the context's event builder
 * with its priority applied, a JobInfo stamped with both clocks, and the caller's callback.
 * newFactory gives this runtime to a TransportFactoryImpl, together with the event's encodings and
 * an EventContext built from the event's name and extras.
 */
package app.transport;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import api.Encoding;
import api.TransportCallback;
import api.TransportFactory;
import upload.Uploader;
import store.Configuration;
import store.EventStore;
import time.Clock;

public class TransportRuntime implements Transport {

  /**
   * Written once, under the class lock, in initialize. It is volatile so the unlocked null checks
   * in getInstance and initialize see a fully built component.
   */
  private static volatile TransportRuntimeComponent component = null;

  private final Clock wallClock;
  private final Clock monotonicClock;
  private final Uploader uploader;
  private final EventStore eventStore;

  TransportRuntime(
      Clock wallClock,
      Clock monotonicClock,
      Uploader uploader,
      EventStore eventStore,
      Configuration config) {
    this.wallClock = wallClock;
    this.monotonicClock = monotonicClock;
    this.uploader = uploader;
    this.eventStore = eventStore;
    // The constructor calls config.initialize() once for each runtime it builds. The Configuration
    // itself is not kept as a field.
    config.initialize();
  }

  private JobInfo buildJobInfo(TransportContext transportContext) {
    // Reads both clocks at call time, so each send gets its own timestamps. The payload and its
    // encoding travel together in one EncodedData.
    return JobInfo.builder()
        .setWallClock(wallClock.now())
        .setMonotonicClock(monotonicClock.now())
        .setTransportName(transportContext.getTransportName())
        .setPayload(
            new EncodedData(transportContext.getPayload(), transportContext.getEncoding()))
        .setPriority(transportContext.getPriority().getValue())
        .build();
  }

  public static TransportRuntime getInstance() {
    // Reads the volatile field once into a local, so the null check and the getRuntime call use
    // the same component.
    TransportRuntimeComponent localComponent = component;
    if (localComponent == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return localComponent.getRuntime();
  }

  private static Set<Encoding> getSupportedEncodings(Event event) {
    // An event that is not an EncodedEvent falls back to a single proto encoding. For an
    // EncodedEvent, the result is a read-only view, so callers cannot change the event's own set
    // through it.
    if (event instanceof EncodedEvent) {
      EncodedEvent encodedEvent = (EncodedEvent) event;
      return Collections.unmodifiableSet(encodedEvent.getEncodings());
    } else {
      return Collections.singleton(Encoding.of("proto"));
    }
  }

  public static void initialize(Context applicationContext) {
    // Double-checked locking. The outer check skips the lock once the component exists, and the
    // inner check stops a thread that waited on the lock from building a second one. Calls made
    // after that, with any Context, change nothing.
    if (component == null) {
      synchronized (TransportRuntime.class) {
        if (component == null) {
          component =
              DaggerTransportRuntimeComponent.builder()
                  .setApplicationContext(applicationContext)
                  .build();
        }
      }
    }
  }

  @Override
  public void send(TransportContext transportContext, TransportCallback callback) {
    // The event builder gets the priority's getNumber(), while the JobInfo gets getValue() of the
    // same priority.
    uploader.send(
        transportContext.getEventBuilder().withPriority(transportContext.getPriority().getNumber()),
        buildJobInfo(transportContext),
        callback);
  }

  public TransportFactory newFactory(Event event) {
    return new TransportFactoryImpl(
        getSupportedEncodings(event),
        EventContext.builder().setName(event.getName()).setExtras(event.getExtras()).build(),
        this);
  }

  public EventStore getEventStore() {
    return this.eventStore;
  }
}
