package panels;

import android.widget.FrameLayout;

/**
 * Lays out a panel in its container (ActionRunnable 6).
 */
public interface PanelCallback {
    void updatePanel(Panel panel, FrameLayout container, boolean animate);
}
