/*
 * Collects a user's real name, ID number, and the bank province, city, bank and card number, then
 * submits them to open an account. On init one request prefills and locks the name and ID fields
 * if the server already has them, and loads the province-city rows, which are reduced to one row
 * per province for the province picker. Picking a province clears the shown city, and the city
 * picker then lists only rows with that province's code. Each picker maps the chosen name back to
 * a code in provinceId, cityId or bankId, and the confirm button validates, sends those codes with
 * the typed fields, posts a BusUser event, returns result 1 and finishes.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.ProvinceCityInfo;
import com.dalbelix.sp2p.entites.SelectBankDataInfo;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.ClearEditText;
import com.dalbelix.sp2p.widget.SelectBankWheelDialog;
import com.dalbelix.sp2p.widget.SelectCityWheelDialog;
import com.dalbelix.sp2p.widget.SelectProvinceWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AuthNameActivity extends BaseActivity {

    @Bind(R.id.name_edt)
    ClearEditText nameEdt;
    @Bind(R.id.idcard_edt)
    ClearEditText idCardEdt;
    @Bind(R.id.province_tv)
    TextView provinceTv;
    @Bind(R.id.city_tv)
    TextView cityTv;
    @Bind(R.id.bank_name_tv)
    TextView bankNameTv;
    @Bind(R.id.bank_number_edt)
    ClearEditText bankNumberEdt;
    @Bind(R.id.sure_btn)
    Button sureBtn;

    /**
     * Each show method builds a fresh dialog and overwrites these fields, so they only ever hold
     * the most recent picker.
     */
    private SelectProvinceWheelDialog dialog;
    private SelectCityWheelDialog cityDialog;
    private SelectBankWheelDialog bankDialog;

    /**
     * provinceCityList keeps every row returned by the server, each carrying both a province and a
     * city code; pList is that list with one row per province code, and cList is rebuilt on each
     * city click from the rows of the chosen province.
     */
    private List<ProvinceCityInfo> provinceCityList;
    private List<ProvinceCityInfo> pList, cList;
    private List<SelectBankDataInfo> bankList;

    /**
     * "0" means nothing has been picked: every find*CodeByValue lookup returns "0" on no match,
     * and the city click refuses to open while provinceId is still "0".
     */
    private String provinceId = "0";
    private String cityId = "0";
    private String bankId = "0";

    /**
     * Values the server already holds for this user; an empty value leaves the matching input
     * editable.
     */
    private String realityName,idNumber;
    @Override
    protected int getLayoutRes() {
        return R.layout.view_auth_name;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("实名认证及开户");

        provinceCityList = new ArrayList<>();
        pList = new ArrayList<>();
        cList = new ArrayList<>();
        // The bank picker uses this fixed list, and the id of the chosen entry is what gets sent
        // as bank_type.
        bankList = new ArrayList<>();
        bankList.add(new SelectBankDataInfo("0102", "中国工商银行"));
        bankList.add(new SelectBankDataInfo("0103", "中国农业银行"));
        bankList.add(new SelectBankDataInfo("0104", "中国银行"));
        bankList.add(new SelectBankDataInfo("0105", "中国建设银行"));
        bankList.add(new SelectBankDataInfo("0302", "中信实业银行"));
        bankList.add(new SelectBankDataInfo("0303", "中国光大银行"));
        bankList.add(new SelectBankDataInfo("0306", "广东发展银行"));
        bankList.add(new SelectBankDataInfo("0307", "平安银行股份有限公司"));
        bankList.add(new SelectBankDataInfo("0308", "招商银行"));
        bankList.add(new SelectBankDataInfo("0309", "兴业银行"));
        bankList.add(new SelectBankDataInfo("0310", "上海浦东发展银行"));
        bankList.add(new SelectBankDataInfo("0403", "国家邮政局邮政储汇局"));

        // Loads the user's stored identity and the province-city list in one request, keyed by OPT
        // and the current user id.
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "532");
        map.put("userId", app.getUserId_2());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {

                // optString gives an empty string when a key is absent, so a missing name or ID
                // number simply leaves that field empty and editable.
                realityName = obj.optString("realityName");
                idNumber = obj.optString("idNumber");
                if (!StringUtils.isEmpty(realityName)){
                    nameEdt.setText(realityName);
                    nameEdt.setEnabled(false);
                }
                if (!StringUtils.isEmpty(idNumber)){
                    idCardEdt.setText(idNumber);
                    idCardEdt.setEnabled(false);
                }

                // This replaces the empty list made above, so city filtering sees no rows until
                // this response has arrived.
                provinceCityList = JSON.parseArray(obj.optString("list"), ProvinceCityInfo.class);
                pList.clear();
                pList.addAll(provinceCityList);
                // 按省份编号去重
                for (int i = 0; i < pList.size(); i++) {
                    for (int j = pList.size() - 1; j > i; j--) {
                        if (pList.get(j).getProv_num().equals(pList.get(i).getProv_num())) {
                            pList.remove(j);
                        }
                    }
                }

            }
        }, null);

    }

    @OnClick({R.id.province_rel, R.id.city_rel, R.id.bank_name_rel, R.id.sure_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province_rel:
                // An empty current text is passed, so the dialog is not told of any prior choice.
                showWheelData(pList, "");
                break;
            case R.id.city_rel:
                // City rows depend on provinceId, so without a province the user gets a prompt
                // instead of a picker.
                if (provinceId.equals("0")) {
                    ToastManager.showShort(context, "请选择省份");
                    break;
                }
                // Cleared first so cities of a previously chosen province do not remain in the
                // picker.
                cList.clear();
                for (int i = 0; i < provinceCityList.size(); i++) {
                    if (provinceCityList.get(i).getProv_num().equals(provinceId)) {
                        cList.add(provinceCityList.get(i));
                    }
                }
                showCityWheelData(cList, "");
                break;
            case R.id.bank_name_rel:
                showBankWheelData(bankList, "");
                break;
            case R.id.sure_btn:
                // checkInfo runs first and shows its own prompt; the fast-click check only runs
                // once every field has passed.
                if (!checkInfo() || StringUtils.isFastClick())
                    return;


                // Sends the codes chosen in the pickers rather than the shown names; the ID number
                // is uppercased, so a trailing lowercase x goes out as X.
                Map<String, String> map = new HashMap<>();
                map.put("OPT", "114");
                map.put("userId", BaseApplication.getInstance().getUserId_2());
                map.put("deviceType", "2");
                map.put("prov_num", provinceId);
                map.put("city_num", cityId);
                map.put("bank_type", bankId);
                map.put("bank_num", bankNumberEdt.getText().toString().trim());
                map.put("realityName", nameEdt.getText().toString().trim());
                map.put("idNumber", idCardEdt.getText().toString().trim().toUpperCase());
                NetWorkUtil.volleyOneHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        // On success the BusUser event is posted, then a success toast is shown
                        // and result code 1 with an empty Intent is returned to the caller before
                        // the screen closes.
                        EventBus.getDefault().post(new BusUser());
                        ToastManager.showShort(context, "开户成功！");
                        setResult(1,new Intent());
                        finish();



                    }
                }, null);
                break;
        }
    }

    /**
     * 检查信息
     */
    private boolean checkInfo() {
        // Stops at the first failing check and shows its prompt, so only one message appears per
        // tap. Province, city and bank are judged by the text shown in their views, and the ID
        // number is only tested for being non-empty.
        if (StringUtils.isEmpty(nameEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入真实姓名");
            return false;
        }
        if (!StringUtils.isChinese(nameEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "真实姓名必须为中文");
            return false;
        }
        if (StringUtils.isEmpty(idCardEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入身份证号码");
            return false;
        }
        if (StringUtils.isEmpty(provinceTv.getText().toString().trim())) {
            ToastManager.showShort(context, "请选择开户行所在省");
            return false;
        }
        if (StringUtils.isEmpty(cityTv.getText().toString().trim())) {
            ToastManager.showShort(context, "请选择开户行所在市");
            return false;
        }
        if (StringUtils.isEmpty(bankNameTv.getText().toString().trim())) {
            ToastManager.showShort(context, "请选择银行名称");
            return false;
        }
        if (StringUtils.isEmpty(bankNumberEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入银行卡号");
            return false;
        }
        return true;
    }

    /**
     * 选择省份
     */
    private void showWheelData(List<ProvinceCityInfo> datas, String currTxt) {
        // On a pick, the province name is shown, the city text is cleared, and provinceId is
        // resolved by name within the deduplicated pList.
        dialog = new SelectProvinceWheelDialog(this, datas, currTxt);
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                provinceTv.setText(currTxt);
                cityTv.setText("");
                provinceId = findProvinceCodeByValue(currTxt, pList);
            }
        });
    }

    /**
     * 选择城市
     */
    private void showCityWheelData(List<ProvinceCityInfo> datas, String currTxt) {
        // cList at this moment holds only the rows of the current province, so the city name is
        // resolved within that province.
        cityDialog = new SelectCityWheelDialog(this, datas, currTxt);
        cityDialog.show();
        cityDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                cityTv.setText(currTxt);
                cityId = findCityCodeByValue(currTxt, cList);
            }
        });
    }

    /**
     * 银行类型
     */
    private void showBankWheelData(List<SelectBankDataInfo> datas, String currTxt) {
        // The picked bank name is shown and bankId is resolved from the same fixed bankList the
        // dialog was given.
        bankDialog = new SelectBankWheelDialog(this, datas, currTxt);
        bankDialog.show();
        bankDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                bankNameTv.setText(currTxt);
                bankId = findCodeByValue(currTxt, bankList);
            }
        });
    }

    // dataInfos中查找是否存在该value name,存在返回code,不存在返回"0"
    private String findProvinceCodeByValue(String value, List<ProvinceCityInfo> dataInfos) {
        // Linear search that returns the first match; if two provinces share a name, the earlier
        // row's code wins.
        String result = "0";
        for (ProvinceCityInfo d : dataInfos)
            if (d.getProv_name().equals(value)) {
                result = d.getProv_num();
                return result;
            }
        return result;
    }

    private String findCityCodeByValue(String value, List<ProvinceCityInfo> dataInfos) {
        // Like the province lookup but matches city names, returning "0" when the name is not
        // among the given rows.
        String result = "0";
        for (ProvinceCityInfo d : dataInfos)
            if (d.getCity_name().equals(value)) {
                result = d.getCity_num();
                return result;
            }
        return result;
    }

    private String findCodeByValue(String value, List<SelectBankDataInfo> dataInfos) {
        // For example, passing the name 招商银行 with bankList walks the entries in order and returns
        // "0308" from the ninth one.
        String result = "0";
        for (SelectBankDataInfo d : dataInfos)
            if (d.getName().equals(value)) {
                result = d.getId();
                return result;
            }
        return result;
    }

}
