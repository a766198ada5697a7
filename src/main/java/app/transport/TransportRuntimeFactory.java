package app.transport;

import inject.Provider;
import factory.Factory;
import upload.Uploader;
import store.Configuration;
import store.EventStore;
import time.Clock;

public final class TransportRuntimeFactory implements Factory<TransportRuntime> {
  /**
   * Despite its name, this provider supplies the wall clock. It is the first Clock that
   * newInstance receives.
   */
  private final Provider<Clock> applicationContextProvider;
  private final Provider<Clock> monotonicClockProvider;
  /**
   * Supplies the Uploader.
   */
  private final Provider<Uploader> schedulerProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<Configuration> configProvider;

  public TransportRuntimeFactory(
      Provider<Clock> applicationContextProvider,
      Provider<Clock> monotonicClockProvider,
      Provider<Uploader> schedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<Configuration> configProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.monotonicClockProvider = monotonicClockProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.configProvider = configProvider;
  }

  public static TransportRuntimeFactory create(
      Provider<Clock> applicationContextProvider,
      Provider<Clock> monotonicClockProvider,
      Provider<Uploader> schedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<Configuration> configProvider) {
    return new TransportRuntimeFactory(
        applicationContextProvider,
        monotonicClockProvider,
        schedulerProvider,
        eventStoreProvider,
        configProvider);
  }

  /**
   * The argument order must match the TransportRuntime constructor: wall clock first, then
   * monotonic clock. Both are Clock, so a swap would still compile.
   */
  public static TransportRuntime newInstance(
      Clock wallClock,
      Clock monotomicClock,
      Uploader uploader,
      EventStore eventStore,
      Configuration config) {
    return new TransportRuntime(wallClock, monotomicClock, uploader, eventStore, config);
  }

  @Override
  public TransportRuntime get() {
    return newInstance(
        applicationContextProvider.get(),
        monotonicClockProvider.get(),
        schedulerProvider.get(),
        eventStoreProvider.get(),
        configProvider.get());
  }
}
