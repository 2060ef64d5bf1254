// 电视台服务器的小替身：纯JDK（com.sun.net.httpserver），应用通过HTTP代理设置（http.proxyHost/http.proxyPort）连到这里。
package com.garvavia.cn.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * 应用用到的各个站点，按请求的Host分派（代理收到的是绝对地址）：
 * <ul>
 * <li>3g.tvstation.example：/index.xml 栏目索引；/column/代号.xml 栏目内容（提示栏目为tips格式）；*.png 图片</li>
 * <li>news.example：*.png 新闻图片</li>
 * <li>app.tvstation.example：/update/updateinfo.xml 升级信息（版本取系统属性stub.version，默认1.0.0）；
 * /update/garvavia.apk；/searcher/search 搜索（POST keyword、pagesize、page）；
 * /comment/list?id= 评论页（HTML），加 action=submit&amp;username=&amp;comment= 为提交评论</li>
 * <li>mob.tvstation.example:8700：/mobile/register 注册（POST username、password、email，答复1新账号、2已存在、0缺项）；
 * /mobile/programList.xml 节目单</li>
 * <li>其它主机：502（代理到不了）</li>
 * </ul>
 * 数据取自 stubs/data，评论与账号只存在内存里。
 */
public class StubServer {
	private static HttpServer server;
	// 栏目：{attr, 名称, 代号}
	private static final List<String[]> columns = new ArrayList<String[]>();
	// 内容：{代号, id, 标题, 时间, 编辑, 播放地址, 图片, 正文}
	private static final List<String[]> items = new ArrayList<String[]>();
	// 评论：id → {用户, 内容}
	private static final Map<String, List<String[]>> comments = new HashMap<String, List<String[]>>();
	// 账号：用户名 → {密码, 邮箱}
	private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private static final byte[] apk = new byte[150 * 1024];

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			String dir = "stubs/data";
			read(Paths.get(dir, "columns.txt").toString(), columns);
			read(Paths.get(dir, "items.txt").toString(), items);
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) (i * 31 + 7);
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 18700)), 0);
		} catch (BindException e) {
			// 端口已被占用：替身已在运行（Robolectric可能在另一个类加载器里加载了本类）
			server = null;
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static void read(String file, List<String[]> into) throws IOException {
		into.clear();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				into.add(line.split("\\|", -1));
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
			}
			if (host == null || !host.matches("3g\\.tvstation\\.example|news\\.example|app\\.tvstation\\.example|mob\\.tvstation\\.example:8700")) {
				send(ex, 502, "text/plain", "bad gateway: " + host);
			} else if (path.endsWith(".png") && (host.startsWith("3g.") || host.startsWith("news."))) {
				send(ex, 200, "image/png", png(path));
			} else if (host.startsWith("3g.")) {
				threeG(ex, path);
			} else if (host.startsWith("app.")) {
				app(ex, path, q);
			} else if (host.startsWith("mob.")) {
				mobile(ex, path, q);
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	// 栏目索引与栏目内容
	private static void threeG(HttpExchange ex, String path) throws IOException {
		if ("/index.xml".equals(path)) {
			StringBuilder sb = new StringBuilder("<columns>\n");
			for (String[] c : columns) {
				sb.append("<column><name>").append(esc(c[1])).append("</name><attr>").append(c[0])
						.append("</attr><address>/column/").append(c[2]).append(".xml</address></column>\n");
			}
			xml(ex, sb.append("</columns>"));
			return;
		}
		String[] column = null;
		for (String[] c : columns) {
			if (path.equals("/column/" + c[2] + ".xml")) {
				column = c;
			}
		}
		if (column == null) {
			send(ex, 404, "text/plain", "not found");
		} else if ("5".equals(column[0])) {
			StringBuilder sb = new StringBuilder("<tips>\n");
			for (String[] it : items) {
				if (it[0].equals(column[2])) {
					sb.append("<tip><name>").append(esc(it[2])).append("</name><director>").append(esc(it[4]))
							.append("</director><pubtime>").append(esc(it[3])).append("</pubtime><content>")
							.append(esc(it[7])).append("</content>").append(list("pic", it[6]))
							.append(list("playurl", it[5])).append("</tip>\n");
				}
			}
			xml(ex, sb.append("</tips>"));
		} else {
			List<String[]> found = new ArrayList<String[]>();
			for (String[] it : items) {
				if (it[0].equals(column[2])) {
					found.add(it);
				}
			}
			xml(ex, itemList(found, null));
		}
	}

	// 升级、搜索、评论
	private static void app(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		if ("/update/updateinfo.xml".equals(path)) {
			xml(ex, new StringBuilder("<info><version>").append(esc(System.getProperty("stub.version", "1.0.0")))
					.append("</version><description>修正了若干问题，新增栏目订阅</description>")
					.append("<url>http://app.tvstation.example/update/garvavia.apk</url></info>"));
		} else if ("/update/garvavia.apk".equals(path)) {
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if ("/searcher/search".equals(path)) {
			String keyword = q.getOrDefault("keyword", "").trim().toLowerCase();
			int size = Math.max(1, Integer.parseInt(q.getOrDefault("pagesize", "20")));
			int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
			List<String[]> found = new ArrayList<String[]>();
			for (String[] it : items) {
				if (!keyword.isEmpty() && attrOf(it[0]).matches("[123]")
						&& (it[2].toLowerCase().contains(keyword) || it[7].toLowerCase().contains(keyword))) {
					found.add(it);
				}
			}
			int pages = (found.size() + size - 1) / size;
			int from = Math.min(found.size(), (page - 1) * size);
			xml(ex, itemList(found.subList(from, Math.min(found.size(), from + size)), String.valueOf(pages)));
		} else if ("/comment/list".equals(path) && q.containsKey("id")) {
			String id = q.get("id");
			if (q.containsKey("action")) {
				String text = q.getOrDefault("comment", "").trim();
				if (!"submit".equals(q.get("action")) || text.isEmpty()) {
					send(ex, 200, "text/plain; charset=utf-8", "error: empty comment");
					return;
				}
				synchronized (comments) {
					comments.computeIfAbsent(id, k -> new ArrayList<String[]>())
							.add(new String[] { q.getOrDefault("username", "匿名发表"), text });
				}
				send(ex, 200, "text/plain; charset=utf-8", "success");
				return;
			}
			StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>全部评论</title></head><body><h3>全部评论</h3><ul>");
			synchronized (comments) {
				for (String[] c : comments.getOrDefault(id, new ArrayList<String[]>())) {
					sb.append("<li><b>").append(esc(c[0])).append("</b>：").append(esc(c[1])).append("</li>");
				}
				if (!comments.containsKey(id)) {
					sb.append("<li>暂无评论</li>");
				}
			}
			send(ex, 200, "text/html; charset=utf-8", sb.append("</ul></body></html>").toString());
		} else {
			send(ex, 404, "text/plain", "not found");
		}
	}

	// 注册与节目单
	private static void mobile(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		if ("/mobile/register".equals(path)) {
			String name = q.getOrDefault("username", "").trim();
			String answer;
			synchronized (accounts) {
				if (name.isEmpty() || q.getOrDefault("password", "").isEmpty()) {
					answer = "0";
				} else if (accounts.containsKey(name)) {
					answer = "2";
				} else {
					accounts.put(name, new String[] { q.get("password"), q.get("email") });
					answer = "1";
				}
			}
			send(ex, 200, "text/plain", answer);
		} else if ("/mobile/programList.xml".equals(path)) {
			StringBuilder sb = new StringBuilder("<programList><updatetime>")
					.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("</updatetime>\n");
			for (String[] c : columns) {
				sb.append("<program><id>").append(c[0]).append("</id><name>").append(esc(c[1]))
						.append("</name><address>/column/").append(c[2]).append(".xml</address></program>\n");
			}
			xml(ex, sb.append("</programList>"));
		} else {
			send(ex, 404, "text/plain", "not found");
		}
	}

	private static String attrOf(String key) {
		for (String[] c : columns) {
			if (c[2].equals(key)) {
				return c[0];
			}
		}
		return "";
	}

	// 新闻列表格式（见应用的 SearchParser）
	private static StringBuilder itemList(List<String[]> list, String pages) {
		StringBuilder sb = new StringBuilder("<items>\n");
		if (pages != null) {
			sb.append("<num>").append(pages).append("</num>\n");
		}
		for (String[] it : list) {
			sb.append("<item><id>").append(it[1]).append("</id><name>").append(esc(it[2])).append("</name><pubtime>")
					.append(esc(it[3])).append("</pubtime><director>").append(esc(it[4])).append("</director><content>")
					.append(esc(it[7])).append("</content><playurls>").append(esc(it[5].split(";")[0]))
					.append("</playurls>").append(list("imageurl", it[6])).append("<comment_url>http://app.tvstation.example/comment/list?id=")
					.append(it[1]).append("</comment_url></item>\n");
		}
		return sb.append("</items>");
	}

	private static String list(String tag, String values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values.split(";")) {
			if (!v.isEmpty()) {
				sb.append('<').append(tag).append('>').append(esc(v)).append("</").append(tag).append('>');
			}
		}
		return sb.toString();
	}

	// 按路径生成一张小图片，颜色随路径而变
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() & 0xffffff).getRGB();
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 36; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bos);
		return bos.toByteArray();
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
				map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void xml(HttpExchange ex, StringBuilder body) throws IOException {
		send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
