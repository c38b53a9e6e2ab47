/*
 * Builds a screen of three lists (start, medium and pro), each with its own backing list and
 * adapter. Each list is filled by a background task that copies its level's language-specific JSON
 * asset into the named preferences, reads it back and parses its info.item entries into title and
 * content objects. onCreateView wires the lists, shows the loader, applies the unlock state
 * through setInfoLevels and only then launches the three tasks; the pro task's completion swaps
 * the loader for the main layout. Item taps open FormacionItemActivity with the whole list and a
 * position, and locked levels route through TestActivity. onActivityResult either re-applies
 * unlocks after a test or opens the returned level's first item, or its test if that level is
 * still locked.
 */
package renvirio.money.app.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import renvirio.money.app.R;
import renvirio.money.app.adapter.ListFormacionAdapter;
import renvirio.money.app.databinding.FragmentInfoFormacionBinding;
import renvirio.money.app.model.RssChannel;
import renvirio.money.app.model.Translate;
import renvirio.money.app.view.PlayGifView;
import renvirio.money.app.view.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the start, medium and pro content lists. Each list is parsed from JSON stored in the named
 * preferences. Medium and pro items open only once that level's done flag is set; until then a
 * button sends the user to TestActivity. Each parse task first copies its level's asset, in the
 * current language, into that preference.
 */
public class InfoFormacionFragment extends Fragment {

    /**
     * One list per level. In onCreateView all three get the same recycled view pool and have
     * nested scrolling turned off.
     */
    private RecyclerView recyclerViewStart;
    private RecyclerView recyclerViewMedium;
    private RecyclerView recyclerViewPro;

    /**
     * linMain holds the lists and stays hidden while linLoader shows the animated loader, until
     * the pro parse task finishes.
     */
    private LinearLayout linMain, linLoader;

    /**
     * Backing list for the start adapter. JSONParseStart fills this same instance in place, and it
     * is the object put into item-screen intents, so reassigning it would leave the adapter
     * showing the old list.
     */
    ArrayList<RssChannel> arrayListRssChannelsStart;
    private ListFormacionAdapter mAdapterStart;

    /**
     * Buttons that send the user to TestActivity for a locked level. setInfoLevels hides each one
     * once its level's done flag is true.
     */
    private LinearLayout linGoTestMedium;
    private LinearLayout linGoTestPro;


    /**
     * Medium counterpart of the start list, filled in place by JSONParseMedium.
     */
    ArrayList<RssChannel> arrayListRssChannelsMedium;
    private ListFormacionAdapter mAdapterMedium;

    /**
     * Pro counterpart of the start list, filled in place by JSONParsePro.
     */
    ArrayList<RssChannel> arrayListRssChannelsPro;
    private ListFormacionAdapter mAdapterPro;


    /**
     * Handles to the three parse tasks, kept so onDestroy can cancel any that are still running.
     */
    private AsyncTask jsonParseStart;
    private AsyncTask jsonParseMedium;
    private AsyncTask jsonParsePro;

    public InfoFormacionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through data binding so the layout's bound expressions can use the Translate
        // object set just below.
        FragmentInfoFormacionBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_formacion, container, false);
        View view = binding.getRoot();

        Translate translate = new Translate(getActivity());
        binding.setTranslate(translate);

        linGoTestMedium = (LinearLayout) view.findViewById(R.id.linGoTestMedium);
        linGoTestPro = (LinearLayout) view.findViewById(R.id.linGoTestPro);
        linMain = (LinearLayout) view.findViewById(R.id.linMain);
        linLoader = (LinearLayout) view.findViewById(R.id.linLoader);
        PlayGifView pGif = (PlayGifView) view.findViewById(R.id.viewGif);
        pGif.setImageResource(R.drawable.loader);

        // The main content stays hidden until the pro parse task's onPostExecute reveals it.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);


        /**** PRO Level ****/

        recyclerViewPro = (RecyclerView) view.findViewById(R.id.recyclerViewPro);
        // Each list gets its own vertical LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        recyclerViewPro.setLayoutManager(layoutManager3);

        DividerItemDecoration dividerItemDecoration3 = new DividerItemDecoration(getActivity(), layoutManager3.getOrientation());
        dividerItemDecoration3.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider));
        recyclerViewPro.addItemDecoration(dividerItemDecoration3);

        // Declares that adapter changes do not alter the RecyclerView's own size, so
        // notifyDataSetChanged does not force it to re-measure itself.
        recyclerViewPro.setHasFixedSize(true);

        /**** MEDIUM Level ****/

        recyclerViewMedium = (RecyclerView) view.findViewById(R.id.recyclerViewMedium);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        recyclerViewMedium.setLayoutManager(layoutManager2);

        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(getActivity(), layoutManager2.getOrientation());
        dividerItemDecoration2.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider));
        recyclerViewMedium.addItemDecoration(dividerItemDecoration2);

        recyclerViewMedium.setHasFixedSize(true);


        /**** START Level ****/

        recyclerViewStart = (RecyclerView) view.findViewById(R.id.recyclerViewStart);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewStart.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider));
        recyclerViewStart.addItemDecoration(dividerItemDecoration);

        recyclerViewStart.setHasFixedSize(true);


        // All three lists use ListFormacionAdapter, so a single pool lets item views scrapped by
        // one list be reused by another.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerViewStart.setRecycledViewPool(recycledViewPool);
        recyclerViewMedium.setRecycledViewPool(recycledViewPool);
        recyclerViewPro.setRecycledViewPool(recycledViewPool);


        // Stops these lists from taking part in nested scrolling with an enclosing scrolling
        // parent.
        recyclerViewStart.setNestedScrollingEnabled(false);
        recyclerViewMedium.setNestedScrollingEnabled(false);
        recyclerViewPro.setNestedScrollingEnabled(false);


        /**** Level Start ****/

        arrayListRssChannelsStart = new ArrayList<>();
        // The start parse task appends to this same list object and then calls
        // notifyDataSetChanged on this adapter.
        mAdapterStart = new ListFormacionAdapter(arrayListRssChannelsStart);
        recyclerViewStart.setAdapter(mAdapterStart);


        /**** Level Medium ****/

        arrayListRssChannelsMedium = new ArrayList<>();
        mAdapterMedium = new ListFormacionAdapter(arrayListRssChannelsMedium);
        recyclerViewMedium.setAdapter(mAdapterMedium);


        /**** Level Pro ****/

        arrayListRssChannelsPro = new ArrayList<>();
        mAdapterPro = new ListFormacionAdapter(arrayListRssChannelsPro);
        recyclerViewPro.setAdapter(mAdapterPro);



        /**** Level Set ****/

        setInfoLevels();



        /**** Click List Level Start ****/

        recyclerViewStart.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    // Start items are never locked. A tap passes the whole start list, the tapped
                    // position and the start level to FormacionItemActivity, and the result comes
                    // back to onActivityResult under REQUEST_CODE_RUN_TEST.
                    @Override public void onItemClick(View view, int position) {
                        Bundle args = new Bundle();
                        args.putSerializable("list", arrayListRssChannelsStart);
                        Intent intent = new Intent(getActivity(), FormacionItemActivity.class);
                        intent.putExtra("extra", args);
                        intent.putExtra("position", position);
                        intent.putExtra("level", getString(R.string.pref_user_level_start));

                        startActivityForResult(intent, TabsActivity.REQUEST_CODE_RUN_TEST);
                    }
                })
        );


        /**** Click LinGoTestMedium ****/

        linGoTestMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the medium test with a scale-up animation grown from the tapped button's
                // bounds. A RESULT_OK under REQUEST_CODE_TEST makes onActivityResult re-run
                // setInfoLevels.
                Intent intent = new Intent(getActivity(), TestActivity.class);
                intent.putExtra("level", getString(R.string.pref_user_level_medium));
                Bundle bundleTest = ActivityOptions.makeScaleUpAnimation(
                        v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
                startActivityForResult(intent, TabsActivity.REQUEST_CODE_TEST, bundleTest);
            }
        });


        /**** Click LinGoTestPro ****/

        linGoTestPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the medium button, but starts the test for the pro level.
                Intent intent = new Intent(getActivity(), TestActivity.class);
                intent.putExtra("level", getString(R.string.pref_user_level_pro));
                Bundle bundleTest = ActivityOptions.makeScaleUpAnimation(
                        v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
                startActivityForResult(intent, TabsActivity.REQUEST_CODE_TEST, bundleTest);
            }
        });


        // The tasks start after the adapters exist because their onPostExecute calls
        // notifyDataSetChanged on them. Where execute() uses the serial executor, they run one
        // after another in the order start, medium, pro.
        jsonParseStart = new JSONParseStart().execute();
        jsonParseMedium = new JSONParseMedium().execute();
        jsonParsePro = new JSONParsePro().execute();


        return view;
    }

    //loadJSONFromAsset
    public String loadJSONFromAsset(String level) {
        // Builds the asset name from the level and the language preference, falling back to the
        // default language string. For level "a" and language "b" it opens new_content_a_b.json.
        String json = null;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String inputLanguage = sharedPreferences.getString(getString(R.string.pref_language_settings),
                getString(R.string.pref_default_language));

        try {
            InputStream is = getActivity().getAssets().open("new_content_" + level + "_" + inputLanguage + ".json");

            // Sizes the buffer from available(), fills it with a single read, then decodes the
            // bytes as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A null return reaches the parse task's putString, which removes the key. The
            // following getString then yields "", and new JSONObject("") throws a JSONException
            // that the task catches, leaving the list empty.
            return null;
        }
        return json;
    }

    //***********************
    //* JSONParsePro
    //***********************

    private class JSONParsePro extends AsyncTask<String, Integer, ArrayList<RssChannel>>
    {
        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It stores the pro asset text under pref_content_pro in the
         * named preferences, reads it back and appends one item per info.item entry.
         */
        @Override protected ArrayList<RssChannel> doInBackground(String... params) {
            try {
                SharedPreferences sharedPreferencesProLevel = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the getString right after it sees the new value.
                sharedPreferencesProLevel.edit().putString(getString(R.string.pref_content_pro), loadJSONFromAsset(getString(R.string.pref_user_level_pro))).apply();
                String json_object_info_pro = sharedPreferencesProLevel.getString(getString(R.string.pref_content_pro), "");

                // Expected shape is an object whose "info" object holds an "item" array of objects
                // with "title" and "content" strings. A missing key or text that is not JSON
                // throws JSONException.
                JSONObject jsonRootResult = new JSONObject(json_object_info_pro);
                JSONObject object_info = jsonRootResult.getJSONObject("info");

                JSONArray jsonArray = object_info.getJSONArray("item");
                // Entries are appended in array order. If entry 3 of 5 lacks "title", entries 0 to
                // 2 stay in the list and the rest are skipped, because the exception leaves the
                // loop.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object_item = jsonArray.getJSONObject(i);

                    String title = object_item.getString("title");
                    String content = object_item.getString("content");

                    RssChannel rssChannel = new RssChannel();
                    rssChannel.setTitle(title);
                    rssChannel.setContent(content);

                    arrayListRssChannelsPro.add(rssChannel);
                }
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            // Returns the field itself. The items already sit in the bound list, so onPostExecute
            // only has to notify the adapter.
            return arrayListRssChannelsPro;
        }

        /**
         * Runs on the main thread, and only if the task was not cancelled. A cancelled task leaves
         * the loader showing.
         */
        @Override protected void onPostExecute(ArrayList<RssChannel> result) {
            super.onPostExecute(result);

            mAdapterPro.notifyDataSetChanged();

            // This is the only place in the class that reveals the main layout and hides the
            // loader.
            linMain.setVisibility(View.VISIBLE);
            linLoader.setVisibility(View.GONE);
        }
    }


    //***********************
    //* JSONParseMedium
    //***********************

    private class JSONParseMedium extends AsyncTask<String, Integer, ArrayList<RssChannel>>
    {
        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same steps as JSONParsePro, using the medium asset stored under pref_content_medium and
         * appending to the medium list.
         */
        @Override protected ArrayList<RssChannel> doInBackground(String... params) {
            try {
                SharedPreferences sharedPreferencesMediumLevel = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                sharedPreferencesMediumLevel.edit().putString(getString(R.string.pref_content_medium), loadJSONFromAsset(getString(R.string.pref_user_level_medium))).apply();
                String json_object_info_medium = sharedPreferencesMediumLevel.getString(getString(R.string.pref_content_medium), "");

                JSONObject jsonRootResult = new JSONObject(json_object_info_medium);
                JSONObject object_info = jsonRootResult.getJSONObject("info");

                JSONArray jsonArray = object_info.getJSONArray("item");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object_item = jsonArray.getJSONObject(i);

                    String title = object_item.getString("title");
                    String content = object_item.getString("content");

                    RssChannel rssChannel = new RssChannel();
                    rssChannel.setTitle(title);
                    rssChannel.setContent(content);

                    arrayListRssChannelsMedium.add(rssChannel);
                }
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            return arrayListRssChannelsMedium;
        }

        @Override protected void onPostExecute(ArrayList<RssChannel> result) {
            super.onPostExecute(result);

            // Refreshes only the medium list; the loader is left to the pro task.
            mAdapterMedium.notifyDataSetChanged();
        }
    }


    //********************
    //* JSONParseStart
    //********************

    private class JSONParseStart extends AsyncTask<String, Integer, ArrayList<RssChannel>>
    {
        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same steps as JSONParsePro for the start asset, stored under pref_content_start. It also
         * logs the raw text it read back.
         */
        @Override protected ArrayList<RssChannel> doInBackground(String... params) {
            try {
                SharedPreferences sharedPreferencesStart = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                sharedPreferencesStart.edit().putString(getString(R.string.pref_content_start), loadJSONFromAsset(getString(R.string.pref_user_level_start))).apply();
                String json_object_info_start = sharedPreferencesStart.getString(getString(R.string.pref_content_start), "");
                Log.d("myLogs", "Content start: " + json_object_info_start);

                JSONObject jsonRootResult = new JSONObject(json_object_info_start);
                JSONObject object_info = jsonRootResult.getJSONObject("info");

                JSONArray jsonArray = object_info.getJSONArray("item");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object_item = jsonArray.getJSONObject(i);

                    String title = object_item.getString("title");
                    String content = object_item.getString("content");

                    RssChannel rssChannel = new RssChannel();
                    rssChannel.setTitle(title);
                    rssChannel.setContent(content);

                    arrayListRssChannelsStart.add(rssChannel);
                }
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            return arrayListRssChannelsStart;
        }

        @Override protected void onPostExecute(ArrayList<RssChannel> result) {
            super.onPostExecute(result);

            // Refreshes only the start list.
            mAdapterStart.notifyDataSetChanged();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Tag", "InfoFormacionFragment.onDestroy() has been called.");

        // The null checks cover a fragment destroyed before onCreateView assigned the tasks.
        // cancel(true) may interrupt a running task, and a cancelled task skips onPostExecute, so
        // no adapter or visibility update follows.
        if (jsonParseStart != null) {
            jsonParseStart.cancel(true);
        }

        if (jsonParseMedium != null) {
            jsonParseMedium.cancel(true);
        }

        if (jsonParsePro != null) {
            jsonParsePro.cancel(true);
        }
    }

    /**
     * Reads the two done flags from the named preferences. For each level already done, it hides
     * that level's test button and attaches a click listener that opens FormacionItemActivity for
     * that level. A false flag changes nothing, so this never relocks a level. It runs from
     * onCreateView and again after each successful test.
     */
    private void setInfoLevels() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                getString(R.string.pref_name), Context.MODE_PRIVATE);

        /*** Level Medium ***/

        boolean levelMediumDone = sharedPreferences.getBoolean(getString(R.string.pref_user_level_medium_done), false);
                if(levelMediumDone) {

                    linGoTestMedium.setVisibility(View.GONE);
                    recyclerViewMedium.setEnabled(true);
                    recyclerViewMedium.setClickable(true);


                    /*** Click ***/
                    recyclerViewMedium.addOnItemTouchListener(
                            new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // Same item intent as for the start list: the whole medium
                                    // list, the tapped position and the medium level, under
                                    // REQUEST_CODE_RUN_TEST.
                                    Bundle args = new Bundle();
                                    args.putSerializable("list", arrayListRssChannelsMedium);
                                    Intent intent = new Intent(getActivity(), FormacionItemActivity.class);
                                    intent.putExtra("extra", args);
                                    intent.putExtra("position", position);
                                    intent.putExtra("level", getString(R.string.pref_user_level_medium));

                                    startActivityForResult(intent, TabsActivity.REQUEST_CODE_RUN_TEST);
                                }
                            })
                    );
                }

        /*** Level Pro ***/

        boolean levelProDone = sharedPreferences.getBoolean(getString(R.string.pref_user_level_pro_done), false);
                if(levelProDone) {
                    linGoTestPro.setVisibility(View.GONE);
                    recyclerViewPro.setEnabled(true);
                    recyclerViewPro.setClickable(true);

                    /*** Click ***/
                    recyclerViewPro.addOnItemTouchListener(
                            new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // Pro version of the item intent: the whole pro list, the
                                    // tapped position and the pro level.
                                    Bundle args = new Bundle();
                                    args.putSerializable("list", arrayListRssChannelsPro);
                                    Intent intent = new Intent(getActivity(), FormacionItemActivity.class);
                                    intent.putExtra("extra", args);
                                    intent.putExtra("position", position);
                                    intent.putExtra("level", getString(R.string.pref_user_level_pro));

                                    startActivityForResult(intent, TabsActivity.REQUEST_CODE_RUN_TEST);
                                }
                            })
                    );
                }
    }

    /**
     * Only RESULT_OK is handled; any other result code falls through the switch with no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                // After a successful test, re-reading the done flags unlocks any level whose flag
                // the test set.
                if (requestCode == TabsActivity.REQUEST_CODE_TEST) {
                    setInfoLevels();
                } else if (requestCode == TabsActivity.REQUEST_CODE_RUN_TEST) {
                    // The level returned by the item screen decides what opens next. The flags are
                    // read now so that a test finished earlier is taken into account.
                    String level = data.getStringExtra("level");
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                            getString(R.string.pref_name), Context.MODE_PRIVATE);
                    boolean levelMediumDone = sharedPreferences.getBoolean(getString(R.string.pref_user_level_medium_done), false);
                    boolean levelProDone = sharedPreferences.getBoolean(getString(R.string.pref_user_level_pro_done), false);
                    Intent intent;
                    Bundle bundle;

                    // For the start level, FormacionItemActivity reopens at position 0 of the
                    // start list. For medium or pro, the done flag chooses between that level's
                    // test and its list at position 0. A level string matching none of the three
                    // opens nothing.
                    if(level.equals(getString(R.string.pref_user_level_start))) {
                        bundle = new Bundle();
                        bundle.putSerializable("list", arrayListRssChannelsStart);

                        intent = new Intent(getActivity(), FormacionItemActivity.class);
                        intent.putExtra("extra", bundle);
                        intent.putExtra("position", 0);
                        intent.putExtra("level", getString(R.string.pref_user_level_start));
                        startActivityForResult(intent, TabsActivity.REQUEST_CODE_RUN_TEST);
                    } else if (level.equals(getString(R.string.pref_user_level_medium))) {
                        if(!levelMediumDone){
                            // A locked medium level goes to its test, whose result returns under
                            // REQUEST_CODE_TEST and so leads to setInfoLevels.
                            intent = new Intent(getActivity(), TestActivity.class);
                            intent.putExtra("level", level);
                            startActivityForResult(intent, TabsActivity.REQUEST_CODE_TEST);
                        } else {
                            bundle = new Bundle();
                            bundle.putSerializable("list", arrayListRssChannelsMedium);

                            intent = new Intent(getActivity(), FormacionItemActivity.class);
                            intent.putExtra("extra", bundle);
                            intent.putExtra("position", 0);
                            intent.putExtra("level", getString(R.string.pref_user_level_medium));
                            startActivityForResult(intent, TabsActivity.REQUEST_CODE_RUN_TEST);
                        }
                    } else if (level.equals(getString(R.string.pref_user_level_pro))) {
                        if(!levelProDone){
                            // A locked pro level goes to its test in the same way; an unlocked one
                            // opens its first item below.
                            intent = new Intent(getActivity(), TestActivity.class);
                            intent.putExtra("level", level);
                            startActivityForResult(intent, TabsActivity.REQUEST_CODE_TEST);
                        } else {
                            bundle = new Bundle();
                            bundle.putSerializable("list", arrayListRssChannelsPro);

                            intent = new Intent(getActivity(), FormacionItemActivity.class);
                            intent.putExtra("extra", bundle);
                            intent.putExtra("position", 0);
                            intent.putExtra("level", getString(R.string.pref_user_level_pro));
                            startActivityForResult(intent, TabsActivity.REQUEST_CODE_RUN_TEST);
                        }
                    }
                }
                break;
            }
        }
    }
}
