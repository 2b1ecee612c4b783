/*
 * Callback a filtering list uses to report that it has applied a filter.
 */
package shared.app.core.ui.base.common.filter;

public interface FilterListener {
    void onFiltered();
}
