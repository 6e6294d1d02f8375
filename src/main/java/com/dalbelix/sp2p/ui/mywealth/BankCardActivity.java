/*
 * Lists the user's bank cards, with a footer row that starts card binding through WebDataManager.
 * The list is reloaded in onResume, so it refreshes each time the screen comes back to the
 * foreground. It is also reloaded after a successful binding result. Each load replaces the
 * adapter with a new one built from the response's records.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BankCardAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡
 */
public class BankCardActivity extends BaseActivity {

	private ListView mBankCardListView;
	private List<BankCardInfo> bankCardInfoList;
	private View mListFootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_bank_card);
		setupView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadingData();
	}
	
	/**
	 * 初始化视图
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.bank_card);
		mBankCardListView = find(R.id.bank_card_listview);
		// The footer is inflated without a parent and added only once, from onCreate, so repeated
		// reloads never duplicate it.
		mListFootView = inflater.inflate(R.layout.bank_card_listview_foot_view, null);
		mListFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebDataManager.bidBankCard(context);
			}
		});
		mBankCardListView.addFooterView(mListFootView);
	}
	
	private void loadingData() {
		// The login check runs before each request is built.
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "221");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(BankCardActivity.this, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				JSONArray jsonArray = obj.optJSONArray("records");
				// When the response has no records array, the adapter from the previous load stays
				// in place.
				if (jsonArray != null) {
					bankCardInfoList = FastJsonUtils.getBeans(jsonArray.toString(), BankCardInfo.class);
					if (bankCardInfoList != null) {
						// A new adapter is set for every response instead of updating the old one,
						// so the list always matches the latest records.
						mBankCardListView.setAdapter(new BankCardAdapter(context, bankCardInfoList));
					}
				}
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that come back without an Intent are ignored, even when resultCode is 1.
		if (data == null) {
			return;
		}
		// Only resultCode 1 counts as success. Request 104 also reloads the cards so the new one
		// appears, while request 102 only shows a toast.
		if (resultCode == 1) {
			switch (requestCode) {
			case 102:{
				// 开户返回
				T.showToast(context, "开户成功");
				break;
			}
			case 104:{
				// 绑卡返回
				T.showToast(context, "绑卡成功");
				loadingData();
				break;
			}
			default:
				break;
			}
		}
	}
}
