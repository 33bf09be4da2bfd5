// Stand-in for hc's game server (not the original): answers the app's "#hc_request" posts on
// 127.0.0.1, state in memory. The app reaches it through http.proxyHost/http.proxyPort.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Random;

public class GameServer {
	private static final String S1 = "\u0011", S2 = "\u0012";
	private final HttpServer http;
	/** Cookie rows by ID, 13 fields in the order of the app's Cookies columns. */
	private final LinkedHashMap<Integer, String[]> cookies = new LinkedHashMap<Integer, String[]>();
	private final Random random = new Random();
	private int lastPlayer, lastCookie = 1000;

	public static void main(String[] args) throws IOException {
		GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("game server on 127.0.0.1:" + s.port());
	}

	/** Listens on 127.0.0.1 at port, or at a free port for 0. */
	public GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] reply = answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
						.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, reply.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * "#hc_request" S2 myid S1 kennung S1 lat S1 long S1 id S1 query S2, maybe followed by
	 * "#placesupload" S2 header S2 places. Query "" or ".k" searches, "." collects cookie id, any
	 * other text hides cookie id at lat/long with that title.
	 */
	public synchronized String answer(String request) {
		String[] parts = request.split(S2);
		String[] f = parts.length > 1 ? parts[1].split(S1, -1) : new String[0];
		if (!parts[0].equals("#hc_request") || f.length < 6)
			return "Err: keine gültige Anfrage";
		int player = Integer.parseInt(f[0]);
		int kennung = Integer.parseInt(f[1]);
		String id = f[4], query = f[5];
		String now = String.valueOf(System.currentTimeMillis());
		if (player == 0) {
			player = ++lastPlayer;
			kennung = 1000 + random.nextInt(9000);
			for (int i = 0; i < 3; i++) {
				int c = ++lastCookie;
				cookies.put(c, new String[] {"" + c, "0", "1", "0", now, "Cookie " + c, "", "0", "0", "0", "" + player, "0", "0"});
			}
		}
		String[] cookie = cookies.get(Integer.parseInt(id));
		String msg = "";
		if (query.equals(".") && cookie != null && cookie[2].equals("2")) {
			cookie[2] = "3";
			cookie[11] = "" + player;
			msg = "Cookie " + id + " gefunden";
		} else if (!query.equals(".") && !query.equals(".k") && !query.isEmpty() && cookie != null
				&& cookie[2].equals("1") && cookie[10].equals("" + player)) {
			cookie[2] = "2";
			cookie[4] = now;
			cookie[5] = query;
			cookie[7] = f[2];
			cookie[8] = f[3];
			msg = "Cookie " + id + " versteckt";
		}
		StringBuilder r = new StringBuilder("#response" + S2);
		r.append(String.join(S1, "ok", msg, now, "hc-server", "" + player, "" + kennung)).append(S2);
		if (parts.length > 3 && parts[2].equals("#placesupload")) {
			String tour = parts[3].split(S1)[1];
			r.append("#placesupload_ok" + S2).append(String.join(S1, "ok", tour, "" + (1000 + random.nextInt(9000)))).append(S2);
		}
		r.append("#Cookies" + S2);
		for (String[] c : cookies.values()) {
			if (c[2].equals("2") || (c[2].equals("1") && c[10].equals("" + player)))
				r.append(String.join(S1, c)).append(S2);
		}
		return r.toString();
	}
}
