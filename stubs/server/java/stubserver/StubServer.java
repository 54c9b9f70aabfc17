// Stand-in for the app's back end: one small HTTP server (the JDK's) on a loopback port with its state in
// memory, seeded from /seed.json. It serves the SOAP 1.2 service (/Service1.asmx, see SoapService), the
// poll (/default.aspx?id=), the SMS relay (/sms/), the SMS gateway (/sdkproxy/sendsms.action and
// querybalance.action) and static files (/www on the class path: task pages, pictures, APKs; plus the
// avatars it stored).
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app's back end, for tests and the start command.
 * <ul>
 * <li>{@link #start()}: starts it once per JVM on 127.0.0.1 (free port), sets the five taskclient.*
 * system properties to it and returns it. {@link #url(String)}: the absolute URL of a path.</li>
 * <li>The back end's own events: {@link #addMessage} (handed out by the next poll of that user),
 * {@link #signOutElsewhere} (the next poll of that user answers state "1"), {@link #setProtocolVersion},
 * {@link #setAppVersion} (the "安卓版本控制" reply), {@link #setPublicInfo} (e.g. the 支付宝/翼支付 switches),
 * {@link #setTaskState}, {@link #setBillPending}, {@link #sendFilesWithoutLength}; {@link #reset()} reloads the seed
 * and clears every record.</li>
 * <li>Reading its state: {@link #findUserByPhone}, {@link #findUserById}, {@link #findTask},
 * {@link #lastSmsTo}, {@link #smsTexts}, {@link #sms}, {@link #views}, {@link #forwards}, {@link #cashOuts}
 * (INTEGRAL_USE_LOG rows), {@link #channelCalls}.</li>
 * </ul>
 * Points: a user's first view of an open task credits its YD_INTEGRAL, a forward (once per task and
 * channel, at most forwardLimitPerType tasks of one type a day) its ZF_INTEGRAL, both taken from the task's
 * CUR_INTEGRAL (never below 0) and added to TOTAL_INTEGRAL and BALANCE_INTEGRA; a cash-out takes points
 * from BALANCE_INTEGRA and adds them to TOTAL_USE.
 */
public final class StubServer {

	/** The dates it sends (tasks, messages, logs, SYSTEM_TIME). */
	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/M/dd HH:mm:ss");
	static final DateTimeFormatter REG_TIME = DateTimeFormatter.ofPattern("yyyy/M/d HH:mm:ss");
	/** Every column of the app's entity/UserInfo except the three figures. */
	static final String[] USER_COLS = { "APCLIENT_ID", "APCLIENT_NAME", "HEAD_P", "APCLIENT_SEX", "APCLIENT_BIRTHDAY",
			"CUR_AGE", "CAR_ID", "PROVINCE", "CITY", "AREA", "PHONE_CODE", "PHONE_CODE2", "PHONE_CODE3", "OCCU_TYPE",
			"LOGIN_NAME", "LOGIN_PASS", "CHECK_CODE", "CHECK_TIME", "CHECK_LONG", "INCOME_TYPE", "APCLIENT_STATE",
			"CORP_CODE", "CORP_POWER", "BANK_CODE", "BANK_INFO", "REMARK", "APCLIENT_HOBBY", "REG_TIME" };

	public record View(String userId, int extendId, double points, LocalDateTime time) {
	}

	public record Forward(String forwardId, String userId, int extendId, String target, double points,
			LocalDateTime time) {
	}

	/** A text sent to a number, via "relay" (webConForMesg) or "gateway" (MessageUtil). */
	public record Sms(String phone, String text, String via) {
	}

	public record ChannelCall(String method, Map<String, String> params) {
	}

	public static final class User {
		/** The USER_COLS values as stored (HEAD_P as a path of this server). */
		public final Map<String, String> cols = new LinkedHashMap<>();
		public double total, balance, used;

		public String id() {
			return cols.get("APCLIENT_ID");
		}

		public String phone() {
			return cols.get("PHONE_CODE");
		}

		public String get(String col) {
			return cols.get(col);
		}
	}

	public static final class Task {
		public final int id;
		final JSONObject row;
		public int state;
		public double cur;
		public int forwards;
		public LocalDateTime begin, end, release;

		Task(JSONObject row, LocalDateTime now) {
			this.row = row;
			id = row.getIntValue("EXTEND_ID");
			state = row.getIntValue("EXTEND_STATE");
			cur = points("CUR_INTEGRAL");
			forwards = row.getIntValue("FORWARDS");
			begin = at(now, row.getString("BEGIN_TIME"));
			end = at(now, row.getString("END_TIME"));
			release = at(now, row.getString("RELEASE_TIME"));
		}

		public String get(String col) {
			return row.getString(col);
		}

		public String type() {
			return get("EXTEND_TYPE");
		}

		double points(String col) {
			String v = get(col);
			return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
		}

		/** EXTEND_STATE 1 and END_TIME not past. */
		public boolean isOpen() {
			return state == 1 && end.isAfter(LocalDateTime.now());
		}
	}

	static final class Message {
		final String id, userId, caption, info, type;
		final int relativeId;
		final LocalDateTime time;
		final Set<String> handedTo = new HashSet<>();

		Message(String id, String userId, String caption, String info, int relativeId, String type, LocalDateTime time) {
			this.id = id;
			this.userId = userId;
			this.caption = caption;
			this.info = info;
			this.relativeId = relativeId;
			this.type = type;
			this.time = time;
		}
	}

	private static StubServer instance;

	private final HttpServer http;
	private final String base;
	private final SoapService soap = new SoapService(this);

	// state, guarded by this
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<Integer, Task> tasks = new LinkedHashMap<>();
	/** type name -> {PUBLIC_NAME, PUBLIC_VALUE, PUBLIC_VALUE2} */
	final Map<String, String[]> publicInfo = new LinkedHashMap<>();
	final List<View> views = new ArrayList<>();
	final List<Forward> forwards = new ArrayList<>();
	final List<Map<String, String>> useLogs = new ArrayList<>();
	/** forward id handed out by ReturnForwordUrl -> {userId, extendId} */
	final Map<String, String[]> forwardIds = new HashMap<>();
	/** device ids joined by '|' -> {channel, reg time, phone} */
	final Map<String, String[]> devices = new HashMap<>();
	final List<ChannelCall> channelCalls = new ArrayList<>();
	final List<Message> messages = new ArrayList<>();
	final Set<String> signedOut = new HashSet<>();
	/** users with a bill in process: getIntegralUseState answers "false" */
	final Set<String> pendingBills = new HashSet<>();
	final List<Sms> sms = new ArrayList<>();
	final Map<String, byte[]> stored = new HashMap<>();
	int protocolVersion, forwardLimit, smsBalance, seq;
	boolean filesWithoutLength;
	String appVersion, apkPath, custCode, signKey, cdkey, gwPassword;
	boolean appForced;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/Service1.asmx", this::soap);
		http.createContext("/default.aspx", this::poll);
		http.createContext("/sms/", this::smsRelay);
		http.createContext("/sdkproxy/", this::gateway);
		http.createContext("/", this::file);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		load();
		// started from a daemon thread, so that the server's dispatcher thread is a daemon too and the JVM can end
		Thread starter = new Thread(http::start, "stubserver-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts the back end once per JVM and points the app's settings at it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in back end did not start", e);
			}
		}
		System.setProperty("taskclient.soap.url", instance.url("/Service1.asmx"));
		System.setProperty("taskclient.poll.url", instance.url("/default.aspx"));
		System.setProperty("taskclient.sms.url", instance.url("/sms/"));
		System.setProperty("taskclient.smsgateway.url", instance.url("/sdkproxy/sendsms.action?"));
		System.setProperty("taskclient.smsbalance.url", instance.url("/sdkproxy/querybalance.action?"));
		return instance;
	}

	/** The absolute URL of a path of this server ("/img/task1.png"); other text is returned as is. */
	public String url(String path) {
		return path != null && path.startsWith("/") ? base + path : path;
	}

	// ---- the back end's own events ----

	/** Reloads the seed and clears every record (messages, SMS, views, forwards, cash-outs, avatars...). */
	public synchronized void reset() {
		load();
	}

	/**
	 * A new message for a user (userId null: for every user), handed out once by that user's next poll.
	 * type null: the EXTEND_TYPE of task relativeId, or "" when relativeId is 0. Returns its MESSAGE_ID.
	 */
	public synchronized String addMessage(String userId, String caption, String info, int relativeId, String type) {
		return message(userId, caption, info, relativeId, type, LocalDateTime.now());
	}

	/** Static files go out chunked, with no Content-Length, as a streaming server sends them. */
	public synchronized void sendFilesWithoutLength() {
		filesWithoutLength = true;
	}

	/** A bill of the user is in process: getIntegralUseState answers "false" for that user. */
	public synchronized void setBillPending(String userId) {
		pendingBills.add(userId);
	}

	/** The user signed in elsewhere: that user's next poll answers state "1" (once). */
	public synchronized void signOutElsewhere(String userId) {
		signedOut.add(userId);
	}

	public synchronized void setProtocolVersion(int version) {
		protocolVersion = version;
	}

	public synchronized int protocolVersion() {
		return protocolVersion;
	}

	/** The version "安卓版本控制" announces (forced: PUBLIC_VALUE "是"); the APK stays as it was. */
	public synchronized void setAppVersion(String versionName, boolean forced) {
		setAppVersion(versionName, forced, apkPath);
	}

	/** The same with the APK path of this server (e.g. "/apk/superfans.apk"). */
	public synchronized void setAppVersion(String versionName, boolean forced, String apkPath) {
		appVersion = versionName;
		appForced = forced;
		this.apkPath = apkPath;
	}

	/** Sets a public-info text (GetPublicInfo), e.g. ("支付宝开关", "否", "通道维护中"). */
	public synchronized void setPublicInfo(String type, String name, String value) {
		String[] old = publicInfo.get(type);
		publicInfo.put(type, new String[] { name, value, old == null ? null : old[2] });
	}

	/** EXTEND_STATE of a task (0 closes it: no longer listed, ViewExtend answers "0"). */
	public synchronized void setTaskState(int extendId, int state) {
		tasks.get(extendId).state = state;
	}

	// ---- reading its state ----

	public synchronized User findUserByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone().equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User findUserById(String id) {
		return users.get(id);
	}

	public synchronized Task findTask(int extendId) {
		return tasks.get(extendId);
	}

	/** The text last sent to a number (relay or gateway), or null. */
	public synchronized String lastSmsTo(String phone) {
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i).phone().equals(phone)) {
				return sms.get(i).text();
			}
		}
		return null;
	}

	public synchronized List<String> smsTexts() {
		List<String> texts = new ArrayList<>();
		sms.forEach(s -> texts.add(s.text()));
		return texts;
	}

	public synchronized List<Sms> sms() {
		return new ArrayList<>(sms);
	}

	public synchronized List<View> views() {
		return new ArrayList<>(views);
	}

	public synchronized List<Forward> forwards() {
		return new ArrayList<>(forwards);
	}

	/** The INTEGRAL_USE_LOG rows (cash-outs), oldest first. */
	public synchronized List<Map<String, String>> cashOuts() {
		List<Map<String, String>> copy = new ArrayList<>();
		useLogs.forEach(l -> copy.add(new LinkedHashMap<>(l)));
		return copy;
	}

	public synchronized List<ChannelCall> channelCalls() {
		return new ArrayList<>(channelCalls);
	}

	// ---- the work (callers hold the lock) ----

	String nextId() {
		return String.valueOf(++seq);
	}

	User newUser(String id, String phone, String pass, LocalDateTime regTime) {
		User u = new User();
		for (String c : USER_COLS) {
			u.cols.put(c, "");
		}
		u.cols.put("APCLIENT_ID", id);
		u.cols.put("PHONE_CODE", phone);
		u.cols.put("LOGIN_PASS", pass);
		u.cols.put("APCLIENT_BIRTHDAY", null);
		u.cols.put("APCLIENT_STATE", "1");
		u.cols.put("HEAD_P", "/img/head_default.png");
		u.cols.put("REG_TIME", regTime.format(REG_TIME));
		users.put(id, u);
		return u;
	}

	/** Moves up to pts points from the task to the user; returns what was moved. */
	private double credit(User u, Task t, double pts) {
		pts = Math.max(0, Math.min(pts, t.cur));
		t.cur -= pts;
		u.total += pts;
		u.balance += pts;
		return pts;
	}

	View view(User u, Task t, LocalDateTime at) {
		boolean first = views.stream().noneMatch(v -> v.userId().equals(u.id()) && v.extendId() == t.id);
		View v = new View(u.id(), t.id, first ? credit(u, t, t.points("YD_INTEGRAL")) : 0, at);
		views.add(v);
		return v;
	}

	boolean forwarded(User u, Task t, String target) {
		return forwards.stream().anyMatch(f -> f.userId().equals(u.id()) && f.extendId() == t.id && f.target().equals(target));
	}

	/** The user forwarded the day's limit of other tasks of this task's type. */
	boolean limitReached(User u, Task t, LocalDate day) {
		Set<Integer> done = new HashSet<>();
		for (Forward f : forwards) {
			Task ft = tasks.get(f.extendId());
			if (f.userId().equals(u.id()) && f.time().toLocalDate().equals(day) && ft.type().equals(t.type())) {
				done.add(f.extendId());
			}
		}
		return !done.contains(t.id) && done.size() >= forwardLimit;
	}

	/** Records and credits a forward; null when already forwarded on that channel or past the day's limit. */
	Forward forward(String forwardId, User u, Task t, String target, LocalDateTime at) {
		if (forwarded(u, t, target) || limitReached(u, t, at.toLocalDate())) {
			return null;
		}
		t.forwards++;
		Forward f = new Forward(forwardId, u.id(), t.id, target, credit(u, t, t.points("ZF_INTEGRAL")), at);
		forwards.add(f);
		return f;
	}

	Map<String, String> cashOut(User u, double pts, String money, String type, String info, String way, String payCode,
			LocalDateTime at) {
		u.balance -= pts;
		u.used += pts;
		Map<String, String> log = new LinkedHashMap<>();
		log.put("USE_ID", nextId());
		log.put("APCLIENT_ID", u.id());
		log.put("USE_INTEGRAL", num(pts));
		log.put("USE_TIME", at.format(TIME));
		log.put("USE_TYPE", type == null ? "" : type);
		log.put("USE_INFO", info == null ? "" : info);
		log.put("USE_MONEY", money);
		log.put("CASH_WAY", way == null ? "" : way);
		log.put("PAY_CODE", payCode == null ? "" : payCode);
		useLogs.add(log);
		return log;
	}

	/** Points the user earned (views and forwards) on a day. */
	double earned(String userId, LocalDate day) {
		double sum = 0;
		for (View v : views) {
			sum += v.userId().equals(userId) && v.time().toLocalDate().equals(day) ? v.points() : 0;
		}
		for (Forward f : forwards) {
			sum += f.userId().equals(userId) && f.time().toLocalDate().equals(day) ? f.points() : 0;
		}
		return sum;
	}

	String message(String userId, String caption, String info, int relativeId, String type, LocalDateTime at) {
		if (type == null) {
			type = relativeId == 0 ? "" : tasks.get(relativeId).type();
		}
		String id = nextId();
		messages.add(new Message(id, userId, caption, info, relativeId, type, at));
		return id;
	}

	/** The poll's three parts for a user: new messages, state ("1" = signed out elsewhere), protocol version. */
	String[] poll(String userId) {
		JSONArray list = new JSONArray();
		boolean known = userId != null && users.containsKey(userId);
		for (Message m : messages) {
			if (known && (m.userId == null || m.userId.equals(userId)) && m.handedTo.add(userId)) {
				JSONObject o = new JSONObject(true);
				o.put("MESSAGE_ID", m.id);
				o.put("MESSAGE_CAPTION", m.caption);
				o.put("MESSAGE_INFO", m.info);
				o.put("MESSAGE_TIME", m.time.format(TIME));
				o.put("IS_READ", 1);
				o.put("MESSAGE_FROM", "系统");
				o.put("READ_AP", userId);
				o.put("P_TYPE", 1);
				o.put("RELATIVE_ID", m.relativeId);
				o.put("TYPE", m.type);
				list.add(o);
			}
		}
		String state = known && signedOut.remove(userId) ? "1" : "0";
		return new String[] { SoapService.json("MESSAGE_INFO", list), state, String.valueOf(protocolVersion) };
	}

	/** Stores a Base64 picture (line breaks allowed) as a file of this server; returns its path. */
	String storeAvatar(String userId, String base64) {
		byte[] bytes = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
		boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		String path = "/avatar/" + userId + "_" + nextId() + (png ? ".png" : ".jpg");
		stored.put(path, bytes);
		return path;
	}

	// ---- seed ----

	private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhm])");

	/** "-2d", "+30d", "-3h", "-1d-2h" from now; any other text as a TIME date. */
	static LocalDateTime at(LocalDateTime now, String spec) {
		if (spec == null || spec.isEmpty()) {
			return now;
		}
		if (!spec.matches("([+-]\\d+[dhm])+")) {
			return LocalDateTime.parse(spec, TIME);
		}
		Matcher m = OFFSET.matcher(spec);
		LocalDateTime t = now;
		while (m.find()) {
			long n = Long.parseLong(m.group(1));
			t = switch (m.group(2)) {
			case "d" -> t.plusDays(n);
			case "h" -> t.plusHours(n);
			default -> t.plusMinutes(n);
			};
		}
		return t;
	}

	private void load() {
		JSONObject seed;
		try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8), Feature.OrderedField);
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("seed.json not found on the class path", e);
		}
		users.clear();
		tasks.clear();
		publicInfo.clear();
		views.clear();
		forwards.clear();
		useLogs.clear();
		forwardIds.clear();
		devices.clear();
		channelCalls.clear();
		messages.clear();
		signedOut.clear();
		pendingBills.clear();
		sms.clear();
		stored.clear();
		filesWithoutLength = false;
		seq = 5000;
		LocalDateTime now = LocalDateTime.now();
		protocolVersion = seed.getIntValue("protocolVersion");
		forwardLimit = seed.getIntValue("forwardLimitPerType");
		JSONObject app = seed.getJSONObject("appVersion");
		setAppVersion(app.getString("name"), app.getBooleanValue("forced"), app.getString("apk"));
		JSONObject s = seed.getJSONObject("sms");
		custCode = s.getString("custCode");
		signKey = s.getString("signKey");
		cdkey = s.getString("cdkey");
		gwPassword = s.getString("password");
		smsBalance = s.getIntValue("balance");
		JSONObject pub = seed.getJSONObject("publicInfo");
		for (String type : pub.keySet()) {
			JSONObject p = pub.getJSONObject(type);
			publicInfo.put(type, new String[] { p.getString("name"), p.getString("value"), p.getString("value2") });
		}
		for (Object o : seed.getJSONArray("users")) {
			JSONObject j = (JSONObject) o;
			User u = newUser(j.getString("APCLIENT_ID"), j.getString("PHONE_CODE"), md5(j.getString("password")),
					at(now, j.getString("REG_TIME")));
			for (String c : USER_COLS) {
				if (j.containsKey(c) && !c.equals("REG_TIME")) {
					u.cols.put(c, j.getString(c));
				}
			}
			u.total = j.getDoubleValue("TOTAL_INTEGRAL");
			u.balance = j.getDoubleValue("BALANCE_INTEGRA");
			u.used = j.getDoubleValue("TOTAL_USE");
		}
		for (Object o : seed.getJSONArray("tasks")) {
			Task t = new Task((JSONObject) o, now);
			tasks.put(t.id, t);
		}
		for (Object o : seed.getJSONArray("events")) {
			JSONObject e = (JSONObject) o;
			LocalDateTime at = at(now, e.getString("at"));
			User u = users.get(e.getString("user"));
			Task t = tasks.get(e.getIntValue("task"));
			switch (e.getString("kind")) {
			case "view" -> view(u, t, at);
			case "forward" -> forward(nextId(), u, t, e.getString("target"), at);
			case "cashout" -> cashOut(u, e.getDoubleValue("points"), SoapService.money(this, e.getDoubleValue("points")),
					"提现", "申请提现", e.getString("way"), e.getString("account"), at);
			case "message" -> message(e.getString("user"), e.getString("caption"), e.getString("info"),
					e.getIntValue("relativeId"), e.getString("type"), at);
			default -> throw new IllegalStateException("unknown seed event " + e);
			}
		}
	}

	// ---- HTTP ----

	private void soap(HttpExchange ex) throws IOException {
		String reply;
		int status = 500;
		Soap.Call call = null;
		try {
			call = Soap.parse(ex.getRequestBody());
		} catch (Exception e) {
			reply = Soap.fault("Sender", "bad SOAP request: " + e);
			send(ex, status, "application/soap+xml; charset=utf-8", reply.getBytes(UTF_8));
			return;
		}
		try {
			Object result;
			synchronized (this) {
				result = soap.call(call.method(), call.params());
			}
			reply = Soap.reply(call.method(), result);
			status = 200;
		} catch (UnsupportedOperationException e) {
			reply = Soap.fault("Sender", e.getMessage());
		} catch (RuntimeException e) {
			reply = Soap.fault("Receiver", call.method() + ": " + e);
		}
		send(ex, status, "application/soap+xml; charset=utf-8", reply.getBytes(UTF_8));
	}

	private void poll(HttpExchange ex) throws IOException {
		String id = form(ex).get("id");
		String body;
		synchronized (this) {
			body = String.join("\n", poll(id));
		}
		send(ex, 200, "text/plain; charset=utf-8", body.getBytes(UTF_8));
	}

	/** webConForMesg: cust_code, content, destMobiles, sign = md5(urlencoded content + key). */
	private void smsRelay(HttpExchange ex) throws IOException {
		Map<String, String> f = form(ex);
		String content = f.get("content"), to = f.get("destMobiles"), reply;
		synchronized (this) {
			if (content == null || content.isEmpty() || to == null || to.isEmpty()) {
				reply = "-1";
			} else if (!custCode.equals(f.get("cust_code"))
					|| !md5(URLEncoder.encode(content, UTF_8) + signKey).equals(f.get("sign"))) {
				reply = "-2";
			} else {
				for (String p : to.split(",")) {
					sms.add(new Sms(p.trim(), content, "relay"));
				}
				reply = "0";
			}
		}
		send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(UTF_8));
	}

	/** util.MessageUtil's gateway: answers <response><error>code</error><message>..</message></response>. */
	private void gateway(HttpExchange ex) throws IOException {
		Map<String, String> f = form(ex);
		String path = ex.getRequestURI().getPath(), code, msg = "";
		boolean send = path.endsWith("/sendsms.action");
		if (!send && !path.endsWith("/querybalance.action")) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
			return;
		}
		synchronized (this) {
			if (!cdkey.equals(f.get("cdkey")) || !gwPassword.equals(f.get("password"))) {
				code = "-1";
			} else if (!send) {
				code = "0";
				msg = String.valueOf(smsBalance);
			} else {
				code = gatewaySend(f.get("phone"), f.get("message"));
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><error>" + code + "</error><message>" + msg
				+ "</message></response>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(UTF_8));
	}

	private String gatewaySend(String phones, String text) {
		if (phones == null || phones.isBlank()) {
			return "-9020";
		}
		if (text == null || text.isEmpty()) {
			return "-9017";
		}
		if (text.length() > 500) {
			return "-9016";
		}
		String[] list = phones.split(",");
		for (String p : list) {
			if (!p.trim().matches("1\\d{10}")) {
				return "-9020";
			}
		}
		if (smsBalance < list.length) {
			return "-128";
		}
		smsBalance -= list.length;
		for (String p : list) {
			sms.add(new Sms(p.trim(), text, "gateway"));
		}
		return "0";
	}

	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		boolean chunked;
		synchronized (this) {
			body = stored.get(path);
			chunked = filesWithoutLength;
		}
		if (body == null && !path.contains("..") && path.matches("/.*[^/]\\.[A-Za-z0-9]+")) {
			try (InputStream in = StubServer.class.getResourceAsStream("/www" + path)) {
				body = in == null ? null : in.readAllBytes();
			}
		}
		if (body == null) {
			send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(UTF_8));
			return;
		}
		String ext = path.substring(path.lastIndexOf('.') + 1);
		String type = switch (ext) {
		case "html" -> "text/html; charset=utf-8";
		case "png" -> "image/png";
		case "jpg" -> "image/jpeg";
		case "apk" -> "application/vnd.android.package-archive";
		default -> "application/octet-stream";
		};
		send(ex, 200, type, body, chunked);
	}

	/** The query's and the form body's fields (UTF-8). */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> f = new LinkedHashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String text : new String[] { query, body }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					f.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
			}
		}
		return f;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		send(ex, status, type, body, false);
	}

	/** chunked: no Content-Length, the body goes out in chunks. */
	private static void send(HttpExchange ex, int status, String type, byte[] body, boolean chunked) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : chunked ? 0 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	// ---- helpers ----

	/** Lower-case hex md5 of the UTF-8 text. */
	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A number as the service writes it: "5", "12.5". */
	static String num(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}
}
