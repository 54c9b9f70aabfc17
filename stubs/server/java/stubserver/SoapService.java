// Stand-in for the app's back end: the operations of its SOAP service (Service1.asmx, namespace
// http://self.org/), dispatched on the body element's name. Each reply is computed from the server's state
// and the request, in the shape the app's callers parse: a String (plain text or JSON) or a String[] (the
// .NET string[] that ksoap2 hands back as "anyType{string=a; string=b; }").
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import stubserver.StubServer.Forward;
import stubserver.StubServer.Task;
import stubserver.StubServer.User;
import stubserver.StubServer.View;

final class SoapService {

	/** Every column of the app's entity/CorpExtendMain. */
	private static final String[] TASK_COLS = { "EXTEND_ID", "CORP_CODE", "EXTEND_TYPE", "EXTEND_STATE", "TITLE_INFO",
			"TITLE_PICTURE", "EXTEND_CONTENT", "EXTEND_URL", "BEGIN_TIME", "END_TIME", "RELEASE_TIME", "TOTAL_INTEGRAL",
			"ZF_INTEGRAL", "YD_INTEGRAL", "TB_INTEGRAL", "XZ_INTEGRAL", "COCLIENT_NAME", "TT_OBJ", "CUR_INTEGRAL", "QR_CODE",
			"ORTHER_INFO", "ORTHER_PAGE_INFO", "FORWARDS", "TOP_FLAG" };
	/** The share channels of ReturnForwordUrl: index of the URL in the reply, strTARGET name, query key. */
	private static final Object[][] CHANNELS = { { 1, "微信", "weixin" }, { 3, "QQ", "qq" }, { 5, "易信", "yixin" },
			{ 8, "微博", "weibo" } };

	private final StubServer s;

	SoapService(StubServer s) {
		this.s = s;
	}

	/** Runs one operation (the caller holds the server's lock). Unknown: UnsupportedOperationException. */
	Object call(String method, Map<String, String> p) {
		LocalDateTime now = LocalDateTime.now();
		User u = p.get("strAPCLIENT_ID") == null ? null : s.users.get(p.get("strAPCLIENT_ID"));
		switch (method) {
		case "PhoneNumberCheck":
			return String.valueOf(byPhone(p.get("strUserPhone")) != null);
		case "BasicUserRegister":
			return register(p, now);
		case "getUserInfo":
			return getUserInfo(p);
		case "getUserData":
			return u == null ? new String[] { "0", "0", "0" }
					: new String[] { StubServer.num(s.earned(u.id(), now.toLocalDate().minusDays(1))),
							String.valueOf(viewsOn(u, now.toLocalDate())), lastUse(u) };
		case "editUserInfo":
			if (u == null || !u.cols.containsKey(p.get("columnName")) || "APCLIENT_ID".equals(p.get("columnName"))) {
				return "false";
			}
			u.cols.put(p.get("columnName"), p.get("columnValue"));
			return "true";
		case "editUserInfos":
			return editUserInfos(u, p);
		case "ExtendMainInfo":
			return extendMainInfo();
		case "ViewExtend": {
			Task t = task(p.get("strEXTEND_ID"));
			if (t == null || !t.isOpen()) {
				return new String[] { "0", "" };
			}
			if (u != null) {
				s.view(u, t, now);
			}
			return new String[] { "1", s.url(t.get("EXTEND_URL")) };
		}
		case "ReturnForwordUrl":
			return forwardUrls(u, task(p.get("strEXTEND_ID")), now);
		case "ForwardLogInfo": {
			Task t = task(p.get("strEXTEND_ID"));
			String[] owner = s.forwardIds.get(p.get("strForwardId"));
			Forward f = null;
			if (u != null && t != null && t.isOpen() && owner != null && owner[0].equals(u.id())
					&& owner[1].equals(String.valueOf(t.id))) {
				f = s.forward(p.get("strForwardId"), u, t, p.get("strTARGET"), now);
			}
			return new String[] { f == null ? "0" : "1", points(u, now) };
		}
		case "getPoints":
			return points(u, now);
		case "GetPublicInfo":
		case "GetPublicInfoYiZhiFu":
			return publicInfo(p.get("strPublicTypeName"));
		case "getIntegraInfo":
			return history(u);
		case "getOrderInfo":
			return ranking(now.toLocalDate().minusDays(1));
		case "getDetailEarn": {
			JSONArray list = new JSONArray();
			for (Map<String, String> log : s.useLogs) {
				if (u != null && log.get("APCLIENT_ID").equals(u.id())) {
					list.add(0, new JSONObject(new LinkedHashMap<>(log)));
				}
			}
			return json("INTEGRAL_USE_LOG", list);
		}
		case "getIntegralUseState":
			return String.valueOf(u != null && !s.pendingBills.contains(u.id()));
		case "InsertIntegralUseLog": {
			double pts = Double.parseDouble(p.get("strUSE_INTEGRAL"));
			if (u == null) {
				return "用户不存在";
			}
			if (pts <= 0) {
				return "积分不可以为0";
			}
			if (pts > u.balance) {
				return "积分不足";
			}
			s.cashOut(u, pts, money(s, pts), p.get("strUSE_TYPE"), p.get("strUSE_INFO"), p.get("strCASH_WAY"),
					p.get("strPAY_CODE"), now);
			return "false";
		}
		case "YiZhiFu": {
			String account = p.get("strYiZhiFuZhangHao"), yuan = p.get("strMoney");
			double pts = Double.parseDouble(p.get("strUSE_INTEGRAL"));
			if (u == null) {
				return "200010";
			}
			if (account == null || !account.matches("1\\d{10}")) {
				return "200025";
			}
			if (yuan == null || !yuan.matches("[1-9]\\d*") || pts <= 0) {
				return "200021";
			}
			if (pts > u.balance) {
				return "200020";
			}
			s.cashOut(u, pts, yuan, "提现", "翼支付提现", "翼支付", account, now);
			return "000000";
		}
		case "InsertChannelInfo":
		case "UpdateChannelRegTime":
		case "insertChannelUserTel":
		case "updateUserInfoNew":
		case "checkChannelUserTel":
			s.channelCalls.add(new StubServer.ChannelCall(method, new LinkedHashMap<>(p)));
			return channel(method, p, u, now);
		case "MessageInfo":
			return s.poll(p.get("strAPCLIENT_ID"));
		default:
			throw new UnsupportedOperationException("no such operation: " + method);
		}
	}

	/** {"KEY":[...]} with nulls written out. */
	static String json(String key, JSONArray list) {
		JSONObject o = new JSONObject(true);
		o.put(key, list);
		return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue);
	}

	/** Yuan for a number of points at the "APP积分兑换比例" ratio. */
	static String money(StubServer s, double pts) {
		String[] ratio = s.publicInfo.get("APP积分兑换比例");
		return BigDecimal.valueOf(pts).divide(new BigDecimal(ratio[0].trim()), 2, RoundingMode.DOWN).stripTrailingZeros()
				.toPlainString();
	}

	private User byPhone(String phone) {
		for (User u : s.users.values()) {
			if (u.phone().equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private Task task(String id) {
		return s.tasks.get(Integer.parseInt(id.trim()));
	}

	private String register(Map<String, String> p, LocalDateTime now) {
		String phone = p.get("strPHONE_CODE"), pass = p.get("strLOGIN_PASS");
		if (phone == null || phone.isEmpty() || pass == null || pass.isEmpty()) {
			return "false,手机号和密码不能为空";
		}
		if (byPhone(phone) != null) {
			return "false,该手机号已注册";
		}
		int max = 1000;
		for (String id : s.users.keySet()) {
			max = Math.max(max, Integer.parseInt(id));
		}
		User u = s.newUser(String.valueOf(max + 1), phone, pass, now);
		for (String col : new String[] { "APCLIENT_NAME", "APCLIENT_SEX", "APCLIENT_BIRTHDAY", "LOGIN_NAME", "PROVINCE",
				"CITY", "AREA", "OCCU_TYPE", "INCOME_TYPE" }) {
			String v = p.get("str" + col);
			if (v != null && !v.isEmpty()) {
				u.cols.put(col, v);
			}
		}
		if (p.get("bytes") != null && !p.get("bytes").isBlank()) {
			u.cols.put("HEAD_P", s.storeAvatar(u.id(), p.get("bytes")));
		}
		return "true," + u.id();
	}

	/** By id; else by phone and password hash; else by phone alone. */
	private String getUserInfo(Map<String, String> p) {
		String id = p.get("strAPCLIENT_ID"), phone = p.get("strPHONE_CODE"), pass = p.get("strLOGIN_PASS");
		User u = null;
		if (id != null && !id.isEmpty()) {
			u = s.users.get(id);
		} else if (phone != null && !phone.isEmpty()) {
			u = byPhone(phone);
			if (u != null && pass != null && !pass.isEmpty() && !pass.equals(u.get("LOGIN_PASS"))) {
				u = null;
			}
		}
		JSONArray list = new JSONArray();
		if (u != null) {
			JSONObject o = new JSONObject(true);
			for (String col : StubServer.USER_COLS) {
				String v = u.get(col);
				o.put(col, col.equals("APCLIENT_STATE") ? (Object) Integer.valueOf(v) : col.equals("HEAD_P") ? s.url(v) : v);
			}
			o.put("TOTAL_INTEGRAL", StubServer.num(u.total));
			o.put("TOTAL_USE", StubServer.num(u.used));
			o.put("BALANCE_INTEGRA", StubServer.num(u.balance));
			list.add(o);
		}
		return json("SVR_CLIENT_USER_MAIN", list);
	}

	/** ColumnName and ColumnValue are ';'-joined; the avatar comes as Base64 in bytes (HEAD_P). */
	private String editUserInfos(User u, Map<String, String> p) {
		if (u == null || p.get("ColumnName") == null || p.get("ColumnValue") == null) {
			return "false";
		}
		String[] names = p.get("ColumnName").split(";");
		String[] values = p.get("ColumnValue").split(";", -1);
		for (int i = 0; i < names.length; i++) {
			String col = names[i].trim(), v = i < values.length ? values[i] : "";
			if (col.equals("HEAD_P")) {
				if (p.get("bytes") != null && !p.get("bytes").isBlank()) {
					u.cols.put(col, s.storeAvatar(u.id(), p.get("bytes")));
				} else if (!v.isEmpty()) {
					u.cols.put(col, v);
				}
			} else if (u.cols.containsKey(col) && !col.equals("APCLIENT_ID")) {
				u.cols.put(col, v);
			}
		}
		return "true";
	}

	/** The listed tasks (EXTEND_STATE 1, ended ones too), top first, then newest first. */
	private String extendMainInfo() {
		List<Task> list = new ArrayList<>();
		for (Task t : s.tasks.values()) {
			if (t.state == 1) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparingInt((Task t) -> -t.row.getIntValue("TOP_FLAG")).thenComparing(t -> t.release,
				Comparator.reverseOrder()));
		JSONArray rows = new JSONArray();
		for (Task t : list) {
			JSONObject o = new JSONObject(true);
			for (String col : TASK_COLS) {
				String v = t.get(col);
				o.put(col, v == null ? "" : v.startsWith("/") ? s.url(v) : v);
			}
			o.put("EXTEND_ID", t.id);
			o.put("EXTEND_STATE", t.state);
			o.put("TOP_FLAG", t.row.getIntValue("TOP_FLAG"));
			o.put("BEGIN_TIME", t.begin.format(StubServer.TIME));
			o.put("END_TIME", t.end.format(StubServer.TIME));
			o.put("RELEASE_TIME", t.release.format(StubServer.TIME));
			o.put("CUR_INTEGRAL", StubServer.num(t.cur));
			o.put("FORWARDS", String.valueOf(t.forwards));
			rows.add(o);
		}
		return json("CORP_EXTEND_MAIN", rows);
	}

	/**
	 * [0] "4" past the day's limit for this type, else "1" ("0": no such open task); per channel the page URL
	 * with the channel in the query and "1" while not yet forwarded there; [7] a fresh forward id.
	 */
	private String[] forwardUrls(User u, Task t, LocalDateTime now) {
		String[] r = { "0", "", "0", "", "0", "", "0", "", "", "0" };
		if (t == null || !t.isOpen()) {
			return r;
		}
		String fid = "";
		if (u != null) {
			fid = s.nextId();
			s.forwardIds.put(fid, new String[] { u.id(), String.valueOf(t.id) });
		}
		r[0] = u != null && s.limitReached(u, t, now.toLocalDate()) ? "4" : "1";
		r[7] = fid;
		for (Object[] c : CHANNELS) {
			int i = (Integer) c[0];
			r[i] = s.url(t.get("EXTEND_URL")) + "?from=" + c[2] + (fid.isEmpty() ? "" : "&fid=" + fid);
			r[i + 1] = u != null && !s.forwarded(u, t, (String) c[1]) ? "1" : "0";
		}
		return r;
	}

	/** {"SVR_CLIENT_USER_MAIN":[{SYSTEM_TIME, the figures}]} ([] for no user). */
	private String points(User u, LocalDateTime now) {
		JSONArray list = new JSONArray();
		if (u != null) {
			JSONObject o = new JSONObject(true);
			o.put("SYSTEM_TIME", now.format(StubServer.TIME));
			o.put("TOTAL_INTEGRAL", StubServer.num(u.total));
			o.put("TOTAL_USE", StubServer.num(u.used));
			o.put("BALANCE_INTEGRA", StubServer.num(u.balance));
			o.put("YESTERDAY_INCOME", StubServer.num(s.earned(u.id(), now.toLocalDate().minusDays(1))));
			o.put("TODAY_VIEW", String.valueOf(viewsOn(u, now.toLocalDate())));
			o.put("LAST_CONSUMPTION", lastUse(u));
			list.add(o);
		}
		return json("SVR_CLIENT_USER_MAIN", list);
	}

	private int viewsOn(User u, LocalDate day) {
		int n = 0;
		for (View v : s.views) {
			n += v.userId().equals(u.id()) && v.time().toLocalDate().equals(day) ? 1 : 0;
		}
		return n;
	}

	private String lastUse(User u) {
		String last = "0";
		for (Map<String, String> log : s.useLogs) {
			last = log.get("APCLIENT_ID").equals(u.id()) ? log.get("USE_INTEGRAL") : last;
		}
		return last;
	}

	private String publicInfo(String type) {
		String[] v = s.publicInfo.get(type);
		if ("安卓版本控制".equals(type)) {
			v = new String[] { s.appVersion, s.appForced ? "是" : "否", s.url(s.apkPath) };
		} else if ("用户协议".equals(type) && v != null) {
			v = new String[] { String.valueOf(s.protocolVersion), v[1], v[2] };
		}
		JSONArray list = new JSONArray();
		if (v != null) {
			JSONObject o = new JSONObject(true);
			o.put("PUBLIC_TYPE", type);
			o.put("PUBLIC_NAME", v[0]);
			o.put("PUBLIC_VALUE", v[1]);
			o.put("PUBLIC_VALUE2", v[2] == null ? "" : v[2]);
			list.add(o);
		}
		return json("PUBLIC_INFO", list);
	}

	/** The tasks the user took part in, latest first: view points and all points earned from each. */
	private String history(User u) {
		Map<Integer, double[]> byTask = new LinkedHashMap<>();
		if (u != null) {
			List<Object[]> events = new ArrayList<>();
			s.views.forEach(v -> events.add(new Object[] { v.userId(), v.extendId(), v.points(), v.time(), true }));
			s.forwards.forEach(f -> events.add(new Object[] { f.userId(), f.extendId(), f.points(), f.time(), false }));
			events.sort(Comparator.comparing((Object[] e) -> (LocalDateTime) e[3]).reversed());
			for (Object[] e : events) {
				if (e[0].equals(u.id())) {
					double[] sum = byTask.computeIfAbsent((Integer) e[1], k -> new double[2]);
					sum[0] += (Boolean) e[4] ? (Double) e[2] : 0;
					sum[1] += (Double) e[2];
				}
			}
		}
		JSONArray list = new JSONArray();
		byTask.forEach((id, sum) -> {
			Task t = s.tasks.get(id);
			JSONObject o = new JSONObject(true);
			o.put("EXTEND_TYPE", t.type());
			o.put("TITLE_INFO", t.get("TITLE_INFO"));
			o.put("TOTAL_INTEGRAL", StubServer.num(sum[1]));
			o.put("EXTEND_ID", String.valueOf(id));
			o.put("VIEW_INTEGRAL", StubServer.num(sum[0]));
			list.add(o);
		});
		return json("LOG", list);
	}

	/** {yesterday's points per user, TOTAL_INTEGRAL per user}, best first, top ten, zeros left out. */
	private String[] ranking(LocalDate yesterday) {
		Map<String, Double> day = new LinkedHashMap<>(), total = new LinkedHashMap<>();
		for (User u : s.users.values()) {
			day.put(u.phone(), s.earned(u.id(), yesterday));
			total.put(u.phone(), u.total);
		}
		return new String[] { rankList(day), rankList(total) };
	}

	private static String rankList(Map<String, Double> scores) {
		JSONArray list = new JSONArray();
		scores.entrySet().stream().filter(e -> e.getValue() > 0)
				.sorted(Map.Entry.<String, Double>comparingByValue().reversed()).limit(10).forEach(e -> {
					JSONObject o = new JSONObject(true);
					o.put("PHONE_CODE", e.getKey());
					o.put("TOTAL_INTEGRAL", StubServer.num(e.getValue()));
					list.add(o);
				});
		return json("BROWSE_LOG", list);
	}

	/** The channel statistics of util.ChannelHelper, kept per device (its four ids). */
	private String channel(String method, Map<String, String> p, User u, LocalDateTime now) {
		String device = p.get("strWLANMAC") + "|" + p.get("strszImei") + "|" + p.get("strDevIDShort") + "|"
				+ p.get("strAndroidID");
		String[] d = s.devices.get(device);
		switch (method) {
		case "InsertChannelInfo":
			if (d != null) {
				return "false";
			}
			s.devices.put(device, new String[] { p.get("strCHANNEL_NAME"), "", "" });
			return "true";
		case "UpdateChannelRegTime":
			if (d == null) {
				return "false";
			}
			d[1] = now.format(StubServer.TIME);
			return "true";
		case "insertChannelUserTel":
			if (d == null) {
				s.devices.put(device, d = new String[] { "", "", "" });
			}
			d[2] = p.get("strphonecode");
			return "true";
		case "updateUserInfoNew":
			return String.valueOf(u != null);
		default: // checkChannelUserTel
			return String.valueOf(u != null && d != null && u.phone().equals(d[2]));
		}
	}
}
