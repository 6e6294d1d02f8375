package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.need;
import static com.dalbelix.sp2p.stub.Api.ok;
import static com.dalbelix.sp2p.stub.Api.refuse;

import com.dalbelix.sp2p.stub.Platform.Cps;
import com.dalbelix.sp2p.stub.Platform.User;
import com.shove.security.Encrypt;

import java.util.Map;

/**
 * 替身：平台服务器的账户接口，OPT 111（短信验证码）、112/115（注册协议与其标题）、113（注册）、116（登录）、
 * 121（核对找回密码验证码）、122（设新密码）。
 */
class AccountApi {

	static void register(Map<String, Api> routes) {
		routes.put("111", (p, q) -> {
			String mobile = mobile(q);
			boolean registered = p.userByMobile(mobile) != null;
			if ("register".equals(q.get("scene")) && registered) {
				throw refuse(-15, "该手机号已注册");
			}
			if (!"register".equals(q.get("scene")) && !registered) {
				throw refuse(-16, "该手机号未注册");
			}
			p.sendCode(mobile);
			return ok("msg", "验证码已发送");
		});
		routes.put("112", (p, q) -> ok("htmlTitle", p.texts.get("agreementTitle"), "html", p.texts.get("agreement")));
		routes.put("115", (p, q) -> ok("title", p.texts.get("agreementTitle")));
		routes.put("113", (p, q) -> {
			String mobile = mobile(q), name = q.getOrDefault("userName", "").trim();
			if (p.userByMobile(mobile) != null) {
				throw refuse(-15, "该手机号已注册");
			}
			if (!name.matches("[\u4e00-\u9fa5A-Za-z0-9]{6,16}")) {
				throw refuse(-10, "用户名由6-16位中文、英文、数字组成");
			}
			if (p.userByName(name) != null) {
				throw refuse(-10, "用户名已存在");
			}
			String pwd = password(p, need(q, "password"));
			String invitation = q.get("invitationCode");
			User inviter = null;
			if (invitation != null && !invitation.trim().isEmpty()) {
				for (User u : p.users) {
					if (invitation.trim().equals(u.invitationCode)) {
						inviter = u;
					}
				}
				if (inviter == null) {
					throw refuse(-13, "邀请码不存在");
				}
			}
			p.checkCode(mobile, q.get("verificationCode"));
			User u = new User();
			u.id = p.nextId();
			u.mobile = mobile;
			u.userName = name;
			u.password = pwd;
			u.invitationCode = mobile;
			p.users.add(u);
			if (inviter != null) {
				u.invitedBy = inviter.id;
				Cps c = new Cps();
				c.id = p.nextId();
				c.userId = inviter.id;
				c.invitedId = u.id;
				p.cps.add(c);
			}
			return ok("msg", "注册成功", "id", String.valueOf(u.id));
		});
		routes.put("116", (p, q) -> {
			User u = p.userByName(need(q, "name"));
			String pwd;
			try {
				pwd = Encrypt.decrypt3DES(need(q, "pwd"), p.des3Key);
			} catch (IllegalArgumentException e) {
				pwd = null;
			}
			if (u == null || !u.password.equals(pwd)) {
				throw refuse(-1, "用户名或密码错误");
			}
			return ok("msg", "登录成功", "id", String.valueOf(u.id), "username", u.userName, "mobile", u.mobile);
		});
		routes.put("121", (p, q) -> {
			String mobile = need(q, "mobile");
			p.checkCode(mobile, need(q, "verificationCode"));
			p.resetAllowed.add(mobile);
			return ok();
		});
		routes.put("122", (p, q) -> {
			String mobile = need(q, "mobile"), pwd = password(p, need(q, "newPassword"));
			User u = p.userByMobile(mobile);
			if (u == null || !p.resetAllowed.remove(mobile)) {
				throw refuse(-12, "请先获取并填写验证码");
			}
			u.password = pwd;
			return ok("msg", "密码已重置");
		});
	}

	private static String mobile(Map<String, String> q) {
		String mobile = q.getOrDefault("mobile", "").trim();
		if (!mobile.matches("1[3-9]\\d{9}")) {
			throw refuse(-14, "手机号不正确");
		}
		return mobile;
	}

	/** 3DES 密文解出密码，须为 6-15 位，否则拒绝（-11） */
	private static String password(Platform p, String encrypted) {
		try {
			String pwd = Encrypt.decrypt3DES(encrypted, p.des3Key);
			if (pwd.length() >= 6 && pwd.length() <= 15) {
				return pwd;
			}
		} catch (IllegalArgumentException e) {
			// 不是用该密钥加密的密文
		}
		throw refuse(-11, "密码应为6-15位");
	}
}
