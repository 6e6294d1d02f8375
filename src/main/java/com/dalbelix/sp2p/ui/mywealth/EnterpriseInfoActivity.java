/*
 * Shows and edits a company account's basic information. onCreate binds the views and calls
 * initData, which sets the title bar and sends a GET request; the response fills eight fields and
 * sets the button label from the state of the four editable ones. Pressing the button runs
 * checkInfo, and when every field is non-blank it sends the four editable values back in a second
 * request. Both requests use the app's user id and the same bound views.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.EnterpriseInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnterpriseInfoActivity extends BaseActivity {
    /**
     * The first four fields are TextViews that are filled from the server and only read by
     * checkInfo; the last four are ClearEditText inputs, and only their values are submitted.
     */
    @Bind(R.id.name_edt)
    TextView nameEdt;
    @Bind(R.id.corporation_edt)
    TextView corporationEdt;
    @Bind(R.id.number_edt)
    TextView numberEdt;
    @Bind(R.id.id_card_edt)
    TextView idCardEdt;
    @Bind(R.id.code_edt)
    ClearEditText codeEdt;
    @Bind(R.id.enterprise_people_edt)
    ClearEditText enterprisePeopleEdt;
    @Bind(R.id.tax_edt)
    ClearEditText taxEdt;
    @Bind(R.id.phone_edt)
    ClearEditText phoneEdt;
    @Bind(R.id.sure_btn)
    Button sureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_enterprise_info);
        // Binding has to run after setContentView so that the ids exist, and before initData,
        // whose callback writes to these fields.
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt("基本信息");
        LoginManager.isLogin(this);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "253");
        map.put("userId", app.getUserId_2());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The company fields come from the nested userInfo object. The representative's
                // name, ID number and contact details are top-level keys of the response, so they
                // are copied onto the bean after parsing. optString yields an empty string when a
                // key is missing.
                EnterpriseInfo enterpriseInfo = FastJsonUtils.getBean(obj.optJSONObject("userInfo").toString(), EnterpriseInfo.class);
                enterpriseInfo.realityName = obj.optString("realityName");
                enterpriseInfo.idNumber = obj.optString("idNumber");
                enterpriseInfo.emergencyContactName = obj.optString("emergencyContactName");
                enterpriseInfo.emergencyContactMobile = obj.optString("emergencyContactMobile");
                nameEdt.setText(enterpriseInfo.name);
                corporationEdt.setText(enterpriseInfo.realityName);
                numberEdt.setText(enterpriseInfo.business_code);
                idCardEdt.setText(enterpriseInfo.idNumber);
                codeEdt.setText(enterpriseInfo.organization_code);
                enterprisePeopleEdt.setText(enterpriseInfo.emergencyContactName);
                taxEdt.setText(enterpriseInfo.registration_number);
                phoneEdt.setText(enterpriseInfo.emergencyContactMobile);
                // Focus is cleared from the four editable fields after their text is set, so none
                // of them is left focused once the data arrives.
                codeEdt.clearFocus();
                enterprisePeopleEdt.clearFocus();
                taxEdt.clearFocus();
                phoneEdt.clearFocus();
                // The label depends only on the four editable fields. When all four are empty the
                // button reads 保存 (save); if any one has a value it reads 修改 (modify). For
                // example, a profile with only a contact phone still shows 修改.
                if (TextUtils.isEmpty(enterpriseInfo.organization_code) && TextUtils.isEmpty(enterpriseInfo.emergencyContactName) && TextUtils.isEmpty(enterpriseInfo.registration_number) && TextUtils.isEmpty(enterpriseInfo.emergencyContactMobile)) {
                    sureBtn.setText("保存");
                } else {
                    sureBtn.setText("修改");
                }
            }
        }, null);
    }

    /**
     * Checks the eight fields in screen order and stops at the first blank one, showing a toast
     * that names it. Text is trimmed first, so a field holding only spaces counts as blank.
     * Returns true only when all eight have text.
     */
    private boolean checkInfo() {
        boolean b = false;
        if (TextUtils.isEmpty(nameEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入企业名称");
        } else if (TextUtils.isEmpty(corporationEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入法人代表");
        } else if (TextUtils.isEmpty(numberEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入营业执照编号");
        } else if (TextUtils.isEmpty(idCardEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入法人身份证号");
        } else if (TextUtils.isEmpty(codeEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入组织机构代码");
        } else if (TextUtils.isEmpty(enterprisePeopleEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入企业联系人");
        } else if (TextUtils.isEmpty(taxEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入税务登记号");
        } else if (TextUtils.isEmpty(phoneEdt.getText().toString().trim())) {
            ToastManager.showShort(context, "请输入联系人电话");
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Sends a request only after checkInfo passes. It carries the user id plus the four trimmed
     * editable values, and the callback shows a success toast. The four read-only fields are
     * validated but not sent.
     */
    @OnClick(R.id.sure_btn)
    public void onClick() {
        if (checkInfo()) {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "256");
            map.put("userId", app.getUserId_2());
            map.put("organizationCode", codeEdt.getText().toString().trim());
            map.put("emergencyContactName", enterprisePeopleEdt.getText().toString().trim());
            map.put("registrationNumber", taxEdt.getText().toString().trim());
            map.put("emergencyContactMobile", phoneEdt.getText().toString().trim());
            NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    ToastManager.showShort(context, "保存信息成功");
                }
            }, null);
        }
    }
}
