// Stand-in for the Google Play services Tasks library (TaskExecutors.MAIN_THREAD).
package unnamed;

public final class ExecutorHolder {
    public static final MainExecutor main = new MainExecutor();
}
