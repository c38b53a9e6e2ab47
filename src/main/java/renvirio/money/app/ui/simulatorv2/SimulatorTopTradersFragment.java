/*
 * Builds the simulator's profile and leaderboard tab. onCreateView inflates the data-bound layout,
 * fills the user's own figures at once from the local database and shows the Facebook name. It
 * then starts a one-shot Firebase read of top_traders while a loader overlay is visible. The
 * read's callback splits the traders into a top list of up to three and the rest, fills the two
 * RecyclerViews and hides the loader. The binding field is used by every step and cleared in
 * onDestroyView, so the asynchronous callbacks test it before touching views. Login results come
 * in through onActivityResult and go to the CallbackManager registered on the login button.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.adapter.ListAdapterTopPlayers;
import renvirio.money.app.databinding.ActivityProfileBinding;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.Translate;

/**
 * Top traders tab: the user's own figures from the database, the Facebook login button and the
 * leaderboard of top_traders ordered by capital, the first three in big rows.
 */
public class SimulatorTopTradersFragment extends Fragment {

    /**
     * Tag for the debug logs of login and database errors.
     */
    private static final String TAG = "myLogs";

    /**
     * Null after onDestroyView until the next onCreateView, which is what the Firebase callbacks
     * test for.
     */
    private ActivityProfileBinding binding;
    /**
     * Created in onCreateView and read in onActivityResult to hand login results to the button's
     * callback.
     */
    private CallbackManager callbackManager;
    /**
     * Localized labels, bound into the layout and also used by showUserName for the fallback name.
     */
    private Translate mTranslate;

    public SimulatorTopTradersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_profile, container, false);
        View rootView = binding.getRoot();

        mTranslate = new Translate(getActivity());
        binding.setTranslate(mTranslate);

        // The layout's own toolbar is not used: the title goes into the activity's toolbar
        binding.mToolbar.setVisibility(View.GONE);
        ((SimulatorActivity) getActivity()).setTitleToolbar(mTranslate.getProfile());

        // The local figures are filled before the network read starts, so they do not wait for it.
        showUserInfo();

        // Start trading: back to the chart section
        binding.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SimulatorActivity) getActivity()).checkedBottomNavigationView();
            }
        });

        // The login result reaches the activity, which forwards it to onActivityResult below
        callbackManager = CallbackManager.Factory.create();
        binding.loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showUserName();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "facebook login error: " + error.getMessage());
            }
        });
        // Called once directly so that a login from an earlier session shows its name without a
        // new login.
        showUserName();

        binding.recyclerViewTop3Players.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerViewTopOtherPlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, both lists move with the page instead of scrolling on their
        // own.
        binding.recyclerViewTop3Players.setNestedScrollingEnabled(false);
        binding.recyclerViewTopOtherPlayers.setNestedScrollingEnabled(false);

        binding.viewGif.setImageResource(R.drawable.loader);
        // The overlay stays up until one of the two Firebase callbacks hides it.
        binding.linLoader.setVisibility(View.VISIBLE);
        loadTopTraders();

        return rootView;
    }

    /**
     * Capital (free balance, stakes and current profit), profit of closed deals, free balance and
     * the count of open and closed deals.
     */
    private void showUserInfo() {
        DBHelper dbHelper = DBHelper.getInstance(getActivity());
        float balance = dbHelper.getBalance();
        ArrayList<Deal> openDeals = dbHelper.getArrayListOpenDeals();
        ArrayList<Deal> closedDeals = dbHelper.getArrayListClosedDeals();

        double profitOfDeals = 0;
        for (Deal deal : closedDeals) {
            profitOfDeals += deal.getProfit();
        }
        // Capital adds the free balance, the stakes still in open deals and their current profit;
        // for example 900 + 100 + 15.5 gives $1015.50.
        double capital = balance + dbHelper.getSumOfCurrentInvestedSum() + dbHelper.getSumOfCurrentProfit();

        binding.textCapital.setText("$" + String.format(Locale.US, "%.2f", capital));
        // A negative sum gets its sign before the dollar mark, so -12.5 shows as -$12.50;
        // Locale.US keeps a dot as the decimal separator.
        if (profitOfDeals >= 0) {
            binding.textProfit.setText("$" + String.format(Locale.US, "%.2f", profitOfDeals));
        } else {
            binding.textProfit.setText("-$" + String.format(Locale.US, "%.2f", profitOfDeals * -1.0));
        }
        binding.textMoney.setText("$" + String.format(Locale.US, "%.2f", balance));
        binding.textAllTransaction.setText(String.valueOf(openDeals.size() + closedDeals.size()));
    }

    /**
     * The Facebook name once logged in, else the "you" label.
     */
    private void showUserName() {
        // Null while nobody is logged in through Facebook.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && profile.getName() != null) {
            binding.textYou.setText(profile.getName());
        } else {
            binding.textYou.setText(mTranslate.getProfile_you());
        }
    }

    /**
     * Reads every trader once. The query gives ascending capital, so the list is reversed to put
     * the richest first.
     */
    private void loadTopTraders() {
        // A single-value read, so the list is fetched once per view creation and does not update
        // live.
        FirebaseDatabase.getInstance().getReference("top_traders").orderByChild("capital")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The view may be gone when the answer comes
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        // Children are copied into a list because they arrive in query order and
                        // must be reversed.
                        ArrayList<DataSnapshot> players = new ArrayList<>();
                        for (DataSnapshot player : dataSnapshot.getChildren()) {
                            players.add(player);
                        }
                        Collections.reverse(players);

                        // With 5 traders countTop is 3, so the top list gets indexes 0 to 2 and
                        // the others 3 and 4; with 2 traders the others get the empty range 2 to
                        // 2; with none both lists are empty.
                        int countTop = Math.min(3, players.size());
                        // new ArrayList copies the subList views, so each adapter holds a list of
                        // its own.
                        ArrayList<DataSnapshot> top3Players = new ArrayList<>(players.subList(0, countTop));
                        ArrayList<DataSnapshot> otherPlayers = new ArrayList<>(players.subList(countTop, players.size()));

                        binding.recyclerViewTop3Players.setAdapter(new ListAdapterTopPlayers(getActivity(), top3Players, 1, true));
                        // The other list's adapter gets countTop + 1 where the top list's gets 1;
                        // with five traders that is 4.
                        binding.recyclerViewTopOtherPlayers.setAdapter(new ListAdapterTopPlayers(getActivity(), otherPlayers, countTop + 1, false));

                        binding.textNumberOfTopPlayers.setText(String.valueOf(players.size()));
                        // The current device date, formatted dd.MM.yyyy.
                        binding.textDayOfTopPlayers.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date()));

                        binding.linLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.d(TAG, "top traders error: " + databaseError.getMessage());
                        // The view may already be destroyed, so the loader is hidden only while
                        // the binding exists.
                        if (binding != null) {
                            binding.linLoader.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views so that callbacks arriving later see null and stop.
        binding = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the CallbackManager, which then calls onSuccess, onCancel or
        // onError on the button's callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
