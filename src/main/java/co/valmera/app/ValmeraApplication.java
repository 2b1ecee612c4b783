/*
 * Creates the single data manager and scheduler provider when the application starts, and exposes
 * them through getters that the activities here reach via app(). The data manager reads the
 * private preference file named by AppDataManager.PREFS and calls the server at the base_url
 * string resource.
 */
package co.valmera.app;

import android.app.Application;

import co.thor.tcswb.R;

import app.main.core.data.AppDataManager;
import app.main.core.data.DataManager;
import app.main.core.util.rx.AppSchedulerProvider;
import app.main.core.util.rx.SchedulerProvider;

public class ValmeraApplication extends Application {
    private DataManager dataManager;
    private SchedulerProvider schedulerProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields are set in onCreate, so the getters return null if called before the
        // application is created.
        dataManager = new AppDataManager(getSharedPreferences(AppDataManager.PREFS, MODE_PRIVATE), getString(R.string.base_url));
        schedulerProvider = new AppSchedulerProvider();
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }
}
