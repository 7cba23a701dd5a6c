/*
 * Abstract holder of a result that arrives later, read either as the exception it failed with or
 * as its value object.
 */
package unnamed;

/**
 * A result that arrives later: its value, or the exception it failed with.
 */
public abstract class AppUpdateInfoTask {
    public abstract Exception getException();

    public abstract Object getResult();
}
