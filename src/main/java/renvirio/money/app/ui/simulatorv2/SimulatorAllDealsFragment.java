/*
 * Hosts two tabs in a ViewPager linked to a TabLayout; the nested adapter builds each page on
 * demand and names it from bundled strings. On creation it also sets the SimulatorActivity toolbar
 * title from a stored translation, falling back to the bundled string. Because of the cast used
 * for that title, the host must be SimulatorActivity.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renvirio.money.app.R;

/**
 * The deal section: tab 0 lists the open deals, tab 1 the closed ones. The optional argument
 * "position" picks the starting tab (1 after a deal was closed or from the closed-deal
 * notification).
 */
public class SimulatorAllDealsFragment extends Fragment {

    public SimulatorAllDealsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simulator_all_deals, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        String titleToolbar = preferences.getString(getString(R.string.pref_simulator_bottom_deal), getString(R.string.simulator_bottom_deal));
        ((SimulatorActivity) getActivity()).setTitleToolbar(titleToolbar);

        // Defaults to the open-deals tab when there are no arguments or no "position" key.
        int initialTab = 0;
        if (getArguments() != null) {
            initialTab = getArguments().getInt("position", 0);
        }

        // The pages belong to this fragment, so they go with it when another section replaces it.
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // getChildFragmentManager ties the pages' lifetime to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new DealsPagerAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // For example, an argument "position" of 1 opens with the closed-deals tab selected.
        viewPager.setCurrentItem(initialTab);

        return rootView;
    }

    /**
     * FragmentPagerAdapter keeps the pages it creates in the manager and calls getItem only for
     * positions it has not created yet. A new page is therefore not built on each swipe.
     */
    class DealsPagerAdapter extends FragmentPagerAdapter {

        DealsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 1 maps to closed deals; every other position, including 0, gets the
            // open-deals page.
            if (position == 1) {
                return new SimulatorAllCloseDealsFragment();
            }
            return new SimulatorAllOpenDealsFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles use only the bundled strings, unlike the toolbar title, which checks the
            // stored translation first.
            return getString(position == 1 ? R.string.simulator_deals_tab_closed : R.string.simulator_deals_tab_open);
        }
    }
}
