package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the web the app talks to, which can't be had here: the mobile picture-search site,
 * the picture hosts and the app's own server, all in one server on 127.0.0.1. The app reaches it
 * through the JVM properties http.proxyHost and http.proxyPort, so every request carries the whole
 * URL and is answered by its host. The site searches a folder of pictures whose file names hold
 * the keywords. Its pages come gzipped when the request accepts it, as the site's did.
 *
 * Run: java stubs/web/StandInWeb.java PORT [PICTURES [VERSION [LOG]]]
 */
public class StandInWeb {
	static final String SITE = "m.baidu.com";
	static final String PICTURE_HOST = "img.pic.example";
	static final String THUMB_HOST = "thumb.pic.example";
	static final String OWN = "picture-app.example";
	static final int PAGE_SIZE = 6;

	private final HttpServer server;
	private final File pictures;
	private final String version;
	private final File log;

	public StandInWeb(int port, File pictures, String version, File log) throws IOException {
		this.pictures = pictures;
		this.version = version;
		this.log = log;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			Map<String, String> q = query(uri.getRawQuery(), host.equals(SITE) ? "GB2312" : "UTF-8");
			String path = uri.getPath();
			if (host.equals(SITE)) {
				site(ex, path, q);
			} else if (host.equals(PICTURE_HOST) && path.startsWith("/pic/")) {
				File f = picture(path.substring(5));
				send(ex, 200, URLConnection.guessContentTypeFromName(f.getName()), Files.readAllBytes(f.toPath()));
			} else if (host.equals(THUMB_HOST) && path.startsWith("/t/")) {
				send(ex, 200, "image/png", thumbnail(picture(path.substring(3))));
			} else if (host.equals(OWN) && path.equals("/version.php")) {
				send(ex, 200, "text/plain", version.getBytes("UTF-8"));
			} else if (host.equals(OWN) && (path.equals("/PictureFind.php") || path.equals("/imageUrl.php"))) {
				try (FileWriter w = new FileWriter(log, true)) {
					w.write(path.substring(1) + " " + q.getOrDefault("v", q.get("u")) + "\n");
				}
				send(ex, 200, "text/plain", "OK".getBytes("UTF-8"));
			} else {
				notFound(ex);
			}
		} catch (RuntimeException e) {
			notFound(ex);
		}
	}

	/** Main page, picture page with the search form, result pages and one page per picture. */
	private void site(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String page;
		if (path.equals("/")) {
			page = "<p>手机百度</p><a href=\"/news\">新闻</a> <a href=\"/img?tn=wap\">图片</a> <a href=\"/map\">地图</a>";
		} else if (path.equals("/img")) {
			page = "<p>图片</p><form action=\"./s\" method=\"get\"><input type=\"text\" name=\"word\" value=\"\"/>"
					+ "<input type=\"hidden\" name=\"tn\" value=\"wap\"/>"
					+ "<input type=\"submit\" name=\"sa\" value=\"搜图片\"/></form>";
		} else if (path.equals("/s")) {
			String word = q.getOrDefault("word", "");
			List<Integer> found = find(word);
			int from = Integer.parseInt(q.getOrDefault("pn", "0")) * PAGE_SIZE;
			StringBuilder b = new StringBuilder("<p>" + word + "</p>");
			for (int i = from; i < Math.min(from + PAGE_SIZE, found.size()); i++) {
				b.append("<a href=\"/show?word=").append(gb(word)).append("&amp;i=").append(i).append("\"><img src=\"")
						.append(thumbUrl(found.get(i))).append("\" alt=\"").append(i).append("\"/></a>\n");
			}
			if (from + PAGE_SIZE < found.size()) {
				b.append("<a href=\"./s?word=").append(gb(word)).append("&amp;pn=").append(from / PAGE_SIZE + 1)
						.append("\">下一页</a>");
			}
			page = b.toString();
		} else if (path.equals("/show")) {
			String word = q.getOrDefault("word", "");
			int i = Integer.parseInt(q.get("i"));
			int n = find(word).get(i);
			page = "<p>" + word + "</p><div class=\"d\"><a href=\"./show?word=" + gb(word) + "&amp;i=" + (i + 1)
					+ "\">下一张</a><br/><img src=\"" + thumbUrl(n) + "\" alt=\"" + i + "\"/></div>"
					+ "<div class=\"mr\"><a href=\"http://" + PICTURE_HOST + "/pic/" + n + "\">大图</a></div>";
		} else {
			notFound(ex);
			return;
		}
		send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + page + "</body></html>").getBytes("UTF-8"));
	}

	/** The thumbnail's URL ends with the full picture's URL. */
	private String thumbUrl(int n) {
		return "http://" + THUMB_HOST + "/t/" + n + "?src=http://" + PICTURE_HOST + "/pic/" + n;
	}

	/** Numbers, in the sorted folder, of the pictures whose names hold the word. */
	private List<Integer> find(String word) {
		String[] names = names();
		List<Integer> found = new ArrayList<Integer>();
		for (int n = 0; n < names.length; n++) {
			if (names[n].substring(0, names[n].lastIndexOf('.')).contains(word))
				found.add(n);
		}
		return found;
	}

	private String[] names() {
		String[] names = pictures.list();
		Arrays.sort(names);
		return names;
	}

	private File picture(String number) {
		return new File(pictures, names()[Integer.parseInt(number)]);
	}

	/** The picture scaled to 96 pixels wide, as PNG. */
	private byte[] thumbnail(File f) throws IOException {
		BufferedImage in = ImageIO.read(f);
		int h = Math.max(1, in.getHeight() * 96 / in.getWidth());
		BufferedImage out = new BufferedImage(96, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(in, 0, 0, 96, h, null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(out, "png", bytes);
		return bytes.toByteArray();
	}

	private static Map<String, String> query(String raw, String charset) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		return q;
	}

	private static String gb(String word) throws UnsupportedEncodingException {
		return URLEncoder.encode(word, "GB2312");
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type.startsWith("text/html") && String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
				gzip.write(body);
			}
			body = bytes.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		File pictures = new File(args.length > 1 ? args[1] : "stubs/web/pictures");
		File log = new File(args.length > 3 ? args[3] : "picture-app.log");
		StandInWeb web = new StandInWeb(Integer.parseInt(args[0]), pictures, args.length > 2 ? args[2] : "1.0", log);
		System.out.println("Stand-in web on 127.0.0.1:" + web.port() + ", pictures " + pictures + ", log " + log);
	}
}
