/*
 * Shows the HTML detail text of an experience bid. initView sets the title bar and reads the
 * "expBidId" extra. When the id is non-empty it requests the detail, and the callback renders the
 * response's "bidDetail" through Html.fromHtml into the bound TextView. No error listener is
 * passed, and an empty id sends no request, so the text then stays as the layout defines it.
 */
package com.dalbelix.sp2p.ui.financial;

import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 体验金投资标-标的详情界面
 */

public class ExperienceDesActivity extends BaseActivity {
    @Bind(R.id.experienceDes)
    TextView experienceDes;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_experience_des;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_the_details);
        String expBidId = getIntent().getStringExtra("expBidId");
        if (!StringUtils.isEmpty(expBidId)) {
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "342");
            _map.put("expBidId", expBidId);
            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // optString gives an empty string when "bidDetail" is absent, which clears the
                    // text instead of throwing.
                    experienceDes.setText(Html.fromHtml(obj.optString("bidDetail")));
                }
            }, null);
        }
    }
}
