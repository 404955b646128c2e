// 替身：叮咚 App 的 HTTP 后台（*.php 接口）。内存状态，JDK HttpServer + Gson；参考数据读自 dingdong.backend.data 目录。
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
	static final Gson G = new Gson();
	static final int PAGE = 10;
	static JsonObject V, MISC;
	static JsonArray CITIES, CATS;
	static final Map<String, User> USERS = new LinkedHashMap<>();
	public static final Map<String, String> CODES = new HashMap<>(); // 短信网关替身：已"发送"的验证码
	static final Map<String, Map<String, String>> JOBS = new LinkedHashMap<>();
	static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
	static final List<Map<String, String>> NOTES = new ArrayList<>(), INTERVIEWS = new ArrayList<>(), DELIVERIES = new ArrayList<>(), COMPLAINTS = new ArrayList<>();
	static final Set<String> INTEREST = new LinkedHashSet<>(), FOLLOW = new LinkedHashSet<>();
	static final Map<String, byte[]> FILES = new HashMap<>();
	public static final Set<String> DOWN = Collections.synchronizedSet(new HashSet<>()); // 仅测试自己设置：列出的接口（如 "user_login.php"）答 HTTP 500
	static int seq = 1000;
	static HttpServer server;

	static class User {
		String id, mobile, hashed, pwd = "", role = "", invite, inviter;
		boolean jfDone, emDone;
		int jfAct, emAct, isAudio;
		String jfSign = "", emSign = "";
		Map<String, String> jf = new HashMap<>(), em = new HashMap<>(), co = new HashMap<>(), voices = new HashMap<>(), talks = new HashMap<>(), invoiceSetting = new HashMap<>();
		List<Map<String, String>> expects = new ArrayList<>(), works = new ArrayList<>(), shows = new ArrayList<>(), details = new ArrayList<>(), shares = new ArrayList<>(), invoices = new ArrayList<>();
		List<String> highlights = new ArrayList<>(), teamTags = new ArrayList<>();
		double money;
		long vipEnd;
	}

	static class Fail extends RuntimeException {
		Fail(String m) { super(m); }
	}

	public static synchronized String ensureStarted() {
		if (server == null) start(0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("dingdong.base.url", url);
		return url;
	}

	public static void main(String[] args) throws InterruptedException {
		start(Integer.parseInt(System.getProperty("dingdong.backend.port", "8080")));
		System.out.println("backend on " + server.getAddress());
		Thread.currentThread().join();
	}

	static void start(int port) {
		try {
			Path d = Path.of(System.getProperty("dingdong.backend.data", "stubs/backend/data"));
			V = JsonParser.parseString(Files.readString(d.resolve("values.json"))).getAsJsonObject();
			MISC = JsonParser.parseString(Files.readString(d.resolve("misc.json"))).getAsJsonObject();
			CITIES = JsonParser.parseString(Files.readString(d.resolve("cities.json"))).getAsJsonArray();
			CATS = JsonParser.parseString(Files.readString(d.resolve("categories.json"))).getAsJsonArray();
			try (DirectoryStream<Path> pngs = Files.newDirectoryStream(d, "*.png")) { // 广告图片与鼎值图标
				for (Path png : pngs)
					FILES.put("upload/" + png.getFileName(), Files.readAllBytes(png));
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		FILES.put("upload/dingdong.apk", new byte[4096]); // 新版安装包替身
		server.createContext("/", Backend::handle);
		server.start();
	}

	// ---------- 传输 ----------
	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
		if (DOWN.contains(path)) {
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> f = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes(), out;
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, f);
		else form(new String(body, UTF_8), p);
		synchronized (Backend.class) {
			if (path.startsWith("upload/") && FILES.containsKey(path)) {
				out = FILES.get(path);
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
			} else if (path.endsWith(".php") && (path.equals("useragreement.php") || path.startsWith("share_"))) {
				out = page(path, p).getBytes(UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				JsonObject env = new JsonObject();
				env.addProperty("code", 1);
				env.addProperty("msg", "");
				try {
					Object d = call(path + (p.containsKey("act") ? "?act=" + p.get("act") : ""), p, f, env);
					env.add("data", d instanceof JsonElement ? (JsonElement) d : G.toJsonTree(d));
				} catch (RuntimeException e) {
					env = new JsonObject();
					env.addProperty("code", 0);
					env.addProperty("msg", e instanceof Fail ? e.getMessage() : "无效操作！");
				}
				out = env.toString().getBytes(UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close"); // 不留空闲连接：客户端复用已被关闭的连接会失败
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	static void multipart(byte[] b, String ct, Map<String, String> p, Map<String, byte[]> f) {
		byte[] d = ("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")).getBytes(ISO_8859_1);
		Pattern np = Pattern.compile("[; ]name=\"([^\"]*)\"");
		for (int i = find(b, d, 0), e; i >= 0; i = e) {
			int s = i + d.length + 2;
			if ((e = find(b, d, s)) < 0) break;
			int h = find(b, "\r\n\r\n".getBytes(ISO_8859_1), s);
			String head = new String(b, s, h - s, UTF_8);
			Matcher m = np.matcher(head);
			if (!m.find()) continue;
			byte[] v = Arrays.copyOfRange(b, h + 4, e - 2);
			if (head.contains("filename=")) f.put(m.group(1), v);
			else p.put(m.group(1), new String(v, UTF_8));
		}
	}

	static int find(byte[] b, byte[] n, int from) {
		outer:
		for (int i = from; i <= b.length - n.length; i++) {
			for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String page(String path, Map<String, String> p) {
		String t = "叮咚用户协议";
		if (path.equals("share_job.php") && JOBS.containsKey(p.get("job_id"))) {
			Map<String, String> j = JOBS.get(p.get("job_id"));
			j.put("hitsh5", String.valueOf(num(j.get("hitsh5")) + 1));
			t = j.get("job_title");
		}
		if (path.equals("share_company.php") && USERS.containsKey(p.get("employer_id"))) t = USERS.get(p.get("employer_id")).co.getOrDefault("company_fullname", "");
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + t + "</h3></body></html>";
	}

	// ---------- 接口 ----------
	static Object call(String api, Map<String, String> p, Map<String, byte[]> f, JsonObject env) {
		return switch (api) {
			// 账号与登录
			case "getcode.php" -> {
				String m = p.getOrDefault("mobile", "");
				if (!m.matches("\\d{11}")) m = new String(Base64.getUrlDecoder().decode(m), UTF_8);
				if (!m.matches("1\\d{10}")) throw new Fail("手机号格式输入不正确");
				String code = String.format("%06d", new Random().nextInt(1000000));
				CODES.put(m, code);
				System.out.println("[SMS] " + m + " 验证码: " + code);
				yield "";
			}
			case "login_express.php" -> {
				String m = p.getOrDefault("mobile", "");
				checkCode(m, p.get("code"));
				User u = byMobile(m);
				int isNew = 0;
				if (u == null) {
					u = new User();
					u.id = next();
					u.mobile = m;
					u.hashed = sha(UUID.randomUUID().toString());
					u.invite = "DD" + u.id;
					USERS.put(u.id, u);
					isNew = 1;
				}
				yield obj("hashed_password", u.hashed, "is_newUser", isNew);
			}
			case "login_password.php" -> {
				User u = byMobile(p.get("mobile"));
				if (u == null || u.pwd.isEmpty() || !u.pwd.equals(sha(u.mobile + ":" + p.get("password")))) throw new Fail("手机号或密码错误");
				yield obj("hashed_password", u.hashed, "is_newUser", 0);
			}
			case "resetpassword.php" -> {
				User u = byMobile(p.get("mobile"));
				if (u == null) throw new Fail("该手机号未注册");
				checkCode(u.mobile, p.get("code"));
				u.pwd = sha(u.mobile + ":" + p.get("password"));
				yield "";
			}
			case "get_invitation_code.php" -> obj("invite_code", me(p).invite);
			case "write_invitation_code.php" -> {
				User u = me(p), o = USERS.values().stream().filter(x -> x.invite.equalsIgnoreCase(p.getOrDefault("invite_code", "").trim())).findFirst().orElse(null);
				if (o == null || o == u) throw new Fail("邀请码无效");
				if (u.inviter != null) throw new Fail("已填写过邀请码");
				u.inviter = o.id;
				double bonus = MISC.get("invite_bonus").getAsDouble();
				money(u, bonus, "邀请奖励");
				money(o, bonus, "邀请奖励");
				yield "";
			}
			case "user_set_current_role.php" -> { me(p).role = p.get("role"); yield ""; }
			case "jobfinder_set_getui_logout.php", "employer_set_getui_logout.php" -> { me(p); yield ""; }
			case "query_info_completeness.php" -> {
				User u = me(p);
				env.addProperty("state", u.jfDone ? 1 : 0);
				Map<String, String> e = u.expects.isEmpty() ? new HashMap<>() : u.expects.get(0);
				yield obj("name", g(u.jf, "name"), "sex_id", g(u.jf, "sex_id"), "logo", g(u.jf, "logo"), "city_name", cityName(e.get("city_id")),
						"expect_city_id", g(e, "city_id"), "experience_id", g(u.jf, "experience_id"), "experience_text", text("experience", u.jf.get("experience_id")),
						"edu_id", g(u.jf, "edu_id"), "edu_text", text("edu", u.jf.get("edu_id")), "salary_id", g(e, "salary_id"), "salary_text", text("salary", e.get("salary_id")),
						"level3_name", catName(e.get("category_id")), "expectjob_category_level3_id", g(e, "category_id"), "expectjob_id", g(e, "expectjobid"));
			}
			case "query_employer_completeness.php" -> {
				User u = me(p);
				env.addProperty("state", u.emDone ? 1 : 0);
				yield obj("name", g(u.em, "name"), "logo", g(u.em, "logo"), "company_fullname", g(u.co, "company_fullname"), "position_customized_text", g(u.em, "positioncustomized"));
			}
			case "jobfinder_signin.php" -> {
				User u = me(p);
				if (u.jfSign.equals(today())) throw new Fail("今天已签到");
				u.jfSign = today();
				yield u.jfAct += 1;
			}
			case "employer_signin.php" -> {
				User u = me(p);
				if (u.emSign.equals(today())) throw new Fail("今天已签到");
				u.emSign = today();
				yield u.emAct += 1;
			}
			case "jobfinder_query_rongcloud_token.php" -> {
				User u = me(p);
				u.role = "jobfinder";
				yield obj("token", "rong:" + u.id + "_jobfinder", "name", g(u.jf, "name"), "logo", g(u.jf, "logo"), "weixin", "");
			}
			case "employer_query_rongcloud_token.php" -> {
				User u = me(p);
				u.role = "employer";
				yield obj("token", "rong:" + u.id + "_employer", "name", g(u.em, "name"), "logo", g(u.em, "logo"), "weixin", "");
			}
			case "query_profile_by_id.php" -> brief(user(id(p, "id")), "employer".equals(p.get("role")));
			case "user_query_profile_by_rongcloud_userid.php" -> {
				String r = p.getOrDefault("rongcloud_userid", "");
				yield brief(user(id(p, "rongcloud_userid")), !r.endsWith("_jobfinder"));
			}
			case "query_app_version.php" -> {
				yield MISC.get("app_version");

			}
			// 求职者资料与简历
			case "jobfinder_create_self_info.php" -> {
				User u = me(p);
				put(u.jf, p, "name", "sex_id", "edu_id", "experience_id");
				Map<String, String> e = u.expects.stream().filter(x -> x.get("expectjobid").equals(p.get("expectjob_id"))).findFirst().orElse(null);
				u.expects.removeIf(x -> x.containsKey("onboarding") && !x.get("expectjobid").equals(p.get("expectjob_id"))); // 再次提交：替换上次引导填的期望职位
				if (e == null) u.expects.add(0, e = expect());
				e.put("onboarding", "1");
				e.put("category_id", p.get("category_id"));
				e.put("city_id", p.get("city_id"));
				e.put("salary_id", p.get("salary_id"));
				if (p.get("city_id_2") != null && !p.get("city_id_2").isEmpty()) {
					Map<String, String> e2 = expect();
					e2.putAll(e);
					e2.put("expectjobid", next());
					e2.put("city_id", p.get("city_id_2"));
					u.expects.add(e2);
				}
				u.jf.put("current_expect", e.get("expectjobid"));
				u.jfDone = true;
				yield "";
			}
			case "jobfinder_upload_logo.php" -> {
				User u = me(p);
				u.jf.put("logo", upload(f));
				yield obj("logo", u.jf.get("logo"));
			}
			case "jobfinder_set_name.php" -> { me(p).jf.put("name", need(p, "name")); yield ""; }
			case "jobfinder_set_sex.php" -> { me(p).jf.put("sex_id", need(p, "sex")); yield ""; }
			case "jobfinder_set_exp.php" -> { me(p).jf.put("experience_id", need(p, "exp")); yield ""; }
			case "jobfinder_set_status.php" -> { me(p).jf.put("status_id", need(p, "status_id")); yield ""; }
			case "jobfinder_query_profile.php" -> {
				User u = me(p);
				Map<String, String> c = current(u);
				JsonArray list = new JsonArray();
				for (Map<String, String> e : u.expects) {
					JsonArray ind = new JsonArray();
					for (String i : ids(e.get("industries"))) ind.add(obj("industry_id", i, "industry_name", text("industry", i)));
					JsonObject o = obj("expectjobid", e.get("expectjobid"), "expectjobcategory_id", g(e, "category_id"), "expectjobcategory_name", catName(e.get("category_id")),
							"expectsalary_id", g(e, "salary_id"), "expectsalary_text", text("salary", e.get("salary_id")), "expectcity_id", g(e, "city_id"), "expectcity_name", cityName(e.get("city_id")));
					o.add("industries", ind);
					list.add(o);
				}
				JsonObject o = obj("name", g(u.jf, "name"), "sex", sex(u.jf.get("sex_id")), "edu", text("edu", u.jf.get("edu_id")), "experience", text("experience", u.jf.get("experience_id")),
						"status", text("status", u.jf.get("status_id")), "logo", g(u.jf, "logo"), "moneybalance", fmt(u.money), "activeness", u.jfAct, "is_signined", u.jfSign.equals(today()) ? 1 : 0,
						"expectjobid", c == null ? "" : c.get("expectjobid"), "expectjobcategory", c == null ? "" : catName(c.get("category_id")),
						"expectsalary", c == null ? "" : text("salary", c.get("salary_id")), "expectcity", c == null ? "" : cityName(c.get("city_id")));
				o.add("expectedjobs", list);
				yield o;
			}
			case "jobfinder_create_expectedjob.php" -> {
				User u = me(p);
				Map<String, String> e = expect();
				put(e, p, "category_id", "salary_id", "city_id", "industries");
				u.expects.add(e);
				if (current(u) == null) u.jf.put("current_expect", e.get("expectjobid"));
				yield obj("expectjob_id", e.get("expectjobid"));
			}
			case "jobfinder_edit_expectedjob.php" -> { put(mine(me(p).expects, "expectjobid", p.get("expectjob_id")), p, "category_id", "salary_id", "city_id", "industries"); yield ""; }
			case "jobfinder_delete_expectedjob.php" -> {
				User u = me(p);
				u.expects.remove(mine(u.expects, "expectjobid", p.get("expectjob_id")));
				if (current(u) == null) u.jf.put("current_expect", u.expects.isEmpty() ? "" : u.expects.get(0).get("expectjobid"));
				yield "";
			}
			case "jobfinder_set_current_expectedjob.php" -> {
				User u = me(p);
				u.jf.put("current_expect", mine(u.expects, "expectjobid", p.get("expectjob_id")).get("expectjobid"));
				yield "";
			}
			case "jobfinder_create_workexperience.php" -> {
				Map<String, String> w = map("workexperienceid", next());
				put(w, p, "category_id", "jobtitle", "company_name", "industry_id", "startdate", "enddate", "department", "jobdesc", "jobperformance", "jobstrenths");
				me(p).works.add(w);
				yield obj("workexperience_id", w.get("workexperienceid"));
			}
			case "jobfinder_edit_workexperience.php" -> { put(mine(me(p).works, "workexperienceid", p.get("workexperience_id")), p, "category_id", "jobtitle", "company_name", "industry_id", "startdate", "enddate", "department", "jobdesc", "jobperformance", "jobstrenths"); yield ""; }
			case "jobfinder_delete_workexperience.php" -> del(me(p).works, "workexperienceid", p.get("workexperience_id"));
			case "jobfinder_set_mystrengths.php" -> { me(p).jf.put("mystrengthstext", p.getOrDefault("mystrengthstext", "")); yield ""; }
			case "jobfinder_upload_voice.php" -> {
				User u = me(p);
				u.voices.put(voiceType(p), upload(f));
				yield obj("voiceUrl", u.voices.get(p.get("voice_type")));
			}
			case "jobfinder_set_resume_audio_or_text.php" -> { me(p).isAudio = Integer.parseInt(p.getOrDefault("is_audio", "0")); yield ""; }
			case "jobfinder_view_myself_resume.php", "jobfinder_view_myself_resume_v2.php" -> {
				yield resume(me(p));

			}
			// 求职者看职位
			case "jobfinder_discover_jobs_order.php" -> {
				User u = me(p);
				List<Map<String, String>> l = jobs(inCategory(current(u)));
				if ("hottest".equals(p.get("order"))) l.sort(Comparator.comparingInt((Map<String, String> j) -> num(j.get("hits"))).reversed());
				yield pageOf(jobList(l, u), p, "jobs", "hasNextPage");
			}
			case "jobfinder_discover_jobs_match_v3.php" -> {
				User u = me(p);
				Map<String, String> e = mine(u.expects, "expectjobid", id(p, "job_id"));
				List<Map<String, String>> l = jobs(inCategory(e).and(j -> j.get("city_id").equals(e.get("city_id"))));
				l.sort(Comparator.comparingInt(j -> j.get("salary_id").equals(e.get("salary_id")) ? 0 : 1));
				yield pageOf(jobList(l, u), p, "jobs", "hasNextPage");
			}
			case "jobfinder_discover_jobs_filter_v2.php" -> {
				User u = me(p);
				List<Map<String, String>> l = jobs(inCategory(current(u)).and(j -> any(p, "salary_id", j.get("salary_id")) && any(p, "experience_id", j.get("experience_id"))
						&& any(p, "company_size_id", g(USERS.get(j.get("owner")).co, "size_id"))));
				yield pageOf(jobList(l, u), p, "jobs", "hasNextPage");
			}
			case "jobfinder_discover_jobs_distance.php" -> {
				User u = me(p);
				double lat = Double.parseDouble(need(p, "lat")), lng = Double.parseDouble(need(p, "lng"));
				List<Map<String, String>> l = jobs(j -> true);
				l.sort(Comparator.comparingDouble(j -> dist(lat, lng, j.get("city_id"))));
				JsonArray a = jobList(l, u);
				for (int i = 0; i < a.size(); i++) a.get(i).getAsJsonObject().addProperty("distance", String.format("%.1fkm", dist(lat, lng, l.get(i).get("city_id"))));
				yield obj("jobs", a, "hasNextPage", 0);
			}
			case "jobfinder_discover_jobs_search.php" -> {
				User u = me(p);
				String s = p.getOrDefault("search", "").trim();
				List<Map<String, String>> l = jobs(j -> any(p, "categoryid", j.get("category_id")) && (j.get("job_title").contains(s) || catName(j.get("category_id")).contains(s)
						|| g(USERS.get(j.get("owner")).co, "company_fullname").contains(s) || g(USERS.get(j.get("owner")).co, "company_shortname").contains(s)));
				yield pageOf(jobList(l, u), p, "jobs", "hasNextPage");
			}
			case "jobfinder_query_employerjobs.php" -> {
				User u = me(p);
				String e = id(p, "employer_id");
				List<Map<String, String>> l = jobs(j -> j.get("owner").equals(e));
				JsonObject o = pageOf(jobList(l, u), p, "jobs", "hasNextPage");
				o.addProperty("jobsnum", l.size());
				yield o;
			}
			case "jobfinder_query_interestedjobs_all.php" -> {
				User u = me(p);
				yield pageOf(jobList(jobs(j -> INTEREST.contains(u.id + "|" + j.get("jobid"))), u), p, "jobs", "hasNextPage");
			}
			case "jobfinder_loggedin_view_job.php", "jobfinder_notloggedin_view_job.php" -> {
				Map<String, String> j = job(id(p, "job_id"));
				j.put("hits", String.valueOf(num(j.get("hits")) + 1));
				yield jobJson(j, api.contains("_loggedin") ? me(p) : null);
			}
			case "jobfinder_toggle_interestedjob.php" -> {
				User u = me(p);
				String k = u.id + "|" + job(id(p, "job_id")).get("jobid");
				if (!INTEREST.remove(k)) INTEREST.add(k);
				yield INTEREST.contains(k) ? 1 : 0;
			}
			case "jobfinder_deliver_resume.php" -> {
				User u = me(p);
				Map<String, String> j = job(id(p, "job_id"));
				if (DELIVERIES.stream().anyMatch(d -> d.get("jobfinder").equals(u.id) && d.get("job").equals(j.get("jobid")))) throw new Fail("已投递过该职位");
				DELIVERIES.add(map("jobfinder", u.id, "job", j.get("jobid"), "employer", j.get("owner"), "time", now(), "viewed", "0"));
				yield "";
			}
			case "jobfinder_query_resumes.php" -> {
				User u = me(p);
				JsonArray a = new JsonArray();
				for (Map<String, String> d : rev(DELIVERIES)) {
					if (!d.get("jobfinder").equals(u.id) || !JOBS.containsKey(d.get("job"))) continue;
					JsonObject o = jobJson(JOBS.get(d.get("job")), u);
					o.addProperty("deliver_time", d.get("time"));
					o.addProperty("is_viewed", num(d.get("viewed")));
					a.add(o);
				}
				yield pageOf(a, p, "resumesArray", "hasNextPage");
			}
			case "jobfinder_complain_about_employer.php" -> { COMPLAINTS.add(map("from", me(p).id, "about", user(id(p, "employer_id")).id, "complaint_id", need(p, "complaint_id"), "job_id", g(p, "job_id"), "time", now())); yield ""; }
			case "jobfinder_query_notifications.php" -> {
				User u = me(p);
				String t = p.getOrDefault("type", "3");
				JsonArray a = new JsonArray();
				for (Map<String, String> n : rev(NOTES))
					if (n.get("jobfinder").equals(u.id) && n.get("read").equals("0") && (t.equals("3") || t.equals(n.get("type")))) {
						Map<String, String> j = JOBS.get(n.get("jobid"));
						User e = USERS.get(n.get("employer"));
						a.add(obj("notificationid", n.get("id"), "type", n.get("type"), "jobid", g(n, "jobid"), "jobtitle", j == null ? "" : j.get("job_title"),
								"employername", g(e.em, "name"), "logo", g(e.em, "logo"), "content", n.get("content"), "time", n.get("time")));
					}
				yield pageOf(a, p, "notifications", "hasNextPage");
			}
			case "jobfinder_set_notification_read.php" -> {
				Map<String, String> n = mine(NOTES, "id", p.get("notificationid"));
				if (!n.get("jobfinder").equals(me(p).id)) throw new Fail("无效操作！");
				n.put("read", "1");
				yield "";
			}
			case "jobfinder_query_notifications_count.php" -> {
				User u = me(p);
				yield NOTES.stream().filter(n -> n.get("jobfinder").equals(u.id) && n.get("read").equals("0")).count();
			}

			// 招聘者资料与公司
			case "employer_create_self_info.php" -> {
				User u = me(p);
				u.em.put("name", need(p, "name"));
				u.em.put("positioncustomized", need(p, "position_name"));
				u.co.put("company_fullname", need(p, "company_fullname"));
				u.emDone = true;
				yield "";
			}
			case "employer_upload_logo.php" -> {
				User u = me(p);
				u.em.put("logo", upload(f));
				yield obj("logo", u.em.get("logo"));
			}
			case "employer_query_profile.php" -> {
				User u = me(p);
				JsonObject o = obj("name", g(u.em, "name"), "logo", g(u.em, "logo"), "activeness", u.emAct, "is_signined", u.emSign.equals(today()) ? 1 : 0, "moneybalance", fmt(u.money),
						"positioncustomized", g(u.em, "positioncustomized"), "positionname", g(u.em, "positionname"), "companyfinancing", text("financing", u.co.get("financing_id")),
						"current_jobid", g(u.em, "current_jobid"), "email", g(u.em, "email"), "companyshortname", g(u.co, "company_shortname"), "companyfullname", g(u.co, "company_fullname"),
						"companysize", text("companysize", u.co.get("size_id")), "companywebsite", g(u.co, "company_website"), "companyaddress", g(u.co, "company_address"),
						"industry", text("industry", u.co.get("industry_id")), "teamintro", g(u.em, "teamintro"), "teamhighlightscount", String.valueOf(u.teamTags.size()),
						"vip_level", vip(u) ? 1 : 0, "vip_end_time", u.vipEnd == 0 ? "" : date(u.vipEnd));
				o.add("teamhighlights", tags(u.teamTags));
				yield o;
			}
			case "employer_set_name.php" -> { me(p).em.put("name", need(p, "name")); yield ""; }
			case "employer_set_position_customized.php" -> { me(p).em.put("positioncustomized", need(p, "position_customized")); yield ""; }
			case "employer_set_team_intro.php" -> { me(p).em.put("teamintro", need(p, "team_intro")); yield ""; }
			case "employer_set_teamhighlight_tags.php" -> {
				List<String> t = ids(p.get("tags"));
				if (t.isEmpty() || t.size() > 8) throw new Fail("请选择1-8个标签");
				me(p).teamTags = t;
				yield "";
			}
			case "employer_set_company_size.php" -> { me(p).co.put("size_id", need(p, "size_id")); yield ""; }
			case "employer_set_company_industry.php" -> { me(p).co.put("industry_id", need(p, "industry_id")); yield ""; }
			case "employer_set_company_shortname.php", "employer_set_company_fullname.php", "employer_set_company_website.php", "employer_set_company_address.php" -> {
				String k = api.substring(13, api.length() - 4);
				me(p).co.put(k, need(p, k));
				yield "";
			}
			case "employer_upload_companyshow.php" -> {
				Map<String, String> s = map("show_id", next(), "show_logo", upload(f));
				me(p).shows.add(s);
				yield s;
			}
			case "employer_delete_companyshow.php" -> del(me(p).shows, "show_id", p.get("show_id"));
			case "employer_set_current_job.php" -> {
				User u = me(p);
				u.em.put("current_jobid", own(u, id(p, "current_jobid")).get("jobid"));
				yield "";
			}
			case "employer_query_companyinfo.php" -> {
				User u = me(p);
				JsonObject o = obj("company_logo", g(u.em, "logo"), "company_shortname", g(u.co, "company_shortname"), "company_website", g(u.co, "company_website"),
						"company_industry", text("industry", u.co.get("industry_id")), "company_financing", text("financing", u.co.get("financing_id")),
						"company_size", text("companysize", u.co.get("size_id")), "company_fullname", g(u.co, "company_fullname"), "company_address", g(u.co, "company_address"),
						"company_intro", g(u.em, "teamintro"), "product_logo", "", "product_name", "", "product_strengths", "", "product_highlights", "", "ceo_logo", "", "ceo_name", "",
						"ceo_position_id", "", "ceo_position_name", "", "ceo_position_customized", "", "ceo_intro", "", "companyshowcount", u.shows.size());
				share(o, u);
				o.add("companyshow", G.toJsonTree(u.shows));
				JsonArray js = jobList(jobs(j -> j.get("owner").equals(u.id)), u);
				o.addProperty("jobscount", js.size());
				o.add("jobs", js);
				yield o;
			}
			case "employer_query_companyinfo_v2.php" -> {
				User u = p.get("employer_id") == null || p.get("employer_id").isEmpty() ? me(p) : user(id(p, "employer_id"));
				JsonObject o = obj("logo", g(u.em, "logo"), "name", g(u.em, "name"), "position_customized_text", g(u.em, "positioncustomized"), "position_name", g(u.em, "positionname"),
						"company_fullname", g(u.co, "company_fullname"), "company_industry", text("industry", u.co.get("industry_id")), "company_size", text("companysize", u.co.get("size_id")),
						"company_address", g(u.co, "company_address"), "company_website", g(u.co, "company_website"), "company_intro", g(u.em, "teamintro"));
				share(o, u);
				o.add("companyshow", G.toJsonTree(u.shows));
				Map<String, JsonArray> cat = new LinkedHashMap<>();
				for (Map<String, String> j : jobs(j -> j.get("owner").equals(u.id))) cat.computeIfAbsent(catName(j.get("category_id")), k -> new JsonArray()).add(jobJson(j, null));
				JsonArray a = new JsonArray();
				cat.forEach((k, v) -> {
					JsonObject c = obj("job_cate", k);
					c.add("job", v);
					a.add(c);
				});
				o.add("jobs", a);
				yield o;
			}

			// 职位（招聘者）
			case "employer_create_job.php" -> {
				User u = me(p);
				JsonObject q = MISC.getAsJsonObject("job_quota");
				if (JOBS.values().stream().filter(j -> j.get("owner").equals(u.id)).count() >= q.get(vip(u) ? "vip" : "normal").getAsInt()) throw new Fail("发布职位数已达上限");
				Map<String, String> j = map("jobid", next(), "owner", u.id, "ishidden", "0", "isverified", "1", "hits", "0", "hitsh5", "0", "time", now(), "skills", "");
				for (String k : new String[]{"category_id", "job_title", "salary_id", "job_attraction", "experience_id", "edu_id", "city_id", "job_desc"}) j.put(k, need(p, k));
				put(j, p, "skills");
				JOBS.put(j.get("jobid"), j);
				for (User s : USERS.values())
					if (s.jfDone && s != u && s.expects.stream().anyMatch(e -> j.get("category_id").equals(e.get("category_id"))))
						note(s, u, "2", j.get("jobid"), g(u.co, "company_fullname") + "发布了新职位：" + j.get("job_title"));
				yield obj("job_id", j.get("jobid"));
			}
			case "employer_edit_job.php" -> {
				Map<String, String> j = own(me(p), id(p, "job_id"));
				put(j, p, "category_id", "job_title", "salary_id", "job_attraction", "experience_id", "edu_id", "city_id", "job_desc", "skills");
				if (p.containsKey("is_hidden")) j.put("ishidden", p.get("is_hidden"));
				yield "";
			}
			case "employer_delete_job.php" -> {
				User u = me(p);
				JOBS.remove(own(u, id(p, "job_id")).get("jobid"));
				if (g(u.em, "current_jobid").equals(id(p, "job_id"))) u.em.put("current_jobid", "");
				yield "";
			}
			case "employer_view_myself_all_jobs.php" -> {
				User u = me(p);
				JsonArray a = new JsonArray();
				for (Map<String, String> j : rev(new ArrayList<>(JOBS.values()))) if (j.get("owner").equals(u.id)) a.add(jobJson(j, null));
				yield a;
			}
			case "employer_view_myself_job.php" -> {
				yield jobJson(own(me(p), id(p, "job_id")), null);

			}
			// 招聘者找牛人
			case "employer_discover_jobfinders_order.php" -> {
				User u = me(p);
				List<User> l = seekers(u, p, false);
				if ("hottest".equals(p.get("order"))) l.sort(Comparator.comparingInt((User s) -> s.jfAct).reversed());
				yield pageOf(cards(l), p, "jobfinders", "hasNextPage");
			}
			case "employer_discover_jobfinders_match.php" -> {
				User u = me(p);
				yield pageOf(cards(seekers(u, p, true)), p, "jobfinders", "hasNextPage");
			}
			case "employer_discover_jobfinders_filter.php" -> {
				User u = me(p);
				String t = p.getOrDefault("filtertype", "");
				List<User> l = seekers(u, p, false);
				l.removeIf(s -> !any(p, "filterid", t.equals("salary") ? g(current(s), "salary_id") : g(s.jf, t.equals("edu") ? "edu_id" : "experience_id")));
				yield pageOf(cards(l), p, "jobfinders", "hasNextPage");
			}
			case "employer_discover_jobfinders_search.php" -> {
				User u = me(p);
				String s = p.getOrDefault("search", "").trim();
				List<User> l = seekers(u, new HashMap<>(), false);
				l.removeIf(x -> !(g(x.jf, "name").contains(s) || g(x.jf, "mystrengthstext").contains(s) || x.expects.stream().anyMatch(e -> catName(e.get("category_id")).contains(s))
						|| x.works.stream().anyMatch(w -> g(w, "jobtitle").contains(s) || g(w, "company_name").contains(s))));
				yield pageOf(cards(l), p, "jobfinders", "hasNextPage");
			}
			case "employer_query_interestedjobfinders_all.php" -> {
				User u = me(p);
				List<User> l = new ArrayList<>();
				for (String k : FOLLOW) if (k.startsWith(u.id + "|")) l.add(USERS.get(k.substring(k.indexOf('|') + 1)));
				Collections.reverse(l);
				yield pageOf(cards(l), p, "jobfinders", "hasNextPage");
			}
			case "employer_query_resumes.php" -> {
				User u = me(p);
				JsonArray a = new JsonArray();
				for (Map<String, String> d : rev(DELIVERIES)) {
					if (!d.get("employer").equals(u.id) || !any(p, "job_id", d.get("job")) || !JOBS.containsKey(d.get("job"))) continue;
					JsonObject o = card(USERS.get(d.get("jobfinder")));
					o.addProperty("job_id", d.get("job"));
					o.addProperty("jobtitle", JOBS.get(d.get("job")).get("job_title"));
					o.addProperty("deliver_time", d.get("time"));
					o.addProperty("is_viewed", num(d.get("viewed")));
					a.add(o);
				}
				yield pageOf(a, p, "resumesArray", "hasNextPage");
			}
			case "employer_loggedin_view_resume.php" -> { me(p); yield resume(user(id(p, "jobfinder_id"))); }
			case "employer_query_interestedjobfinder.php" -> FOLLOW.contains(me(p).id + "|" + id(p, "jobfinder_id")) ? 1 : 0;
			case "employer_toggle_interestedjobfinder.php" -> {
				User u = me(p), s = user(id(p, "jobfinder_id"));
				String k = u.id + "|" + s.id;
				if (FOLLOW.remove(k)) yield 0;
				FOLLOW.add(k);
				note(s, u, "1", g(u.em, "current_jobid").isEmpty() ? jobs(j -> j.get("owner").equals(u.id)).stream().map(j -> j.get("jobid")).findFirst().orElse("") : g(u.em, "current_jobid"), g(u.em, "name") + "对你的微简历感兴趣");
				yield 1;
			}
			case "employer_set_resume_viewed.php" -> {
				User u = me(p), s = user(id(p, "user_id"));
				String j = id(p, "job_id");
				for (Map<String, String> d : DELIVERIES) if (d.get("jobfinder").equals(s.id) && d.get("job").equals(j)) d.put("viewed", "1");
				note(s, u, "0", j, g(u.em, "name") + "查看了你的微简历");
				yield "";
			}
			case "employer_complain_about_jobfinder.php" -> { COMPLAINTS.add(map("from", me(p).id, "about", user(id(p, "jobfinder_id")).id, "complaint_id", need(p, "complaint_id"), "time", now())); yield ""; }
			case "employer_query_talk.php" -> {
				User u = me(p);
				String s = id(p, "jobfinder_id");
				int left = talksLeft(u);
				yield obj("count", left, "is_talked", u.talks.containsKey(s) ? 1 : 0, "is_useup", left == 0 ? 1 : 0);
			}
			case "employer_set_talk.php" -> {
				User u = me(p);
				String s = user(id(p, "jobfinder_id")).id;
				if (!u.talks.containsKey(s)) {
					if (talksLeft(u) == 0) throw new Fail("今日主动沟通次数已用完");
					u.talks.put(s, today());
				}
				yield "";
			}

			// 面试
			case "interview.php?act=saveInterview" -> {
				User u = me(p);
				Map<String, String> i;
				if (p.get("id") != null && !p.get("id").isEmpty()) {
					i = mine(INTERVIEWS, "id", p.get("id"));
					if (!u.id.equals(i.get("employer_id")) && !u.id.equals(i.get("jobfinder_id"))) throw new Fail("无效操作！");
					put(i, p, "state", "interviewdt", "address", "link_mobile", "remark");
				} else {
					if (!u.id.equals(id(p, "emplyoer_id"))) throw new Fail("无效操作！");
					i = map("id", next(), "employer_id", u.id, "jobfinder_id", user(id(p, "jobfinder_id")).id, "job_id", job(id(p, "job_id")).get("jobid"),
							"type", need(p, "type"), "state", p.getOrDefault("state", "1"), "interviewdt", need(p, "interviewdt"), "address", g(p, "address"),
							"link_mobile", g(p, "link_mobile"), "remark", g(p, "remark"), "time", now());
					INTERVIEWS.add(i);
				}
				yield obj("id", i.get("id"));
			}
			case "interview.php?act=getInterview" -> {
				User u = me(p);
				Map<String, String> i = mine(INTERVIEWS, "id", p.get("id"));
				if (!u.id.equals(i.get("employer_id")) && !u.id.equals(i.get("jobfinder_id"))) throw new Fail("无效操作！");
				Map<String, String> j = JOBS.getOrDefault(i.get("job_id"), new HashMap<>());
				User e = USERS.get(i.get("employer_id"));
				JsonObject o = new JsonObject();
				o.add("interview", G.toJsonTree(i));
				o.add("job", obj("city_name", cityName(j.get("city_id")), "company_address", g(e.co, "company_address"), "company_fullname", g(e.co, "company_fullname"),
						"company_industry", text("industry", e.co.get("industry_id")), "company_shortname", g(e.co, "company_shortname"), "company_website", g(e.co, "company_website"),
						"companysize_text", text("companysize", e.co.get("size_id")), "edu_text", text("edu", j.get("edu_id")), "employer_id", e.id, "employer_logo", g(e.em, "logo"),
						"employer_name", g(e.em, "name"), "experience_text", text("experience", j.get("experience_id")), "is_verified", g(j, "isverified"),
						"job_attraction", g(j, "job_attraction"), "job_desc", g(j, "job_desc"), "job_id", i.get("job_id"), "job_title", g(j, "job_title"),
						"level3_name", catName(j.get("category_id")), "position_customized", g(e.em, "positioncustomized"), "position_name", g(e.em, "positionname"),
						"salary_text", text("salary", j.get("salary_id")), "team_intro", g(e.em, "teamintro")));
				yield o;
			}
			case "interview.php?act=getInterviewList" -> {
				User u = me(p);
				String k = p.containsKey("jobfinder_id") ? "jobfinder_id" : p.containsKey("emplyoer_id") || "employer".equals(u.role) ? "employer_id" : "jobfinder_id";
				JsonArray a = new JsonArray();
				int count = 0;
				for (Map<String, String> i : rev(INTERVIEWS)) {
					if (!u.id.equals(i.get(k))) continue;
					if (i.get("state").equals("1")) count++;
					User e = USERS.get(i.get("employer_id")), s = USERS.get(i.get("jobfinder_id"));
					JsonObject o = G.toJsonTree(i).getAsJsonObject();
					o.addProperty("job_title", g(JOBS.getOrDefault(i.get("job_id"), new HashMap<>()), "job_title"));
					o.addProperty("jobfinder_name", g(s.jf, "name"));
					o.addProperty("jobfinder_logo", g(s.jf, "logo"));
					o.addProperty("employer_name", g(e.em, "name"));
					o.addProperty("employer_logo", g(e.em, "logo"));
					o.addProperty("company_shortname", g(e.co, "company_shortname"));
					a.add(o);
				}
				JsonObject o = pageOf(a, p, "list", "hase_nextpage");
				o.addProperty("count", count);
				yield o;
			}
			case "interview.php?act=prePayRule" -> obj("money", fmt(me(p).money), "min_money", MISC.getAsJsonObject("call").get("min_money").getAsString());
			case "interview.php?act=prePayInterview" -> {
				User u = me(p);
				if (!u.id.equals(mine(INTERVIEWS, "id", p.get("id")).get("employer_id"))) throw new Fail("无效操作！");
				double c = MISC.getAsJsonObject("call").get("per_minute").getAsDouble();
				if (u.money < c) throw new Fail("余额不足");
				money(u, -c, "视频面试");
				yield "";
			}

			// 钱包与支付
			case "money.php?act=getQianbao" -> {
				User u = me(p);
				double share = USERS.values().stream().filter(x -> x.shares.stream().anyMatch(s -> s.get("mobile").equals(u.mobile))).mapToDouble(x -> x.money).sum();
				yield obj("money", fmt(u.money), "share_money", fmt(share), "share_num", u.shares.size(), "invoice_num", u.invoices.size());
			}
			case "money.php?act=getPayArray" -> obj("list", MISC.get("recharge"));
			case "money.php?act=getDetailList" -> {
				User u = me(p);
				String t = p.getOrDefault("type", "0");
				JsonArray a = new JsonArray();
				for (Map<String, String> d : rev(u.details)) if (t.equals("0") || t.equals(d.get("type"))) a.add(G.toJsonTree(d));
				yield pageOf(a, p, "list", "hase_nextpage");
			}
			case "money.php?act=getShareAcountList" -> obj("list", G.toJsonTree(me(p).shares));
			case "money.php?act=putShareAcount" -> {
				User u = me(p);
				Map<String, String> s = p.get("id") == null || p.get("id").isEmpty() ? null : mine(u.shares, "id", p.get("id"));
				if (s == null) u.shares.add(s = map("id", next()));
				s.put("remark", need(p, "remark"));
				s.put("mobile", need(p, "share_mobile"));
				yield "";
			}
			case "money.php?act=delShareAcount" -> del(me(p).shares, "id", p.get("id"));
			case "money.php?act=getInvoice" -> {
				User u = me(p);
				JsonArray a = new JsonArray();
				double paid = 0;
				for (Map<String, String> o : ORDERS.values())
					if (o.get("user").equals(u.id) && o.get("state").equals("1")) {
						paid += Double.parseDouble(o.get("price"));
						a.add(obj("id", o.get("order_id"), "title", o.get("title"), "money", o.get("price"), "time", o.get("time")));
					}
				JsonObject o = obj("invoice_money", paid - invoiced(u));
				o.add("list", a);
				yield o;
			}
			case "money.php?act=getInvoiceSetting" -> me(p).invoiceSetting;
			case "money.php?act=putInvoiceSetting" -> { put(me(p).invoiceSetting, p, "title", "tax_no", "address", "receiver", "receiver_mobile"); yield ""; }
			case "money.php?act=putInvoice" -> {
				User u = me(p);
				double m = Double.parseDouble(need(p, "money")), paid = ORDERS.values().stream().filter(o -> o.get("user").equals(u.id) && o.get("state").equals("1")).mapToDouble(o -> Double.parseDouble(o.get("price"))).sum();
				if (m <= 0 || m > paid - invoiced(u) + 1e-9) throw new Fail("可开票金额不足");
				if (u.invoiceSetting.isEmpty()) throw new Fail("请先设置发票信息");
				Map<String, String> i = map("id", next(), "money", fmt(m), "state", "0", "time", now());
				i.putAll(u.invoiceSetting);
				u.invoices.add(i);
				yield obj("id", i.get("id"));
			}
			case "money.php?act=getInvoiceList" -> {
				JsonArray a = new JsonArray();
				for (Map<String, String> i : rev(me(p).invoices)) a.add(G.toJsonTree(i));
				yield pageOf(a, p, "list", "hase_nextpage");
			}
			case "employer_query_vip_price.php" -> MISC.get("vip_price");
			case "user_create_order.php" -> {
				User u = me(p);
				JsonObject pr = item(MISC.getAsJsonArray("vip_price"), p.get("product_id"));
				yield obj("order_id", order(u, pr, p.getOrDefault("payment", "3"), "1").get("order_id"));
			}
			case "account_pay.php" -> {
				User u = me(p);
				Map<String, String> o = mine(ORDERS.values(), "order_id", p.get("order_id"));
				if (!o.get("user").equals(u.id) || !o.get("state").equals("0") || !o.get("type").equals("1")) throw new Fail("无效操作！");
				double price = Double.parseDouble(o.get("price"));
				if (u.money < price) yield "余额不足";
				money(u, -price, o.get("title"));
				o.put("state", "1");
				o.put("payment", "3");
				u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + 365L * 86400000;
				yield "支付成功";
			}
			case "alipay_v2.php" -> alipay(mine(ORDERS.values(), "order_id", p.get("order_id")), me(p));
			case "weixin_pay_v2.php" -> wxpay(mine(ORDERS.values(), "order_id", p.get("order_id")), me(p));
			case "alipay.php" -> {
				User u = me(p);
				yield alipay(order(u, item(MISC.getAsJsonArray("recharge"), p.get("id")), "1", "2"), u);
			}
			case "weixin_pay.php?act=createOrder" -> {
				User u = me(p);
				yield wxpay(order(u, item(MISC.getAsJsonArray("recharge"), p.get("id")), "2", "2"), u);
			}
			case "pay_notify.php" -> { // 支付平台的到账通知（只有测试自己调用）
				Map<String, String> o = mine(ORDERS.values(), "order_id", p.get("out_trade_no"));
				if (!o.get("state").equals("0")) throw new Fail("无效操作！");
				o.put("state", "1");
				User u = USERS.get(o.get("user"));
				if (o.get("type").equals("2")) money(u, Double.parseDouble(o.get("price")), o.get("title"));
				else u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + 365L * 86400000;
				yield "success";
			}

			// 参考数据
			case "query_edu.php" -> V.get("edu");
			case "query_edu_for_filter.php" -> filter("edu");
			case "query_salary.php" -> V.get("salary");
			case "query_salary_for_filter.php" -> filter("salary");
			case "query_experience.php", "query_experience_for_edit.php" -> V.get("experience");
			case "query_experience_for_filter_for_employer.php", "query_experience_for_filter_for_jobfinder.php" -> filter("experience");
			case "query_jobfinder_status.php" -> V.get("status");
			case "query_companysize.php" -> V.get("companysize");
			case "query_distance_for_filter.php" -> V.get("distance");
			case "query_complaints_about_jobfinder.php" -> V.get("complaint_jobfinder");
			case "query_complaints_about_employer.php" -> V.get("complaint_employer");
			case "query_employer_positions.php" -> V.get("position");
			case "query_employer_financings.php" -> V.get("financing");
			case "query_industries.php" -> V.get("industry");
			case "query_employer_teamhighlight_tags.php" -> V.get("teamtag");
			case "query_jobfinder_highlight_tags.php" -> V.get("jobfindertag");
			case "query_jobstrenghs_requirments_tags_for_level2jobcategory.php" -> {
				JsonElement e = V.getAsJsonObject("skill").get(p.getOrDefault("level2_id", ""));
				yield e == null ? new JsonArray() : e;
			}
			case "query_condition_for_filter.php" -> obj("salary", filter("salary"), "experience", filter("experience"), "companysize", filter("companysize"));
			case "query_provinces.php" -> {
				JsonArray a = new JsonArray();
				for (JsonElement e : CITIES) a.add(obj("province_id", e.getAsJsonObject().get("province_id").getAsString(), "province_name", e.getAsJsonObject().get("province_name").getAsString()));
				yield a;
			}
			case "query_cities.php" -> CITIES;
			case "query_job_categories.php" -> CATS;
			case "query_faqs_for_jobfinder.php" -> MISC.get("faqs_jobfinder");
			case "query_faqs_for_employer.php" -> MISC.get("faqs_employer");
			case "query_ddplus.php", "query_ddplus_new.php" -> {
				JsonElement e = MISC.getAsJsonObject("ddplus").get(p.getOrDefault("type", "3"));
				// 图标给出完整地址: App 直接按它加载
				yield e == null ? new JsonArray() : JsonParser.parseString(e.toString().replace("\"icon\":\"upload/", "\"icon\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/upload/"));
			}
			case "query_ads_share.php" -> { // 每天的起止时刻换成今天的时间戳（秒），是否显示由 App 判断
				JsonObject ad = MISC.getAsJsonObject("ad").deepCopy();
				for (String k : new String[]{"start_time", "end_time"})
					ad.addProperty(k, String.valueOf(LocalDate.now().atTime(LocalTime.parse(ad.get(k).getAsString())).atZone(ZoneId.systemDefault()).toEpochSecond()));
				yield ad;
			}
			default -> throw new Fail("无效操作！");
		};
	}

	// ---------- 状态辅助 ----------
	static User me(Map<String, String> p) {
		User u = byMobile(p.get("mobile"));
		if (u == null || !u.hashed.equals(p.get("hashedpassword"))) throw new Fail("登录已失效，请重新登录");
		return u;
	}

	static User byMobile(String m) {
		return USERS.values().stream().filter(u -> u.mobile.equals(m)).findFirst().orElse(null);
	}

	static User user(String id) {
		User u = USERS.get(id);
		if (u == null) throw new Fail("用户不存在");
		return u;
	}

	static Map<String, String> job(String id) {
		Map<String, String> j = JOBS.get(id);
		if (j == null) throw new Fail("职位不存在");
		return j;
	}

	static Map<String, String> own(User u, String id) {
		Map<String, String> j = job(id);
		if (!j.get("owner").equals(u.id)) throw new Fail("无效操作！");
		return j;
	}

	static <T extends Map<String, String>> T mine(Collection<T> l, String k, String v) {
		for (T m : l) if (m.get(k).equals(v)) return m;
		throw new Fail("数据不存在");
	}

	static String del(List<Map<String, String>> l, String k, String v) {
		l.remove(mine(l, k, v));
		return "";
	}

	static void checkCode(String m, String code) {
		if (code == null || !code.equals(CODES.get(m))) throw new Fail("验证码错误");
		CODES.remove(m);
	}

	static Map<String, String> current(User u) {
		return u.expects.stream().filter(e -> e.get("expectjobid").equals(u.jf.get("current_expect"))).findFirst().orElse(null);
	}

	static Map<String, String> expect() {
		return map("expectjobid", next(), "industries", "");
	}

	static boolean vip(User u) {
		return u.vipEnd > System.currentTimeMillis();
	}

	static int talksLeft(User u) {
		if (vip(u)) return -1;
		return Math.max(0, MISC.get("talk_quota").getAsInt() - (int) u.talks.values().stream().filter(today()::equals).count());
	}

	static void money(User u, double m, String title) {
		u.money += m;
		u.details.add(map("id", next(), "title", title, "money", fmt(Math.abs(m)), "type", m < 0 ? "-1" : "1", "time", now()));
	}

	static double invoiced(User u) {
		return u.invoices.stream().mapToDouble(i -> Double.parseDouble(i.get("money"))).sum();
	}

	static Map<String, String> order(User u, JsonObject pr, String payment, String type) {
		Map<String, String> o = map("order_id", next() + "" + System.currentTimeMillis() % 100000, "user", u.id, "product_id", pr.get("id").getAsString(), "title", pr.get("title").getAsString(),
				"price", pr.get("real_price").getAsString(), "payment", payment, "type", type, "state", "0", "time", now());
		ORDERS.put(o.get("order_id"), o);
		return o;
	}

	static JsonObject alipay(Map<String, String> o, User u) {
		if (!o.get("user").equals(u.id)) throw new Fail("无效操作！");
		return obj("sign_parameter", "out_trade_no=" + o.get("order_id") + "&total_amount=" + o.get("price") + "&subject=" + o.get("title"), "out_trade_no", o.get("order_id"));
	}

	static JsonObject wxpay(Map<String, String> o, User u) {
		if (!o.get("user").equals(u.id)) throw new Fail("无效操作！");
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		return obj("partnerid", "", "prepayid", "wx" + o.get("order_id"), "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sha(o.get("order_id") + nonce + ts));
	}

	static void note(User s, User e, String type, String jobid, String content) {
		NOTES.add(map("id", next(), "jobfinder", s.id, "employer", e.id, "type", type, "jobid", jobid, "content", content, "read", "0", "time", now()));
	}

	static String upload(Map<String, byte[]> f) {
		byte[] b = f.get("file");
		if (b == null) throw new Fail("请选择文件");
		String n = "upload/" + next() + (b.length > 3 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 ? ".jpg" : b.length > 3 && b[1] == 'P' && b[2] == 'N' ? ".png" : ".amr");
		FILES.put(n, b);
		return n;
	}

	static String voiceType(Map<String, String> p) {
		String t = p.getOrDefault("voice_type", "");
		if (!List.of("strengths", "advantage", "work", "edu").contains(t)) throw new Fail("无效操作！");
		return t;
	}

	static Predicate<Map<String, String>> inCategory(Map<String, String> e) {
		return j -> e == null || j.get("category_id").equals(e.get("category_id"));
	}

	static List<Map<String, String>> jobs(Predicate<Map<String, String>> f) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> j : JOBS.values()) if (j.get("ishidden").equals("0") && j.get("isverified").equals("1") && f.test(j)) l.add(j);
		Collections.reverse(l);
		return l;
	}

	static List<User> seekers(User me, Map<String, String> p, boolean match) {
		Map<String, String> j = JOBS.get(id(p, "job_id"));
		if (j == null && !g(p, "job_id").isEmpty()) throw new Fail("无效操作！");
		List<User> l = new ArrayList<>();
		for (User s : USERS.values())
			if (s.jfDone && s != me && (j == null || s.expects.stream().anyMatch(e -> j.get("category_id").equals(e.get("category_id")) && (!match || j.get("city_id").equals(e.get("city_id"))))))
				l.add(s);
		Collections.reverse(l);
		if (match && j != null) l.sort(Comparator.comparingInt(s -> s.expects.stream().anyMatch(e -> j.get("salary_id").equals(e.get("salary_id"))) ? 0 : 1));
		return l;
	}

	// ---------- JSON 构造 ----------
	static JsonObject jobJson(Map<String, String> j, User viewer) {
		User e = USERS.get(j.get("owner"));
		String pos = g(e.em, "positioncustomized").isEmpty() ? g(e.em, "positionname") : g(e.em, "positioncustomized");
		String id = j.get("jobid");
		JsonObject o = obj("jobid", id, "jobtitle", j.get("job_title"), "category", catName(j.get("category_id")), "categoryid", j.get("category_id"),
				"salary", text("salary", j.get("salary_id")), "salaryid", j.get("salary_id"), "experience", text("experience", j.get("experience_id")), "experienceid", j.get("experience_id"),
				"edu", text("edu", j.get("edu_id")), "eduid", j.get("edu_id"), "city", cityName(j.get("city_id")), "cityid", j.get("city_id"), "jobattraction", j.get("job_attraction"),
				"jobdesc", j.get("job_desc"), "ishidden", j.get("ishidden"), "isverified", j.get("isverified"), "hits", j.get("hits"), "hitsh5", j.get("hitsh5"),
				"jobinterestedcount", String.valueOf(INTEREST.stream().filter(k -> k.endsWith("|" + id)).count()), "logo", g(e.em, "logo"), "employername", g(e.em, "name"),
				"position", pos, "companyshortname", g(e.co, "company_shortname"), "companyfullname", g(e.co, "company_fullname"), "companysize", text("companysize", e.co.get("size_id")),
				"companywebsite", g(e.co, "company_website"), "companyaddress", g(e.co, "company_address"), "companyindustry", text("industry", e.co.get("industry_id")),
				"teamintro", g(e.em, "teamintro"), "userid", e.id, "employer_id", e.id, "time", j.get("time"),
				"isinterested", viewer != null && INTEREST.contains(viewer.id + "|" + id) ? 1 : 0,
				"shareh5", "share_job.php?job_id=" + id, "sharelogo", g(e.em, "logo"), "sharedesc", j.get("job_attraction"),
				"sharetitle_weixin", "叮咚招聘：" + j.get("job_title"), "sharetitle_weibo", "叮咚招聘：" + j.get("job_title"), "sharetitle_sms", "叮咚招聘：" + j.get("job_title"));
		o.add("jobskillrequirements", tags(ids(j.get("skills"))));
		o.add("teamhighlights", tags(e.teamTags));
		return o;
	}

	static JsonArray jobList(List<Map<String, String>> l, User viewer) {
		JsonArray a = new JsonArray();
		for (Map<String, String> j : l) a.add(jobJson(j, viewer));
		return a;
	}

	static void share(JsonObject o, User u) {
		String t = "叮咚招聘：" + g(u.co, "company_fullname");
		for (Object[] kv : new Object[][]{{"shareh5", "share_company.php?employer_id=" + u.id}, {"sharelogo", g(u.em, "logo")}, {"sharedesc", g(u.em, "teamintro")},
				{"sharetitle_weixin", t}, {"sharetitle_weibo", t}, {"sharetitle_sms", t}})
			o.addProperty((String) kv[0], (String) kv[1]);
	}

	static JsonObject card(User s) {
		Map<String, String> c = current(s);
		return obj("userid", s.id, "name", g(s.jf, "name"), "logo", g(s.jf, "logo"), "sex", sex(s.jf.get("sex_id")), "status", text("status", s.jf.get("status_id")),
				"expectjobtitle", c == null ? "" : catName(c.get("category_id")), "expectsalary", c == null ? "" : text("salary", c.get("salary_id")),
				"expectcity", c == null ? "" : cityName(c.get("city_id")), "experience", text("experience", s.jf.get("experience_id")), "edu", text("edu", s.jf.get("edu_id")),
				"mystrengthstext", g(s.jf, "mystrengthstext"));
	}

	static JsonArray cards(List<User> l) {
		JsonArray a = new JsonArray();
		for (User s : l) a.add(card(s));
		return a;
	}

	static JsonObject brief(User u, boolean employer) {
		Map<String, String> m = employer ? u.em : u.jf;
		return obj("userid", u.id, "name", g(m, "name"), "logo", g(m, "logo"));
	}

	static JsonObject resume(User u) {
		JsonObject o = card(u);
		Map<String, String> c = current(u);
		o.addProperty("expectjobcategory", o.get("expectjobtitle").getAsString());
		o.addProperty("is_audio", u.isAudio);
		JsonArray ind = new JsonArray(), hl = new JsonArray(), w = new JsonArray();
		for (String i : ids(c == null ? "" : c.get("industries"))) ind.add(text("industry", i));
		for (String t : u.highlights) hl.add(tagText(t));
		for (Map<String, String> x : u.works)
			w.add(obj("workexperienceid", x.get("workexperienceid"), "categorylevel2id", catLevel2(x.get("category_id")), "categorylevel3id", g(x, "category_id"), "categorylevel3name", catName(x.get("category_id")),
					"jobtitle", g(x, "jobtitle"), "companyname", g(x, "company_name"), "industryid", g(x, "industry_id"), "industryname", text("industry", x.get("industry_id")),
					"department", g(x, "department"), "jobdesc", g(x, "jobdesc"), "jobperformance", g(x, "jobperformance"), "startdate", day(x.get("startdate")), "enddate", day(x.get("enddate")), "jobstrenths", tags(ids(x.get("jobstrenths")))));
		o.add("expectjobindustries", ind);
		o.add("highlights", hl);
		o.add("highlightsArray", tags(u.highlights));
		o.add("workexperienceArray", w);
		o.add("eduexperienceArray", new JsonArray());
		for (String t : new String[]{"strengths", "advantage", "work", "edu"})
			o.add(t + "Voice", obj("setStatus", u.voices.containsKey(t) ? 1 : 0, "voiceUrl", u.voices.getOrDefault(t, "")));
		return o;
	}

	static JsonObject pageOf(JsonArray all, Map<String, String> p, String key, String next) {
		int pg = num(p.get("page"));
		JsonArray a = new JsonArray();
		for (int i = pg * PAGE; i < Math.min(all.size(), (pg + 1) * PAGE); i++) a.add(all.get(i));
		JsonObject o = new JsonObject();
		o.add(key, a);
		o.addProperty(next, all.size() > (pg + 1) * PAGE ? 1 : 0);
		return o;
	}

	static JsonArray filter(String kind) {
		JsonArray a = new JsonArray();
		a.add(obj(kind + "_id", "0", kind + "_text", "不限"));
		a.addAll(V.getAsJsonArray(kind));
		return a;
	}

	static JsonArray tags(List<String> ids) {
		JsonArray a = new JsonArray();
		for (String t : ids) a.add(obj("tag_id", t, "tag_text", tagText(t)));
		return a;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else o.addProperty((String) kv[i], v == null ? "" : v.toString());
		}
		return o;
	}

	// ---------- 参考数据查找 ----------
	static String text(String kind, String id) {
		return label(V.getAsJsonArray(kind), id);
	}

	static String label(JsonArray a, String id) {
		for (JsonElement e : a) {
			String v = null, t = null;
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				if (x.getKey().endsWith("_id")) v = x.getValue().getAsString();
				else if (x.getKey().endsWith("_text") || x.getKey().endsWith("_name")) t = x.getValue().getAsString();
			}
			if (v != null && v.equals(id)) return t;
		}
		return "";
	}

	static String tagText(String id) {
		String t = label(V.getAsJsonArray("teamtag"), id);
		if (t.isEmpty()) t = label(V.getAsJsonArray("jobfindertag"), id);
		for (Map.Entry<String, JsonElement> e : V.getAsJsonObject("skill").entrySet()) if (t.isEmpty()) t = label(e.getValue().getAsJsonArray(), id);
		return t;
	}

	static JsonObject item(JsonArray a, String id) {
		for (JsonElement e : a) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		throw new Fail("商品不存在");
	}

	static JsonObject city(String id) {
		for (JsonElement pr : CITIES)
			for (JsonElement c : pr.getAsJsonObject().getAsJsonArray("cities")) if (c.getAsJsonObject().get("city_id").getAsString().equals(id)) return c.getAsJsonObject();
		return null;
	}

	static String cityName(String id) {
		JsonObject c = city(id);
		return c == null ? "" : c.get("city_name").getAsString();
	}

	static double dist(double lat, double lng, String cityId) {
		JsonObject c = city(cityId);
		if (c == null) return Double.MAX_VALUE;
		double la = Math.toRadians(c.get("lat").getAsDouble()), lb = Math.toRadians(lat), dl = Math.toRadians(c.get("lng").getAsDouble() - lng);
		return 6371 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dl)));
	}

	static String catName(String id) {
		for (JsonElement l1 : CATS)
			for (JsonElement l2 : l1.getAsJsonObject().getAsJsonArray("level2")) {
				String t = label(l2.getAsJsonObject().getAsJsonArray("level3"), id);
				if (!t.isEmpty()) return t;
			}
		return "";
	}

	static String catLevel2(String id) {
		for (JsonElement l1 : CATS)
			for (JsonElement l2 : l1.getAsJsonObject().getAsJsonArray("level2"))
				if (!label(l2.getAsJsonObject().getAsJsonArray("level3"), id).isEmpty()) return l2.getAsJsonObject().get("level2_id").getAsString();
		return "";
	}

	// ---------- 小工具 ----------
	static String g(Map<String, String> m, String k) {
		return m == null || m.get(k) == null ? "" : m.get(k);
	}

	static String need(Map<String, String> p, String k) {
		String v = p.get(k);
		if (v == null || v.trim().isEmpty()) throw new Fail("参数不完整：" + k);
		return v.trim();
	}

	static String id(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? null : v.replaceAll("_(jobfinder|employer|emplyoer)$", "");
	}

	static boolean any(Map<String, String> p, String k, String v) {
		String f = p.get(k);
		return f == null || f.isEmpty() || f.equals("0") || f.equals(v);
	}

	static void put(Map<String, String> m, Map<String, String> p, String... keys) {
		for (String k : keys) if (p.containsKey(k)) m.put(k, p.get(k));
	}

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static List<String> ids(String json) {
		List<String> l = new ArrayList<>();
		if (json == null || json.isEmpty()) return l;
		JsonElement e = JsonParser.parseString(json);
		if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (x.getValue().isJsonArray()) e = x.getValue();
		if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
		return l;
	}

	static <T> List<T> rev(Collection<T> c) {
		List<T> l = new ArrayList<>(c);
		Collections.reverse(l);
		return l;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String sex(String id) {
		return "1".equals(id) ? "男" : "2".equals(id) ? "女" : "3".equals(id) ? "保密" : "";
	}

	static String day(String v) {
		if (v == null || !v.matches("\\d+")) return v == null ? "" : v;
		long t = Long.parseLong(v);
		return date(t > 100000000000L ? t : t * 1000);
	}

	static String date(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	static String fmt(double d) {
		return String.format("%.2f", d);
	}

	static String next() {
		return String.valueOf(++seq);
	}

	static String sha(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
