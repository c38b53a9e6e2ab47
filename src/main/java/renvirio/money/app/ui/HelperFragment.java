package renvirio.money.app.ui;

import android.support.v4.app.Fragment;

/**
 * Helper page that TabsFragment creates next to its tab pages. It is not added to the pager.
 */
public class HelperFragment extends Fragment {

    public HelperFragment() {
    }
}
