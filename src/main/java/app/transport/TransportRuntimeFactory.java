/*
 * Factory that makes a new TransportRuntime on every get call, taking one value from each of its
 * five providers and passing them in the constructor's order. create and the constructor only
 * store the providers, and nothing is resolved until get runs. newInstance builds a runtime
 * directly from values the caller already has.
 */
package app.transport;

import inject.Provider;
import factory.Factory;
import upload.Uploader;
import store.Configuration;
import store.EventStore;
import time.Clock;

public final class TransportRuntimeFactory implements Factory<TransportRuntime> {
  /**
   * Supplies the wall clock, the first Clock that newInstance receives.
   */
  private final Provider<Clock> wallClockProvider;
  /**
   * Supplies the second Clock, which the runtime uses as the monotonic time in each JobInfo.
   */
  private final Provider<Clock> monotonicClockProvider;
  private final Provider<Uploader> uploaderProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<Configuration> configProvider;

  public TransportRuntimeFactory(
      Provider<Clock> wallClockProvider,
      Provider<Clock> monotonicClockProvider,
      Provider<Uploader> uploaderProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<Configuration> configProvider) {
    this.wallClockProvider = wallClockProvider;
    this.monotonicClockProvider = monotonicClockProvider;
    this.uploaderProvider = uploaderProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.configProvider = configProvider;
  }

  public static TransportRuntimeFactory create(
      Provider<Clock> wallClockProvider,
      Provider<Clock> monotonicClockProvider,
      Provider<Uploader> uploaderProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<Configuration> configProvider) {
    return new TransportRuntimeFactory(
        wallClockProvider,
        monotonicClockProvider,
        uploaderProvider,
        eventStoreProvider,
        configProvider);
  }

  public static TransportRuntime newInstance(
      Clock wallClock,
      Clock monotonicClock,
      Uploader uploader,
      EventStore eventStore,
      Configuration config) {
    return new TransportRuntime(wallClock, monotonicClock, uploader, eventStore, config);
  }

  @Override
  public TransportRuntime get() {
    // Each call asks every provider again, so whether two runtimes share clocks, uploader or store
    // depends on what the providers return. The argument order must match the constructor: both
    // clocks have the same type, so swapping them would still compile.
    return newInstance(
        wallClockProvider.get(),
        monotonicClockProvider.get(),
        uploaderProvider.get(),
        eventStoreProvider.get(),
        configProvider.get());
  }
}
