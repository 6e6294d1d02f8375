package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.need;
import static com.dalbelix.sp2p.stub.Api.ok;
import static com.dalbelix.sp2p.stub.Api.page;
import static com.dalbelix.sp2p.stub.Api.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.stub.Platform.BankCard;
import com.dalbelix.sp2p.stub.Platform.Bill;
import com.dalbelix.sp2p.stub.Platform.Invest;
import com.dalbelix.sp2p.stub.Platform.Message;
import com.dalbelix.sp2p.stub.Platform.User;
import com.shove.security.Encrypt;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * 替身：平台服务器的我的财富与账户资料接口，OPT 251（账户概况）、252（消息）、253/254/256（会员或企业资料）、
 * 261（安全中心）、262（改密码）、263（绑定邮箱）、114（实名开户）、532（已有身份与省市列表），及头像上传与取回。
 */
class WealthApi {

	/** 头像取回地址：PHOTO + 用户 id（OPT 251 的 photo） */
	static final String UPLOAD = "/app/upload", PHOTO = "/app/photo/";
	/** 开户银行：编号与名称（app 的 AuthNameActivity 同一张表） */
	private static final String BANKS = "0102中国工商银行,0103中国农业银行,0104中国银行,0105中国建设银行,0302中信实业银行,"
			+ "0303中国光大银行,0306广东发展银行,0307平安银行股份有限公司,0308招商银行,0309兴业银行,0310上海浦东发展银行,0403国家邮政局邮政储汇局";
	/** 会员资料中取选项编号的项：参数名与 choices 中的列表名 */
	private static final String[][] CODES = { { "education", "education" }, { "marital", "marital" },
			{ "workExperience", "workExperience" }, { "annualIncome", "annualIncome" }, { "netAsset", "netAssets" },
			{ "car", "car" }, { "house", "house" }, { "emergencyContactType", "relationship" } };

	static void register(Map<String, Api> routes) {
		routes.put("251", (p, q) -> {
			User u = p.user(q);
			double income = 0, assets = u.balance + u.freeze;
			for (Invest i : p.invests) {
				if (i.userId == u.id && !p.bid(i.bidId).experience) {
					assets += i.amount;
				}
			}
			for (Bill b : p.bills) {
				if (b.userId == u.id && b.investId != 0 && b.realRepayTime != null) {
					income += b.interest;
					assets -= b.principal;
				}
			}
			boolean unread = false;
			for (Message m : p.messages) {
				unread |= m.userId == u.id && !m.read;
			}
			return ok("name", u.userName, "photo", u.photo == null ? "" : PHOTO + u.id, "balance", u.balance,
					"totalIncome", Api.round(income), "totalAssets", Api.round(assets), "hasUserUnreadMsg", unread,
					"isPaymentAccount", u.escrowOpened, "type", u.type);
		});
		routes.put("252", (p, q) -> {
			User u = p.user(q);
			List<Message> all = new ArrayList<>();
			for (Message m : p.messages) {
				if (m.userId == u.id) {
					all.add(0, m);
				}
			}
			JSONArray records = new JSONArray();
			for (Message m : page(all, q)) {
				m.read = true;
				records.add(new JSONObject(true).fluentPut("title", m.title).fluentPut("content", m.content)
						.fluentPut("time", m.time.getTime()));
			}
			return ok("records", records);
		});
		routes.put("253", (p, q) -> {
			User u = p.user(q);
			JSONObject r = ok("userInfo", u.profile, "realityName", str(u.realName), "idNumber", str(u.idNo),
					"emergencyContactName", str(u.profile.getString("emergencyContactName")),
					"emergencyContactMobile", str(u.profile.getString("emergencyContactMobile")));
			for (String[] c : CODES) {
				JSONArray list = new JSONArray();
				List<Object> values = p.choices.getJSONArray(c[1]);
				for (int i = 0; i < values.size(); i++) {
					list.add(new JSONObject(true).fluentPut("code", i + 1).fluentPut("value", values.get(i)));
				}
				r.put(c[1], list);
			}
			return r;
		});
		routes.put("254", (p, q) -> {
			User u = p.user(q);
			for (String[] c : CODES) {
				int code = Api.num(q.get(c[0]), 0);
				if (code < 0 || code > p.choices.getJSONArray(c[1]).size()) {
					throw refuse(-3, "参数错误 " + c[0]);
				}
				u.profile.put(c[0], code);
			}
			String mobile = str(q.get("emergencyContactMobile"));
			if (!mobile.isEmpty() && !mobile.matches("1[3-9]\\d{9}")) {
				throw refuse(-14, "联系人手机号不正确");
			}
			u.profile.put("emergencyContactName", str(q.get("emergencyContactName")));
			u.profile.put("emergencyContactMobile", mobile);
			return ok("msg", "保存成功");
		});
		routes.put("256", (p, q) -> {
			User u = p.user(q);
			if (u.type != 1) {
				throw refuse(-3, "非企业用户");
			}
			u.profile.put("organization_code", need(q, "organizationCode"));
			u.profile.put("registration_number", need(q, "registrationNumber"));
			u.profile.put("emergencyContactName", need(q, "emergencyContactName"));
			u.profile.put("emergencyContactMobile", need(q, "emergencyContactMobile"));
			return ok("msg", "保存成功");
		});
		routes.put("261", (p, q) -> {
			User u = p.user(q);
			return ok("paymentAccount", u.escrowOpened ? "PA" + u.id : "", "realityName", str(u.realName),
					"mobile", str(u.mobile), "email", str(u.email),
					"card", u.bankCards.isEmpty() ? "" : String.valueOf(u.bankCards.size()));
		});
		routes.put("262", (p, q) -> {
			User u = p.user(q);
			if (!u.password.equals(decrypt(p, need(q, "oldPassword")))) {
				throw refuse(-1, "原密码错误");
			}
			String pwd = decrypt(p, need(q, "password"));
			if (pwd == null || pwd.length() < 6 || pwd.length() > 15) {
				throw refuse(-11, "密码应为6-15位");
			}
			u.password = pwd;
			return ok("msg", "密码修改成功");
		});
		routes.put("263", (p, q) -> {
			User u = p.user(q);
			String email = need(q, "email");
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
				throw refuse(-3, "邮箱格式不正确");
			}
			u.email = email;
			return ok("msg", "邮箱已绑定");
		});
		routes.put("114", (p, q) -> {
			User u = p.user(q);
			String name = need(q, "realityName"), id = need(q, "idNumber").toUpperCase(), card = need(q, "bank_num");
			if (u.escrowOpened) {
				throw refuse(-3, "已开通资金托管账户");
			}
			if (!name.matches("[\u4e00-\u9fa5]{2,10}") || u.realName != null && !u.realName.equals(name)) {
				throw refuse(-3, "真实姓名不正确");
			}
			if (!id.matches("\\d{17}[\\dX]") || u.idNo != null && !u.idNo.equals(id)) {
				throw refuse(-3, "身份证号码不正确");
			}
			for (User o : p.users) {
				if (o != u && id.equals(o.idNo)) {
					throw refuse(-20, "该身份证号已被使用");
				}
			}
			JSONObject city = null;
			for (Object c : p.cities) {
				JSONObject o = (JSONObject) c;
				if (o.getString("city_num").equals(q.get("city_num")) && o.getString("prov_num").equals(q.get("prov_num"))) {
					city = o;
				}
			}
			String bank = null, code = need(q, "bank_type");
			for (String s : BANKS.split(",")) {
				bank = s.startsWith(code) && code.length() == 4 ? s.substring(4) : bank;
			}
			if (city == null || bank == null) {
				throw refuse(-3, city == null ? "请选择开户行所在省市" : "请选择银行");
			}
			if (!card.matches("\\d{12,19}")) {
				throw refuse(-3, "银行卡号不正确");
			}
			u.realName = name;
			u.idNo = id;
			u.escrowOpened = true;
			BankCard b = new BankCard();
			b.id = p.nextId();
			b.bankName = bank;
			b.account = card;
			b.isDefault = u.bankCards.isEmpty();
			u.bankCards.add(b);
			return ok("msg", "开户成功");
		});
		routes.put("532", (p, q) -> {
			User u = p.user(q);
			return ok("realityName", str(u.realName), "idNumber", str(u.idNo), "list", p.cities);
		});
	}

	/**
	 * 头像：POST UPLOAD（表单 userId、photo 为 Base64 的图片）存到用户上，回复 JSON；GET PHOTO + 用户 id 取回图片。
	 */
	static void photo(Platform p, HttpExchange ex, String path) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		synchronized (p) {
			if (path.startsWith(PHOTO)) {
				User u = p.user(Api.num(path.substring(PHOTO.length()), -1));
				body = u == null || u.photo == null ? new byte[0] : Base64.getDecoder().decode(u.photo);
				status = body.length == 0 ? 404 : 200;
				type = "image/jpeg";
			} else {
				Map<String, String> q = PlatformServer.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JSONObject r;
				try {
					User u = p.user(q);
					String photo = need(q, "photo");
					Base64.getDecoder().decode(photo);
					u.photo = photo;
					r = ok("msg", "头像已上传", "photo", PHOTO + u.id);
				} catch (Api.Refusal e) {
					r = Api.fail(e.code, e.getMessage());
				} catch (IllegalArgumentException e) {
					r = Api.fail(-3, "图片数据不正确");
				}
				body = r.toJSONString().getBytes(StandardCharsets.UTF_8);
			}
		}
		System.out.println("photo " + path + " -> " + status);
		PlatformServer.send(ex, status, type, body);
	}

	private static String decrypt(Platform p, String encrypted) {
		try {
			return Encrypt.decrypt3DES(encrypted, p.des3Key);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}
}
