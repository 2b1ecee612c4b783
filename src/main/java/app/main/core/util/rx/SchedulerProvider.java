/*
 * Puts the background and UI schedulers behind one interface.
 */
package app.main.core.util.rx;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler io();

    Scheduler ui();
}
