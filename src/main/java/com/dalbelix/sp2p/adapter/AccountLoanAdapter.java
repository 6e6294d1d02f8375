/*
 * Binds the user's loans to the same expandable row layout the invest list uses. The title toggles
 * a detail panel, and the bill counter toggles a nested list of repayment bills. Both flags are
 * stored on each MyLoanInfo entity; click handlers flip them and call notifyDataSetChanged, and
 * getView re-applies them for every row. Bills are fetched by bid id in loadingBill, cached in
 * sparseArray by position and reattached on each bind. setInitStatus(true) makes row 0 open its
 * detail panel on its next bind.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.LoanBillDetailsActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLoanAdapter extends BaseP2pAdapter<MyLoanInfo> {
	
	/**
	 * Caches loaded repayment bills by row position. An absent key is what triggers a fetch when
	 * the bill counter is tapped.
	 */
	SparseArray<List<LoanBillInfo>> sparseArray = new SparseArray<>();
	/**
	 * One-shot flag from setInitStatus, cleared as soon as row 0 has been expanded.
	 */
	private boolean isInit;
	
	public AccountLoanAdapter(Context ct, List<MyLoanInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only for a fresh row. Recycled views get all text, visibility and listeners
		// overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_assert_bids, parent, false);
		}
		
		final MyLoanInfo entity = list.get(position);
		final ImageView arrowTopImg = ViewHolderUtil.get(convertView, R.id.arrowTopImg);
		final ImageView arrowBottomImg = ViewHolderUtil.get(convertView, R.id.arrowBottomImg);
		final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
		final ListViewForScrollView expandList = ViewHolderUtil.get(convertView, R.id.bill_list);
		final TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
		final TextView tvBillCount = ViewHolderUtil.get(convertView, R.id.tvBillCount);
		final TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
		final TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
		final TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
		final TextView repaymentTypeTxt = ViewHolderUtil.get(convertView, R.id.repayment_type_txt);
		final TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
		final TextView statusTxt = ViewHolderUtil.get(convertView, R.id.status_txt);
		final TextView contractTxt = ViewHolderUtil.get(convertView, R.id.contract_txt);
		final TextView tvTransfer = ViewHolderUtil.get(convertView, R.id.tvTransfer);
		
		// The shared layout carries a transfer button that this list never uses, so it is hidden
		// on every bind.
		tvTransfer.setVisibility(View.GONE);
		tvTitle.setText(entity.getBidNo()+" "+entity.getTitle());
		amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
		aprTxt.setText(StringUtils.formatDouble2(entity.getApr()) + "%");
		periodTxt.setText(entity.getPeriod() + entity.getPeriodUnit());
		repaymentTypeTxt.setText(entity.getRepaymentType());
		// A release time of 0 counts as unset and shows a dash placeholder. Any other value is a
		// long passed straight to TimeUtils.getTime.
		timeTxt.setText(entity.getReleaseTime() == 0 ? "- - - -" : TimeUtils.getTime(entity.getReleaseTime()));
		statusTxt.setText(entity.getStatusStr());
		// The contract link is enabled only for status codes 4 and 5.
		contractTxt.setEnabled(entity.getStatus() == 4 || entity.getStatus() == 5);
		// Shows paid over total repayment bills; for example, 2 of 6 appears as the bill label
		// followed by 2/6.
		tvBillCount.setText(ct.getString(R.string.bill) + entity.has_repayment_bill + "/" + entity.total_repayment_bill);
		
		// Consumes isInit on row 0's bind, so the automatic expansion happens once per
		// setInitStatus(true).
		if (isInit && position == 0) {
			entity.isTopExpand = true;
			isInit = false;
		}
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes both panels on all other rows so that only one row is open at a time.
				// indexOf matches by equals and returns the first hit.
				for (MyLoanInfo ent : list) {
					if (list.indexOf(ent) != position) {
						ent.isTopExpand = false;
						ent.isBottomExpand = false;
					}
				}
				// Updates this row's panel at once. The redraw that follows applies the cleared
				// flags to the other rows.
				entity.isTopExpand = !entity.isTopExpand;
				lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
				arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
				notifyDataSetChanged();
			}
		});
		
		// Re-applies the stored panel state on every bind so a recycled view matches its new
		// position.
		lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
		arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
		
		
		// Reattaches cached bills, or none while this row has none, because a recycled view may
		// still show another row's list.
		if (sparseArray.get(position) != null) {
			LoanBillAdapter adapter = new LoanBillAdapter(ct, sparseArray.get(position));
			expandList.setAdapter(adapter);
		} else {
			expandList.setAdapter(null);
		}
		tvBillCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (MyLoanInfo ent : list) {
					if (list.indexOf(ent) != position) {
						ent.isTopExpand = false;
						ent.isBottomExpand = false;
					}
				}
				// Flips the bill-list flag and fetches bills only when none are cached for this
				// position. The adapter is attached later, by the fetch callback.
				entity.isBottomExpand = !entity.isBottomExpand;
				expandList.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
				arrowBottomImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
				if (sparseArray.get(position) == null) {
					loadingBill(position, expandList);
				}
				notifyDataSetChanged();
			}
		});
		
		// Visibility and arrow come from isBottomExpand on every bind, which is where the counter
		// toggle actually shows after the redraw.
		arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
		expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);
		
		expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int subPos, long id) {
				// Reads from the cached list backing the attached LoanBillAdapter. A null entry
				// opens nothing, and a present one passes its signed bill id and bid id to the
				// details screen.
				LoanBillInfo loanBillInfo = sparseArray.get(position).get(subPos);
				if (loanBillInfo != null) {
					Map<String,Object> map = new HashMap<>();
					map.put("billIdSign", loanBillInfo.getBillIdSign());
					map.put("bidId",loanBillInfo.getBidId());
					UiManager.switcher(ct, map, LoanBillDetailsActivity.class);
				}
			}
		});
		
		contractTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,Object> map = new HashMap<>();
				map.put("title", BaseApplication.getInstance().getString(R.string.contract));
				map.put( "bidId", entity.getBidId());
				// Type "1" with an empty investId is sent, where the invest list sends type "2"
				// with a signed invest id. Here the contract is identified by bid id alone.
				map.put("type", "1");
				map.put("investId","" );
				UiManager.switcher(ct, map, WebView2Activity.class);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Set to true before the first draw to expand row 0's detail panel once.
	 */
	public void setInitStatus(boolean init) {
		isInit = init;
	}
	
	
	/**
	 * Fetches one loan's repayment bills by bid id. Only a records array that parses to a non-null
	 * list is cached, attached to the given list view and followed by a redraw. Otherwise the
	 * cache stays empty, so a later counter tap requests again.
	 */
	private void loadingBill(final int position, final ListViewForScrollView expandList) {
		MyLoanInfo myLoanInfo = list.get(position);
		
		LoginManager.isLogin(ct);
		final Map<String,String> map = new HashMap<>();
		map.put("OPT", "234");
		map.put("bidId",myLoanInfo.getBidId());
		map.put("userId",BaseApplication.getInstance().getUserId_2());
		
		NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				JSONArray array = obj.optJSONArray("records");
				if (array != null) {
					List<LoanBillInfo> assertBillList = FastJsonUtils.getBeans(array.toString(), LoanBillInfo.class);
					if (assertBillList != null) {
						sparseArray.put(position, assertBillList);
						LoanBillAdapter adapter = new LoanBillAdapter(ct, assertBillList);
						expandList.setAdapter(adapter);
						notifyDataSetChanged();
					}
				}
			}
		}, null);
	}

}
