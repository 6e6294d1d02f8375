/*
 * Shows the user's messages in a pull-to-refresh list that is fetched page by page with OPT 252.
 * Both pull gestures share currPage: pulling down clears the list and reloads page 1, and pulling
 * up asks for the next page. Each reply goes to updateView, which builds the adapter on the first
 * data and appends to it after that.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MessageAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MessageInfo;
import com.dalbelix.sp2p.manager.LoginManager;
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

public class MessageActivity extends BaseActivity {
	private PullToRefreshListView mMessageListView;
	private MessageAdapter adapter;
	private List<MessageInfo> messageInfos;
	/**
	 * One-based page counter sent as currPage. pageSize is both the request size and the threshold
	 * for a full page.
	 */
	private int currPage = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);
		setupView();
		loadingData(1);
	}

	private void setupView() {
		titleManager.setLeftImg(R.drawable.back);
		titleManager.setLeftTxt(R.string.back);
		titleManager.setTitleTxt(R.string.message);
		mMessageListView = find(R.id.app_pulltorefreshlistView);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		mMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (messageInfos != null) {
					// The list is cleared rather than set to null, so the page-1 reply takes the
					// append branch in updateView instead of building a new adapter.
					messageInfos.clear();
				}
				currPage = 1;
				loadingData(currPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currPage++;
				loadingData(currPage);
			}
		});
	}

	private void loadingData(int currentPage) {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "252");
		map.put("userId", app.getUserId_2());
		map.put("currPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// The refresh indicator stops before parsing, so it does not keep spinning when
				// updateView throws.
				mMessageListView.onRefreshComplete();
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	private void updateView(JSONObject obj) throws JSONException {
		JSONArray array = obj.optJSONArray("records");
		// A page shorter than pageSize means there are no further pages, so pull-up is turned off.
		// With pageSize 10, 7 records give PULL_FROM_START and 10 records give BOTH.
		mMessageListView.setMode(array == null || array.length() < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		RelativeLayout blankLayout = find(R.id.blank_layout);
		// The empty placeholder appears only when nothing has been loaded yet. After a pull-down
		// refresh messageInfos is an empty but non-null list, so an empty reply then leaves the
		// empty list visible.
		if ((array == null || array.length() == 0) && messageInfos == null) {
			blankLayout.setVisibility(View.VISIBLE);
			mMessageListView.setVisibility(View.GONE);
		} else {
			blankLayout.setVisibility(View.GONE);
			mMessageListView.setVisibility(View.VISIBLE);
			if (messageInfos == null) {
				messageInfos = FastJsonUtils.getBeans(array.toString(), MessageInfo.class);
				if (messageInfos != null) {
					adapter = new MessageAdapter(context, messageInfos);
					mMessageListView.setAdapter(adapter);
				}
			} else if (array != null) {
				List<MessageInfo> moreData = FastJsonUtils.getBeans(array.toString(), MessageInfo.class);
				if(moreData != null){
					adapter.addData(moreData);
				}
			}
			// Result 1 is set whenever the list branch runs, including for an empty later page.
			MessageActivity.this.setResult(1);
		}
	}
}
