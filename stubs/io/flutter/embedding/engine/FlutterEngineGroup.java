// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint;
import java.util.List;

/** Each created engine is an independent FlutterEngine whose DartExecutor records the entrypoint. */
public class FlutterEngineGroup {
  private final Context context;

  public FlutterEngineGroup(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public FlutterEngine createAndRunEngine(Context context, DartEntrypoint dartEntrypoint) {
    return createAndRunEngine(new Options(context).setDartEntrypoint(dartEntrypoint));
  }

  public FlutterEngine createAndRunEngine(Options options) {
    Context engineContext = options.getContext() != null ? options.getContext() : context;
    DartEntrypoint entrypoint = options.getDartEntrypoint();
    if (entrypoint == null) entrypoint = DartEntrypoint.createDefault();
    // Flutter spawns later engines from the first so they share resources; here each call builds a
    // standalone engine and the group keeps no reference to it.
    FlutterEngine engine = new FlutterEngine(engineContext);
    engine.getDartExecutor().executeDartEntrypoint(entrypoint, options.getDartEntrypointArgs());
    return engine;
  }

  public static class Options {
    private final Context context;
    private DartEntrypoint dartEntrypoint;
    private List<String> dartEntrypointArgs;

    public Options(Context context) {
      this.context = context;
    }

    public Context getContext() {
      return context;
    }

    public DartEntrypoint getDartEntrypoint() {
      return dartEntrypoint;
    }

    public List<String> getDartEntrypointArgs() {
      return dartEntrypointArgs;
    }

    public Options setDartEntrypoint(DartEntrypoint dartEntrypoint) {
      this.dartEntrypoint = dartEntrypoint;
      return this;
    }

    public Options setDartEntrypointArgs(List<String> dartEntrypointArgs) {
      this.dartEntrypointArgs = dartEntrypointArgs;
      return this;
    }
  }
}
