/*
 * Pairs a dashboard fragment with a LiveData string for observers. The LiveData holds no value
 * until something posts to it.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.valvanor.player.Fragments.MainDashboardFragment;

/**
 * The dashboard's movie reload state: the dashboard it writes counts for, and the published movie
 * count ("0" when the reload failed).
 */
public class DashboardPresenter {
    public final MainDashboardFragment dashboard;
    public final MutableLiveData<String> settings = new MutableLiveData<>();

    public DashboardPresenter(MainDashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
