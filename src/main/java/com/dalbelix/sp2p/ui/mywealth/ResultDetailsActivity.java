/*
 * Shows a success message chosen by the "type" intent extra; an empty, missing or unrecognised
 * type leaves both texts as the layout sets them. Only "expBid" fills the description line, and
 * the right title action closes the screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.StringUtils;

/**
 * 结果显示
 * */
public class ResultDetailsActivity extends BaseActivity {

	private TextView mResultInfoTxt;
	private TextView mResultDes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywealth_result_details);
		setupView();
	}

	private void setupView() {
		mResultInfoTxt = find(R.id.result_info);
		mResultDes = find(R.id.resultDes);
		
		titleManager.setTitleTxt(R.string.result_details);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setRightLayout(R.string.finish, 0,
				new TitleManager.RightLayoutListener() {

					@Override
					public void rightOnListener() {
						finish();
					}
				});
		String type = getIntent().getStringExtra("type");
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("recharge")) {
				mResultInfoTxt.setText("充值成功！");
			} else if (type.equals("withDrawDespoit")) {
				mResultInfoTxt.setText("提现成功！");
			} else if(type.equals("bid"))
			{
				// Ordinary "bid" shows the same message as "expBid" but leaves the description
				// untouched.
				mResultInfoTxt.setText("购买成功！");
			}else if (type.equals("expBid")) {
				mResultInfoTxt.setText("购买成功！");
				String amt=getIntent().getStringExtra("amt");
				// The period defaults to 0 when the extra is absent. The amount and interest are
				// inserted as given and wrapped in colored font tags for Html.fromHtml.
				int period=getIntent().getIntExtra("period", 0);
				String interest=getIntent().getStringExtra("interest");
				mResultDes.setText(Html.fromHtml("投标金额 <font color=#FC5D0B>"+amt+"元</font> 投标期限<font color=#FC5D0B> "+period+"天 </font>预计收益<font color=#FC5D0B> "+interest+"元</font>"));
			}else if(type.equals("bindingEmail")){
				mResultInfoTxt.setText("验证邮件已发送到你的邮箱，请登录邮箱验证。");
			}else if(type.equals("pubTransfer")){
				mResultInfoTxt.setText("债权转让申请成功，请等待审核结果！");
			}
		}
	}

}
