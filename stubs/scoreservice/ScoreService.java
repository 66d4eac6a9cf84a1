/*
 * Stand-in for the game portal's score service, which can't be had here: a plain HTTP server that
 * keeps the scores it is sent in memory. Start: java stubs/scoreservice/ScoreService.java PORT
 * The game reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the
 * request line carries the portal's absolute URI; only its path and query are read.
 *   GET /misc/SubScore.aspx?name=N&score=S&Pid=P   keeps N, S, P and the day it came in
 *   GET /misc/getscore.aspx?date=Y-M-D&Pid=P&sort=day|month|year&totalRec=K
 *       answers <Root> with P's best K scores of that day, month or year, highest first
 * It has no way to know a player's country: N/A stands in that column.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ScoreService {

	record Score(String name, int score, String pid, LocalDate day) {
	}

	private static final List<Score> scores = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
			System.out.println("Score service stand-in on port " + server.getLocalPort());
			while (true) {
				Socket client = server.accept();
				new Thread(() -> serve(client)).start();
			}
		}
	}

	private static void serve(Socket client) {
		try (client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			String[] request = in.readLine().split(" ");
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			}
			URI uri = new URI(request[1]);
			int status = 200;
			String body;
			try {
				body = answer(uri.getPath(), query(uri.getRawQuery()));
			} catch (RuntimeException e) {
				status = 400;
				body = "Bad request: " + e;
			}
			if (body == null) {
				status = 404;
				body = "Not found";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			OutputStream out = client.getOutputStream();
			out.write(("HTTP/1.0 " + status + " X\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			System.out.println("Request failed: " + e);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static String required(Map<String, String> params, String name) {
		String value = params.get(name);
		if (value == null) {
			throw new IllegalArgumentException("missing " + name);
		}
		return value;
	}

	static synchronized String answer(String path, Map<String, String> params) {
		if (path.equalsIgnoreCase("/misc/SubScore.aspx")) {
			scores.add(new Score(required(params, "name"), Integer.parseInt(required(params, "score")),
					required(params, "Pid"), LocalDate.now()));
			return "OK";
		}
		if (!path.equalsIgnoreCase("/misc/getscore.aspx")) {
			return null;
		}
		String[] ymd = required(params, "date").split("-");
		LocalDate date = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		String sort = required(params, "sort");
		String pid = required(params, "Pid");
		int totalRec = Integer.parseInt(required(params, "totalRec"));
		List<Score> best = scores.stream()
				.filter(s -> s.pid().equals(pid) && samePeriod(s.day(), date, sort))
				.sorted(Comparator.comparingInt(Score::score).reversed())
				.limit(totalRec)
				.collect(Collectors.toList());
		StringBuilder xml = new StringBuilder("<Root>");
		for (Score s : best) {
			xml.append("<Record><name>").append(escape(s.name())).append("</name><score>").append(s.score())
					.append("</score><countrycode>N/A</countrycode></Record>");
		}
		return xml.append("</Root>").toString();
	}

	private static boolean samePeriod(LocalDate day, LocalDate date, String sort) {
		switch (sort) {
		case "day":
			return day.equals(date);
		case "month":
			return day.getYear() == date.getYear() && day.getMonthValue() == date.getMonthValue();
		case "year":
			return day.getYear() == date.getYear();
		default:
			throw new IllegalArgumentException("sort is day, month or year");
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
