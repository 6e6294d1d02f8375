/*
 * Lists the user's red packets with pull-down refresh only. loadingData fetches the whole set with
 * OPT 541, without paging. updateView shows a blank layout when nothing comes back; otherwise it
 * creates the list and adapter on the first reply, and appends to the adapter on later ones.
 * Tapping a packet whose status is UNRECEIVED opens a dialog, whose confirm sends OPT 542 with the
 * packet key and then clears the list and reloads it.
 */
package com.dalbelix.sp2p.ui.myreward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RedPacketManagerAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.RedPacketInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.JsonManager;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    View layout;
    private PullToRefreshListView pullLv;
    private RedPacketManagerAdapter adapter;

    /**
     * Null until the first non-empty reply. After that it backs the adapter and is cleared in
     * place before each reload.
     */
    private List<RedPacketInfo> list;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.view_red_packet, container, false);

        initViews();

        return layout;
    }

    private void initViews() {

        pullLv = find(R.id.pull_lv, layout);

        // The adapter set here is not kept in the field; the adapter field is assigned only in
        // updateView.
        pullLv.setAdapter(new RedPacketManagerAdapter(ac, list));
        pullLv.getRefreshableView().setOnItemClickListener(this);

        // Only pull-down is enabled, which matches the empty onPullUpToRefresh.
        pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // list is non-null only after updateView has built the adapter, so the adapter
                // exists whenever this branch runs.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                loadingData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        initData();
    }

    private void initData() {
        // 刚创建Fragment时，进行初始化加载
        if (list == null) {
            loadingData();
        }

    }



    /**
     * Request OPT 541 sends only the user id and returns every packet at once.
     */
    public void loadingData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "541");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullLv.onRefreshComplete();
                updateView(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pullLv.onRefreshComplete();
            }
        });

    }

    private void updateView(JSONObject obj) {
        // A missing or empty array hides the list and shows the blank layout instead.
        JSONArray array = obj.optJSONArray("list");
        RelativeLayout blankLayout = find(R.id.blank_layout, layout);
        if (array == null || array.length() == 0) {
            blankLayout.setVisibility(View.VISIBLE);
            pullLv.setVisibility(View.GONE);

        } else {
            blankLayout.setVisibility(View.GONE);
            pullLv.setVisibility(View.VISIBLE);


            // The first reply creates the list and the adapter. Later replies, which follow a
            // clear, pass their rows to adapter.addData.
            if (list == null) {
                list = FastJsonUtils.getBeans(array.toString(), RedPacketInfo.class);
                if (list != null) {
                    adapter = new RedPacketManagerAdapter(ac, list);
                    pullLv.setAdapter(adapter);

                }

            } else {
                List<RedPacketInfo> _list = FastJsonUtils.getBeans(array.toString(), RedPacketInfo.class);
                if (_list != null) {
                    adapter.addData(_list);
                }

            }


        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        System.out.println("position: " + position);
        // Each row sits one place after its index in list, so every lookup uses position - 1. Only
        // the status UNRECEIVED opens the claim dialog; any other status does nothing.
        if (list.get(position - 1).getStatus().equals("UNRECEIVED")) {
            final String key = list.get(position - 1).getAppKey();
            DialogManager.getRedPacketDialog(ac, list.get(position -1).getRed_packet_name(),
                    list.get(position - 1).getAmount(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Map<String, String> map = new HashMap<String, String>();
                            map.put("OPT", "542");
                            map.put("userId", BaseApplication.getInstance().getUserId_2());
                            // The key was read when the dialog opened, so a reload before the tap
                            // cannot change which packet is claimed.
                            map.put("key", key);
                            // After the claim reply the server's message is shown, the list is
                            // cleared and everything reloads. There is no error listener.
                            NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
                                @Override
                                public void response(JSONObject obj) {

                                    ToastManager.showShort(ac, JsonManager.getMsg(obj));
                                    if (list != null) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    loadingData();


                                }
                            }, null);

                        }
                    }).show();

        }

    }

}
