/*
 * Binds each FinancialInfo product to a row with bid number and title, annual rate, period,
 * remaining amount, purchase progress and a buy button. The button state follows a fixed priority:
 * pre-release first, then status 1 as buyable, otherwise sold out. Tapping the button opens
 * BidInfoActivity through UiManager, passing the bid's signed id under "bidId".
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialAdapter extends BaseP2pAdapter {

    public FinancialAdapter(Activity ct, List<FinancialInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The item is read before any inflation, so position must be inside the list.
        final FinancialInfo financialInfo = (FinancialInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_finacial, null);
        }
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
        TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
        TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
        TextView availableBalanceTxt = ViewHolderUtil.get(convertView, R.id.available_balance_txt);
        ProgressBar purchaseProgress = ViewHolderUtil.get(convertView, R.id.purchase_progress);
        Button buyBtn = ViewHolderUtil.get(convertView, R.id.buy);

        titleTxt.setText(financialInfo.getBidNo() + " " + financialInfo.getTitle());
        aprTxt.setText(financialInfo.getApr() + "%");
        periodTxt.setText(financialInfo.getPeriod() + financialInfo.getPeriodUnit());
        // Remaining amount is total minus invested: 10000 and 2500 pass 7500 to setAmount.
        availableBalanceTxt.setText(StringUtils.setAmount(financialInfo.getAmount() - financialInfo.getHasInvestedAmount()));
        // The loan schedule value is used directly as progress, so it must lie in the bar's range.
        purchaseProgress.setProgress(financialInfo.getLoanSchedule());
        // Pre-release wins even when status is 1, showing "预发售" on a disabled button.
        if(financialInfo.isPreRelease()){
            buyBtn.setText("预发售");
            buyBtn.setEnabled(false);
        }else if (financialInfo.getStatus() == 1) {
            buyBtn.setEnabled(true);
            buyBtn.setText("立即购买");
        } else {
            buyBtn.setText("已售罄");
            buyBtn.setEnabled(false);
        }
        // Set on every bind so a recycled view's listener carries this row's item; it fires only
        // while the button is enabled.
        buyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("bidId", financialInfo.getBidIdSign());
                // The cast holds because the constructor only accepts an Activity.
                UiManager.switcher((Activity) ct, map, BidInfoActivity.class, 0);
            }
        });
        return convertView;
    }

}
