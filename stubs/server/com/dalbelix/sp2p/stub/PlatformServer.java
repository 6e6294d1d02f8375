package com.dalbelix.sp2p.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 替身：借贷平台的服务器，只在 127.0.0.1 上。GET /app/services?OPT=..&参数 回复 JSON（code 1 为成功，负数为拒绝，msg）；
 * /escrow/submit、/escrow/return 为资金托管页面的替身；/app/pages/名称 为平台网页；/app/images/ 下为占位图。
 * 启动：main，端口取系统属性 sp2p.port（默认 8765，0 为任意空闲端口）。
 */
public class PlatformServer {

	static final Map<String, Api> ROUTES = new HashMap<>();

	static {
		AccountApi.register(ROUTES);
		HomeApi.register(ROUTES);
		InvestApi.register(ROUTES);
		ExperienceApi.register(ROUTES);
		TransferApi.register(ROUTES);
		WealthApi.register(ROUTES);
		MoneyApi.register(ROUTES);
		AssetsApi.register(ROUTES);
		RewardApi.register(ROUTES);
	}

	private static PlatformServer current;
	private final HttpServer http;
	private final Platform platform = new Platform();

	private PlatformServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		platform.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** 启动一个新平台（状态重新播种）；port 为 0 时取任意空闲端口 */
	public static synchronized PlatformServer start(int port) throws IOException {
		return current = new PlatformServer(port);
	}

	/** 最近启动的服务器的平台状态 */
	public static Platform platform() {
		return current.platform;
	}

	/** http://127.0.0.1:端口（app 的 ServiceConfig 根地址，系统属性 sp2p.rootUrl） */
	public String baseUrl() {
		return platform.baseUrl;
	}

	/** 接口地址 http://127.0.0.1:端口/app/services */
	public String rootUrl() {
		return baseUrl() + "/app/services";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(Integer.getInteger("sp2p.port", 8765)).rootUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		try {
			if (path.equals("/app/services")) {
				JSONObject reply = call(q);
				String body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
				System.out.println("<- " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
				send(ex, 200, "application/json; charset=utf-8", body);
			} else if (path.equals("/escrow/submit")) {
				Runnable op;
				synchronized (platform) {
					op = platform.tickets.remove(Api.num(q.get("ticket"), 0));
					if (op != null) {
						op.run();
					}
				}
				System.out.println("escrow submit " + q + (op == null ? " unknown ticket" : " done"));
				if (op == null) {
					send(ex, 404, "text/html; charset=utf-8", page("无此操作或已提交"));
				} else {
					ex.getResponseHeaders().set("Location", platform.baseUrl + "/escrow/return?ticket=" + q.get("ticket"));
					send(ex, 302, "text/html; charset=utf-8", "");
				}
			} else if (path.equals("/escrow/return")) {
				send(ex, 200, "text/html; charset=utf-8", page("操作完成"));
			} else if (path.equals(WealthApi.UPLOAD) || path.startsWith(WealthApi.PHOTO)) {
				WealthApi.photo(platform, ex, path);
			} else if (path.startsWith("/app/images/")) {
				// 审核科目的资料图片（seed.json 的 subjects）：都以同一张占位图代替
				try (InputStream in = PlatformServer.class.getResourceAsStream("/subject.png")) {
					send(ex, 200, "image/png", in.readAllBytes());
				}
			} else if (path.startsWith("/app/pages/") && platform.pages.containsKey(path.substring(11))) {
				send(ex, 200, "text/html; charset=utf-8", platform.pages.get(path.substring(11)));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found");
			}
		} catch (Api.Refusal r) {
			System.out.println("escrow refused: " + r.getMessage());
			send(ex, 200, "text/html; charset=utf-8", page(r.getMessage()));
		}
	}

	private JSONObject call(Map<String, String> q) {
		System.out.println("-> " + q);
		Api api = ROUTES.get(q.get("OPT"));
		if (api == null) {
			return Api.fail(-3, "未知接口 OPT=" + q.get("OPT"));
		}
		try {
			synchronized (platform) {
				return api.handle(platform, q);
			}
		} catch (Api.Refusal r) {
			return Api.fail(r.code, r.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return Api.fail(-99, "服务器内部错误");
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static String page(String text) {
		return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
