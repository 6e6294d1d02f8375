/*
 * Lists the user's transactions page by page and opens the details screen for a tapped row.
 * loadingData requests one page (OPT 241, 10 rows). updateView sets the pull mode and shows the
 * blank layout while nothing has loaded. It then either builds the list and adapter from the first
 * non-empty page or appends later pages through the adapter. transactionInfoList is null until
 * that first page, and the click handler and refresh listener both use it.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.TransactionRecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录 
 */
public class TransactionRecordsActivity extends BaseActivity {
	
	private PullToRefreshListView transactionListView;
	private TransactionRecordsAdapter adapter;
	/**
	 * Null until the first non-empty page; updateView uses that null to choose between creating
	 * the adapter and appending.
	 */
	private List<TransactionInfo> transactionInfoList;
	private int pageSize = 10;
	private int currPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);
		setupView();
		loadingData(1);
	}
	
	/**
	 * 初始化
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt(R.string.transaction_records);
		
		// 初始化业务列表
		transactionListView = find(R.id.app_pulltorefreshlistView);
		transactionListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = new HashMap<String, Object>();
				// position - 1 maps the tapped row to the list index, since the ListView's first
				// row comes before the records.
				map.put("transactionInfo", transactionInfoList.get(position - 1));
				UiManager.switcher(context, map, TransactionDetailsActivity.class);
			}
		});
		transactionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Before a list exists, pulling retries the first page.
				if (transactionInfoList != null) {
					// The list is cleared in place rather than set to null, so the page-1 response
					// is appended through adapter.addData instead of building a new adapter.
					transactionInfoList.clear();
				}
				currPage = 1;
				loadingData(currPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				++currPage;
				loadingData(currPage);
			}
		});
	}
	
	/**
	 * 载入数据
	 */
	private void loadingData(int currentPage) {

        //确认是否登录，未登录就启动登录页面
        LoginManager.isLogin(this);

		Map<String,String> map = new HashMap<String, String>();
		map.put("OPT", "241");
		map.put("userId", app.getUserId_2());
		map.put("currPage", "" + currentPage);
		map.put("pageSize", "" + pageSize);
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// The refresh indicator stops before parsing, so it ends even when updateView
				// throws a JSONException.
				transactionListView.onRefreshComplete();
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}
	
	/**
	 * 更新视图
	 * @param obj
	 */
	private void updateView(JSONObject obj) throws JSONException {
		JSONArray array = obj.optJSONArray("records");
		// Example: 10 records gives BOTH, which allows pulling up for the next page; 4 records or
		// none gives PULL_FROM_START.
		transactionListView.setMode(array != null && array.length() >= pageSize ? 
				PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		
		RelativeLayout blankLayout = find(R.id.blank_layout);
		// The blank layout appears only while nothing has loaded; once a list exists, an empty
		// page keeps the list on screen.
		if ((array == null || array.length() == 0) && transactionInfoList == null) {
			blankLayout.setVisibility(View.VISIBLE);
			transactionListView.setVisibility(View.GONE);
		} else {
			blankLayout.setVisibility(View.GONE);
			transactionListView.setVisibility(View.VISIBLE);
			
			if (transactionInfoList == null) {
				// array is non-empty here, because the first branch handled the null and empty
				// cases while the list was still null.
				transactionInfoList = FastJsonUtils.getBeans(array.toString(), TransactionInfo.class);
				if (transactionInfoList != null) {
					adapter = new TransactionRecordsAdapter(context, transactionInfoList);
					transactionListView.getRefreshableView().setAdapter(adapter);
				}
			} else if (array != null) {
				// A page without a records array adds nothing.
				List<TransactionInfo> moreData = FastJsonUtils.getBeans(array.toString(), TransactionInfo.class);
				if (moreData != null) {
					adapter.addData(moreData);
				}
			}
		}
	}
}
