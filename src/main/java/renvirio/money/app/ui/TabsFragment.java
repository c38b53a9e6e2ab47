/*
 * Builds a three-page tab pager for the study, practice and articles screens, and opens it on the
 * tab index passed in the fragment arguments. The pages are created in onCreateView, handed to the
 * adapter in setupViewPager, and the adapter's count sets how many pages stay alive offscreen.
 * Each tab selection logs a screen view through AppController and tells the hosting activity,
 * which must be MainActivity, which menu item matches the tab. Tab indexes, the analytics labels
 * and the menu constants all depend on the order in which pages are added.
 */
package renvirio.money.app.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import renvirio.money.app.AppController;
import renvirio.money.app.R;

public class TabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InfoFormacionFragment formacionFragment;
    private PracticFragment practicFragment;
    private HelperFragment helperFragment;
    private ArticlesFragment articlesFragment;

    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container.
        v = inflater.inflate(R.layout.fragment_tabs, null);

        int initialTab = 0;
        Bundle positionBundle = getArguments();
        // getArguments() must not be null, so the caller has to supply a Bundle; if the key is
        // absent the pager opens on tab 0.
        initialTab = positionBundle.getInt(getString(R.string.pref_tab_position), 0);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_session_id), "test");

        formacionFragment = new InfoFormacionFragment();
        practicFragment = new PracticFragment();
        helperFragment = new HelperFragment();
        articlesFragment = new ArticlesFragment();

        // setup viewpager & tabs
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);

        ViewPagerAdapter adapter = setupViewPager(viewPager);
        // With three pages the limit is 2, so every page stays created while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, which is why titles are stored
        // alongside the pages.
        tabLayout.setupWithViewPager(viewPager);

        // Runs after the tabs are linked, so the tab strip and the pager both start on the
        // requested page.
        viewPager.setCurrentItem(initialTab);

        // Indexes must match the adapter order (0 study, 1 practice, 2 articles); these strings
        // are only used as analytics screen names.
        final ArrayList<String> arrayListTabs = new ArrayList<>();
        arrayListTabs.add("Обучение");
        arrayListTabs.add("Практика");
        arrayListTabs.add("Статьи");

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPos = tab.getPosition();

                AppController.getInstance()
                        .trackScreenView(arrayListTabs.get(tabPos));
                // The listener moves the pager itself, so selecting a tab always changes the
                // visible page.
                viewPager.setCurrentItem(tabPos);

                // The cast requires the host activity to be MainActivity, and each position maps
                // to the menu constant of the page at that index.
                if (tabPos == 0) {
                    ((MainActivity) getActivity()).selectedMenuItem(MainActivity.MENU_ITEM_STUDY);
                } else if (tabPos == 1) {
                    ((MainActivity) getActivity()).selectedMenuItem(MainActivity.MENU_ITEM_PRACTIC);
                } else if (tabPos == 2) {
                    ((MainActivity) getActivity()).selectedMenuItem(MainActivity.MENU_ITEM_ARTICLES);
                } else if (tabPos == 3) {
                    ((MainActivity) getActivity()).selectedMenuItem(MainActivity.MENU_ITEM_SIMULATOR);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return v;
    }

    /**
     * The order of addFragment calls fixes each page's position, and setAdapter runs only after
     * all three are added, so the pager sees the full count at once.
     */
    private ViewPagerAdapter setupViewPager(ViewPager viewPager) {
        // Pages are managed by the activity's support FragmentManager.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());


        viewPagerAdapter.addFragment(formacionFragment, getString(R.string.nav_study));
        viewPagerAdapter.addFragment(practicFragment, getString(R.string.nav_practic));
        viewPagerAdapter.addFragment(articlesFragment, getString(R.string.nav_articles));


        viewPager.setAdapter(viewPagerAdapter);
        return viewPagerAdapter;
    }


    /**
     * Serves fragments built in advance from two parallel lists, where index i holds both the page
     * and its title.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, so they always stay the same length and getPageTitle
         * matches getItem.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
