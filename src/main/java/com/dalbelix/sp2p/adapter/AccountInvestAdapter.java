/*
 * Binds the user's investments to expandable rows. Tapping the title opens a detail panel, and
 * tapping the bill counter opens a nested list of repayment bills. Expansion state lives on each
 * MyInvestInfo entity as isTopExpand and isBottomExpand. Click handlers flip those flags and call
 * notifyDataSetChanged, and getView rebuilds every row from them. loadingBill fetches a row's
 * bills once and caches them in sparseArray by position, and getView reattaches the cached bills
 * on every redraw. Calling setInitStatus(true) before the first draw opens row 0's detail panel
 * once.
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
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.entites.MyInvestInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.InvestBillDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.PubTransferActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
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

public class AccountInvestAdapter extends BaseP2pAdapter<MyInvestInfo> {
	
	/**
	 * Caches fetched bill lists keyed by row position. A missing key means the bills were never
	 * loaded, and that is what makes the bill-counter click start a request. Entries stay tied to
	 * the index they were loaded for.
	 */
	SparseArray<List<InvestBillInfo>> sparseArray = new SparseArray<>();
	/**
	 * One-shot flag set by setInitStatus. The first getView for position 0 consumes it by
	 * expanding that row and then clearing it.
	 */
	private boolean isInit;
	
	
	public AccountInvestAdapter(Context ct, List<MyInvestInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered. The bindings below overwrite text,
		// visibility and listeners, so values from the view's previous position are replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_assert_bids, parent, false);
		}
		
		final MyInvestInfo entity = list.get(position);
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
		
		tvTitle.setText(entity.getBidNo()+ " "+ entity.getTitle());
		amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
		aprTxt.setText(StringUtils.formatDouble2(entity.getApr()) + "%");
		periodTxt.setText(entity.getPeriod() + entity.getPeriodUnit());
		repaymentTypeTxt.setText(entity.getRepaymentType());
		// A null release time shows an empty string instead of calling getTime on null.
		timeTxt.setText(entity.getReleaseTime() == null ? "" : TimeUtils.getTime(entity.getReleaseTime().getTime()));
		statusTxt.setText(entity.getStatusStr());
		// The contract link is enabled only for status codes 4 and 5, and stays disabled for every
		// other code.
		contractTxt.setEnabled(entity.getStatus() == 4 || entity.getStatus() == 5);
		// Shows repaid over total bills; for example, 3 repaid of 12 renders as the bill label
		// followed by 3/12.
		tvBillCount.setText(ct.getString(R.string.bill) + entity.alreadRepay + "/" + entity.totalPay);
		
		// Runs only while isInit is true, so row 0 is expanded once per setInitStatus(true) call
		// rather than on every redraw.
		if (isInit && position == 0) {
			entity.isTopExpand = true;
			isInit = false;
		}
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collapses both panels on every other row so that only the tapped row stays open.
				// Rows are matched with indexOf, which compares by equals and returns the first
				// match.
				for (MyInvestInfo ent : list) {
					if (list.indexOf(ent) != position) {
						ent.isTopExpand = false;
						ent.isBottomExpand = false;
					}
				}
				// Applies the new visibility to this row immediately. notifyDataSetChanged then
				// redraws the other rows with their flags cleared.
				entity.isTopExpand = !entity.isTopExpand;
				lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
				arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
				notifyDataSetChanged();
			}
		});
		
		// Restores the panel state from the entity on every bind, which keeps a recycled view
		// showing the right state for its new position.
		lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
		arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
		
		// Rebinds the cached bills, or none while this row has none, because convertView may have
		// held another row's adapter.
		if (sparseArray.get(position) != null) {
			InvestBillAdapter adapter = new InvestBillAdapter(ct, sparseArray.get(position));
			expandList.setAdapter(adapter);
		} else {
			expandList.setAdapter(null);
		}
		
		tvBillCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (MyInvestInfo ent : list) {
					if (list.indexOf(ent) != position) {
						ent.isTopExpand = false;
						ent.isBottomExpand = false;
					}
				}
				// Flips the bill-list flag and starts a fetch only when this position has no
				// cached bills. The list is filled later, in the fetch callback.
				entity.isBottomExpand = !entity.isBottomExpand;
				expandList.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
				arrowBottomImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
				if (sparseArray.get(position) == null) {
					loadingBill(position, expandList);
				}
				notifyDataSetChanged();
			}
		});
		
		// Re-derives the bill arrow and list visibility from isBottomExpand, so the toggle above
		// takes effect here after notifyDataSetChanged.
		arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
		expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);
		
		expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int subPos, long id) {
				// subPos indexes this position's cached list, the same list given to the attached
				// InvestBillAdapter. The bill's invest id and bid id are passed to the details
				// screen.
				InvestBillInfo billInfo = sparseArray.get(position).get(subPos);
				Map<String,Object> map = new HashMap<>();
				map.put("billInvestId", billInfo.getBillInvestId());
				map.put("bidId",billInfo.getBidId());
				UiManager.switcher(ct, map, InvestBillDetailsActivity.class);
			}
		});
		
		contractTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,Object> map = new HashMap<>();
				map.put("title", BaseApplication.getInstance().getString(R.string.contract));
				map.put( "bidId", entity.getBidId());
				map.put("type", "2");
				// The invest id is signed with EncryptUtil.addSign under "invest", the same
				// signing the bill request uses. Type is sent as "2", where the loan list sends
				// "1".
				map.put("investId",EncryptUtil.addSign(entity.getInvestId(),"invest") );
				UiManager.switcher(ct, map, WebView2Activity.class);
			}
		});
		
		tvTransfer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, Object> _map = new HashMap<>();
				_map.put("investId", String.valueOf(entity.getInvestId()));
				UiManager.switcher(ct, _map, PubTransferActivity.class);
			}
		});
		
		// Transfer is enabled only when the entity's canBeTransed flag is set.
		tvTransfer.setEnabled(entity.canBeTransed);
		
		return convertView;
	}
	
	/**
	 * Pass true before the list first draws to have row 0 open its detail panel. The getView call
	 * for that row consumes the flag.
	 */
	public void setInitStatus(boolean init) {
		isInit = init;
	}
	
	/**
	 * Requests bills for one investment with a signed invest id. Only a response with a billList
	 * array that parses to a non-null list is cached under position, attached to the given list
	 * view and followed by a redraw. Any other response leaves the cache empty, so the next
	 * counter tap requests again.
	 */
	private void loadingBill(final int position, final ListViewForScrollView expandList) {
		MyInvestInfo myInvestInfo = list.get(position);
		
		final Map<String,String> map = new HashMap<>();
		map.put("OPT", "232");
		map.put("investId", EncryptUtil.addSign(myInvestInfo.getInvestId(),"invest"));
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		
		NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				JSONArray array = obj.optJSONArray("billList");
				if (array != null) {
					List<InvestBillInfo> assertBillList = FastJsonUtils.getBeans(array.toString(), InvestBillInfo.class);
					if (assertBillList != null) {
						sparseArray.put(position, assertBillList);
						InvestBillAdapter adapter = new InvestBillAdapter(ct, assertBillList);
						expandList.setAdapter(adapter);
						notifyDataSetChanged();
					}
				}
			}
		}, null);
	}

}
