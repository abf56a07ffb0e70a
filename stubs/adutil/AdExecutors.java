package adutil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Stand-in for the ad SDK's internal background executor.
public final class AdExecutors {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
