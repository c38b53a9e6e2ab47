/*
 * Builds a read-only summary of one finished deal, which arrives in the fragment arguments under
 * SimulatorActivity.EXTRA_DEAL. onCreateView inflates the layout, sets every title label from
 * Translate, then writes the pair, stake and multiplier, the direction, the open and close times
 * and prices, a fixed zero commission and a colored profit. Nothing is stored, listened for or
 * written back, so each creation builds the view once from the Deal.
 */
package renvirio.money.app.ui.simulatorv2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import renvirio.money.app.R;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.Translate;

/**
 * Details of a closed deal: direction, open and close dates and prices, profit.
 */
public class SimulatorAlreadyClosedDeal extends Fragment {

    /**
     * Kept empty and public because the framework recreates fragments through it; the deal
     * therefore comes from getArguments, not from constructor parameters.
     */
    public SimulatorAlreadyClosedDeal() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simulator_already_closed_deal, container, false);

        // Precondition: the arguments exist and hold a Deal under EXTRA_DEAL. Without arguments,
        // getArguments returns null and the next calls fail.
        Deal deal = getArguments().getParcelable(SimulatorActivity.EXTRA_DEAL);
        Translate translate = new Translate(getActivity());

        ((TextView) rootView.findViewById(R.id.textInfoAboutDeal)).setText(translate.getSimulator_info_about_deal());
        ((TextView) rootView.findViewById(R.id.textDirectionTitle)).setText(translate.getSimulator_closed_deal_info_direction());
        ((TextView) rootView.findViewById(R.id.textDateOpenedTitle)).setText(translate.getSimulator_closed_deal_info_date_opened());
        ((TextView) rootView.findViewById(R.id.textDateClosedTitle)).setText(translate.getSimulator_closed_deal_info_date_closed());
        ((TextView) rootView.findViewById(R.id.textPriceOpenedTitle)).setText(translate.getSimulator_closed_deal_info_price_opened());
        ((TextView) rootView.findViewById(R.id.textPriceClosedTitle)).setText(translate.getSimulator_closed_deal_info_price_closed());
        ((TextView) rootView.findViewById(R.id.textProfitTitle)).setText(translate.getSimulator_closed_deal_info_getting_profit());
        ((TextView) rootView.findViewById(R.id.textCommissionTitle)).setText(translate.getSimulator_closed_deal_info_commission_for_perform_deal());

        // For first currency EUR and second USD, the large text shows "EURUSD" and the small one
        // shows "EUR/USD".
        String pair = deal.getPairCurrency().getFirstCurrency() + "/" + deal.getPairCurrency().getSecondCurrency();
        ((TextView) rootView.findViewById(R.id.textCurrencyBig)).setText(pair.replace("/", ""));
        ((TextView) rootView.findViewById(R.id.textCurrencySmall)).setText(pair);
        ((TextView) rootView.findViewById(R.id.textSummaMultiplier)).setText("$" + deal.getSum() + ", ×" + deal.getMultiplier());

        ImageView imageArrow = (ImageView) rootView.findViewById(R.id.imageArrow);
        TextView textDirection = (TextView) rootView.findViewById(R.id.textDirection);
        // Only TYPE_DEAL_DOWN shows the down arrow and text; any other direction value shows up.
        // getDirection must not return null, since equals is called on it.
        if (deal.getDirection().equals(SimulatorActivity.TYPE_DEAL_DOWN)) {
            imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
            textDirection.setText(translate.getSimulator_down());
        } else {
            imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
            textDirection.setText(translate.getSimulator_up());
        }

        // Timestamps are read as epoch milliseconds and shown in the device's default time zone as
        // day-month-year hours:minutes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        ((TextView) rootView.findViewById(R.id.textDateOpened)).setText(dateFormat.format(new Date(deal.getTimestampOpenDeal())));
        ((TextView) rootView.findViewById(R.id.textDateClosed)).setText(dateFormat.format(new Date(deal.getTimestampCloseDeal())));
        ((TextView) rootView.findViewById(R.id.textPriceOpened)).setText(String.valueOf(deal.getOpenPrice()));
        ((TextView) rootView.findViewById(R.id.textPriceClosed)).setText(String.valueOf(deal.getClosePrice()));
        // The simulator charges no commission.
        ((TextView) rootView.findViewById(R.id.textCommission)).setText("$0.00");

        // Profit formatted as in the deal lists: "+$1.50" green, "-$1.50" red, "$0.00" white.
        TextView textProfit = (TextView) rootView.findViewById(R.id.textProfit);
        // Only an exact zero is shown white. Trace: 1.5 gives "+$1.50", and -1.5 is negated to 1.5
        // and gives "-$1.50". A profit of 0.001 rounds to "+$0.00" but stays green. Locale.US
        // keeps the decimal separator a dot on every device.
        double profit = deal.getProfit();
        if (profit == 0) {
            textProfit.setText("$0.00");
            textProfit.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (profit > 0) {
            textProfit.setText("+$" + String.format(Locale.US, "%.2f", profit));
            textProfit.setTextColor(Color.parseColor("#53A642"));
        } else {
            textProfit.setText("-$" + String.format(Locale.US, "%.2f", profit * -1.0));
            textProfit.setTextColor(Color.parseColor("#E64545"));
        }

        return rootView;
    }
}
