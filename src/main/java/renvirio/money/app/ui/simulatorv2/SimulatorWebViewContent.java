package renvirio.money.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renvirio.money.app.R;
import renvirio.money.app.ui.PracticFragment;

/**
 * Broker tab of the simulator: the saved html content of pref_simulator_tab_content, its links
 * handled as on the practice page.
 */
public class SimulatorWebViewContent extends PracticFragment {

    public SimulatorWebViewContent() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Change title in toolbar, the same text as the broker item of the bottom menu
        String titleToolbar = preferences.getString(getString(R.string.pref_simulator_bottom_broker), getString(R.string.simulator_bottom_broker));
        ((SimulatorActivity) getActivity()).setTitleToolbar(titleToolbar);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentKey() {
        return R.string.pref_simulator_tab_content;
    }
}
