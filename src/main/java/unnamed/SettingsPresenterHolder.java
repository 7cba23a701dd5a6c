package unnamed;

/**
 * Holds the dashboard presenter whose settings value the movie reload publishes.
 */
public class SettingsPresenterHolder {
    public DashboardPresenter presenter;

    public SettingsPresenterHolder(DashboardPresenter presenter) {
        this.presenter = presenter;
    }
}
