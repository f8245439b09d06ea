package fragments;

import model.FilterOptions;

/** Holds the scan screen's callback for filter and selection changes (progress shows in place). */
public final class ScanProgressDialog {
    private ScanProgressDialog() {
    }

    public interface ScanProgressCallback {
        void onFilterChanged(FilterOptions filter);

        void onSelectionCleared();
    }
}
