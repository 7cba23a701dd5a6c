/*
 * Callback with no arguments for either outcome of a splash step.
 */
package unnamed;

/**
 * Told how the splash screen goes on: ready to route on, or the reload deferred to the next resume.
 */
public interface SplashStepListener {
    void onReady();

    void onDeferred();
}
