/*
 * Shows and edits a member's profile choices and an emergency contact. On create it sets up the
 * title bar and the rows, then requests member details with OPT 253. The reply fills the option
 * lists and userInfo, and updateView turns the stored codes into labels. Picking from a wheel
 * dialog writes the label to its TextView and the matching code back into userInfo. The contact
 * rows open ModifyContactInfoActivity, and onActivityResult takes back the edited text. Save sends
 * the codes from userInfo and the contact text from the labels with OPT 254.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.entites.MemberDetailsInfo;
import com.dalbelix.sp2p.entites.MemberPageInfo;
import com.dalbelix.sp2p.entites.UserInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.MemberWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员信息
 *
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Row ids that open a picker or an editor. Each row gets this activity as its click listener,
	 * and onClick dispatches on these ids.
	 */
	private static final int[] layoutIds = { R.id.education_layout, R.id.marital_status_layout, R.id.work_years_layout, R.id.annual_income_layout, R.id.net_assets_layout, R.id.car_situation_layout,
			R.id.housing_situation_layout, R.id.relationship_layout, R.id.other_contact_name_layout, R.id.other_contact_phone_layout };
	/**
	 * Label ids in the same order as the index constants EDUTION through CONTACT_PHONE, so
	 * views[RELATION_SHIP] is the TextView for R.id.relationship. Reordering this array without
	 * the constants would show and save values in the wrong rows.
	 */
	private int[] viewIds = { R.id.education_txt, R.id.marital_status_txt, R.id.work_years_txt, R.id.annual_income_txt, R.id.net_assets_txt, R.id.car_situation_txt, R.id.housing_situation_txt,
			R.id.relationship, R.id.other_contact_name_txt, R.id.other_contact_phone_txt };

	private TextView[] views;
	private UserInfo userInfo;
	/**
	 * Option lists from the OPT 253 reply, each entry pairing a numeric code with a display value.
	 * They stay null until that reply arrives, which is why onClick ignores the selection rows
	 * before then.
	 */
	private List<MemberDataInfo> workExperiences;
	private List<MemberDataInfo> annualIncomes;
	private List<MemberDataInfo> educations;
	private List<MemberDataInfo> cars;
	private List<MemberDataInfo> houses;
	private List<MemberDataInfo> relationships;
	private List<MemberDataInfo> maritals;
	private List<MemberDataInfo> netAssets;
	/**
	 * Indices into views and the type passed to showWheelData. The values 0 to 9 follow the order
	 * of viewIds.
	 */
	private static final int EDUTION = 0;
	private static final int MARITAL = 1;
	private static final int WORK_YEARS = 2;
	private static final int ANNUAL_INCOME = 3;
	private static final int NET_ASSETS = 4;
	private static final int CAR = 5;
	private static final int HOUSE = 6;
	private static final int RELATION_SHIP = 7;
	private static final int CONTACT_NAME = 8;
	private static final int CONTACT_PHONE = 9;
	private MemberDetailsInfo memberDetailsInfo;
	private List<String> groupArray;
	private List<List<MemberPageInfo>> childArray;
	/**
	 * The most recent wheel dialog, replaced on each tap of a selection row.
	 */
	private MemberWheelDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_member_info);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt(R.string.member_info);
		titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				saveData();
			}
		});
		for (int rId : layoutIds) {
			find(rId).setOnClickListener(this);
		}

		// Filled before loadingData runs, so updateView can index views when the reply arrives.
		views = new TextView[viewIds.length];
		for (int i = 0; i < viewIds.length; i++) {
			views[i] = find(viewIds[i]);
		}
		loadingData();
	}

	private void loadingData() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "253");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// If parsing gives null or the reply has no userInfo, the labels keep their layout
				// text and userInfo stays null, so Save does nothing.
				memberDetailsInfo = FastJsonUtils.getBean(obj.toString(), MemberDetailsInfo.class);
				if (memberDetailsInfo != null) {
					workExperiences = memberDetailsInfo.getWorkExperience();
					annualIncomes = memberDetailsInfo.getAnnualIncome();
					educations = memberDetailsInfo.getEducation();
					cars = memberDetailsInfo.getCar();
					houses = memberDetailsInfo.getHouse();
					relationships = memberDetailsInfo.getRelationship();
					maritals = memberDetailsInfo.getMarital();
					netAssets = memberDetailsInfo.getNetAssets();
					userInfo = memberDetailsInfo.getUserInfo();
					if (userInfo != null) {
						updateView();
					}
				}
			}
		}, null);
	}

	/**
	 * Each coded field is looked up in its own option list, and a code with no matching label
	 * shows the select prompt instead. The contact name and phone are shown exactly as stored.
	 */
	private void updateView() {
		String select = rs.getString(R.string.select);
		String edution = findValueByCode(userInfo.getEducation(), educations);
		String marital = findValueByCode(userInfo.getMarital(), maritals);
		String workExperience = findValueByCode(userInfo.getWorkExperience(), workExperiences);
		String annualIncome = findValueByCode(userInfo.getAnnualIncome(), annualIncomes);
		String netAsset = findValueByCode(userInfo.getNetAsset(), netAssets);
		String car = findValueByCode(userInfo.getCar(), cars);
		String house = findValueByCode(userInfo.getHouse(), houses);
		String relationship = findValueByCode(userInfo.getEmergencyContactType(), relationships);

		views[EDUTION].setText(StringUtils.isEmpty(edution) ? select : edution);
		views[MARITAL].setText(StringUtils.isEmpty(marital) ? select : marital);
		views[WORK_YEARS].setText(StringUtils.isEmpty(workExperience) ? select : workExperience);
		views[ANNUAL_INCOME].setText(StringUtils.isEmpty(annualIncome) ? select : annualIncome);
		views[NET_ASSETS].setText(StringUtils.isEmpty(netAsset) ? select : netAsset);
		views[CAR].setText(StringUtils.isEmpty(car) ? select : car);
		views[HOUSE].setText(StringUtils.isEmpty(house) ? select : house);
		views[RELATION_SHIP].setText(StringUtils.isEmpty(relationship) ? select : relationship);
		views[CONTACT_NAME].setText(userInfo.getEmergencyContactName());
		views[CONTACT_PHONE].setText(userInfo.getEmergencyContactMobile());
	}

	/**
	 * Linear scan that returns the value of the first entry whose code matches and whose value is
	 * non-null, or null if none does. For example, code 3 against entries coded 1, 3, 3 returns
	 * the value of the first code-3 entry.
	 */
	private String findValueByCode(int code, List<MemberDataInfo> dataInfos) {
		String value = null;
		for (MemberDataInfo info : dataInfos) {
			if (info.getCode() == code && info.getValue() != null) {
				value = info.getValue();
				break;
			}
		}
		return value;
	}

	/**
	 * Reverse of findValueByCode: the first entry whose value equals the text supplies the code.
	 * When nothing matches it returns 0, so a label missing from the list is saved as code 0.
	 */
	private int findCodeByValue(String value, List<MemberDataInfo> dataInfos) {
		int code = 0;
		for (MemberDataInfo info : dataInfos) {
			if (info.getValue().equals(value)) {
				code = info.getCode();
				break;
			}
		}
		return code;
	}

	/**
	 * Opens a wheel over datas, positioned on currTxt. The chosen label goes to views[type], and
	 * for the eight coded types it is turned back into a code in userInfo, which is what saveData
	 * sends. CONTACT_NAME and CONTACT_PHONE reach default, because those rows never open a wheel.
	 */
	private void showWheelData(List<MemberDataInfo> datas, String currTxt, final int type) {
		dialog = new MemberWheelDialog(this, datas, currTxt);
		dialog.show();
		dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
			@Override
			public void onClick(String currTxt) {
				views[type].setText(currTxt);
				switch (type) {
				case EDUTION:
					userInfo.setEducation(findCodeByValue(currTxt, educations));
					break;
				case MARITAL:
					userInfo.setMarital(findCodeByValue(currTxt, maritals));
					break;
				case WORK_YEARS:
					userInfo.setWorkExperience(findCodeByValue(currTxt, workExperiences));
					break;
				case ANNUAL_INCOME:
					userInfo.setAnnualIncome(findCodeByValue(currTxt, annualIncomes));
					break;
				case NET_ASSETS:
					userInfo.setNetAsset(findCodeByValue(currTxt, netAssets));
					break;
				case CAR:
					userInfo.setCar(findCodeByValue(currTxt, cars));
					break;
				case HOUSE:
					userInfo.setHouse(findCodeByValue(currTxt, houses));
					break;
				case RELATION_SHIP:
					userInfo.setEmergencyContactType(findCodeByValue(currTxt, relationships));
					break;

				default:
					break;
				}
			}
		});
	}

	private void saveData() {
		LoginManager.isLogin(this);
		// Until the member data has loaded there is nothing to save.
		if (userInfo == null) {
			return;
		}
		// Coded fields are sent as decimal strings of the ints in userInfo. The contact fields are
		// read from the labels, because onActivityResult updates only the TextViews and never
		// userInfo.
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "254");
		map.put("userId", app.getUserId_2());
		map.put("workExperience", userInfo.getWorkExperience() + "");
		map.put("annualIncome", userInfo.getAnnualIncome() + "");
		map.put("education", userInfo.getEducation() + "");
		map.put("marital", userInfo.getMarital() + "");
		map.put("netAsset", userInfo.getNetAsset() + "");
		map.put("car", userInfo.getCar() + "");
		map.put("house", userInfo.getHouse() + "");
		map.put("emergencyContactType", userInfo.getEmergencyContactType() + "");
		map.put("emergencyContactName", views[CONTACT_NAME].getText().toString());
		map.put("emergencyContactMobile", views[CONTACT_PHONE].getText().toString());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Any reply shows the server's msg text and closes the screen.
				T.showToast(context, obj.optString("msg"));
				context.finish();
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is used only when it carries new_contact_info. Request code 0 means the name
		// editor and any other code means the phone editor, matching the codes onClick passes.
		if (data != null) {
			String info = data.getStringExtra("new_contact_info");
			if (info != null) {
				if (requestCode == 0) {
					views[CONTACT_NAME].setText(info);
				} else {
					views[CONTACT_PHONE].setText(info);
				}
			}
		}
	}

	/**
	 * Falls back to the first option's value when the current code has no label, so the wheel
	 * opens on a real entry. The list must therefore be non-empty.
	 */
	private String setDefaultValue(String defaultVaule, List<MemberDataInfo> info) {
		return defaultVaule == null ? info.get(0).getValue() : defaultVaule;
	}

	@Override
	public void onClick(View v) {
		String defaultVaule;
		// The selection rows need the member data and its options; the contact rows do not.
		if (userInfo == null && v.getId() != R.id.other_contact_name_layout && v.getId() != R.id.other_contact_phone_layout) {
			return;
		}
		switch (v.getId()) {
		case R.id.education_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getEducation(), educations), educations);
			showWheelData(educations, defaultVaule, EDUTION);
			break;
		case R.id.marital_status_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getMarital(), maritals), maritals);
			showWheelData(maritals, defaultVaule, MARITAL);
			break;
		case R.id.work_years_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getWorkExperience(), workExperiences), workExperiences);
			showWheelData(workExperiences, defaultVaule, WORK_YEARS);
			break;
		case R.id.annual_income_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getAnnualIncome(), annualIncomes), annualIncomes);
			showWheelData(annualIncomes, defaultVaule, ANNUAL_INCOME);
			break;
		case R.id.net_assets_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getNetAsset(), netAssets), netAssets);
			showWheelData(netAssets, defaultVaule, NET_ASSETS);
			break;
		case R.id.car_situation_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getCar(), cars), cars);
			showWheelData(cars, defaultVaule, CAR);
			break;
		case R.id.housing_situation_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getHouse(), houses), houses);
			showWheelData(houses, defaultVaule, HOUSE);
			break;
		case R.id.relationship_layout:
			defaultVaule = setDefaultValue(findValueByCode(userInfo.getEmergencyContactType(), relationships), relationships);
			showWheelData(relationships, defaultVaule, RELATION_SHIP);
			break;
		// The keys type and info are the extras ModifyContactInfoActivity reads. The 0 here and
		// the 1 below are the request codes that onActivityResult tells apart.
		case R.id.other_contact_name_layout:
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", "name");
			map.put("info", views[CONTACT_NAME].getText().toString());
			UiManager.switcher(this, map, ModifyContactInfoActivity.class, 0);
			break;
		case R.id.other_contact_phone_layout:
			map = new HashMap<String, Object>();
			map.put("type", "phone");
			map.put("info", views[CONTACT_PHONE].getText().toString());
			UiManager.switcher(this, map, ModifyContactInfoActivity.class, 1);
			break;
		}
	}

}
