/*
 * Abstract component that exposes the runtime and a Dispatcher; closing the component closes that
 * Dispatcher. Its Builder takes the application Context before build.
 */
package app.transport;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

import dispatch.Dispatcher;

abstract class TransportRuntimeComponent extends Object implements Closeable {

  abstract TransportRuntime getRuntime();

  abstract Dispatcher getDispatcher();

  @Override
  public void close() throws IOException {
    getDispatcher().close();
  }

  interface Builder {
    TransportRuntimeComponent.Builder setApplicationContext(Context applicationContext);

    TransportRuntimeComponent build();
  }
}
