/*
 * Stand-in for the magazine's server, which can't be had here: a small HTTP server that answers
 * the app's API from the data files in stubs/data (news.json, users.json, videos.json, files/).
 * The app's URLs name the real hosts; the JVM's proxy setting (http.proxyHost, http.proxyPort)
 * sends them here. Run alone: see the README.
 */
package magazine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MagazineServer {

	private final File data;
	private final HttpServer server;

	/** Listens on 127.0.0.1 at the given port (0: a free one), answering from the data folder. */
	public MagazineServer(File data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/** Starts the server and points the JVM's HTTP proxy setting at it. */
	public MagazineServer start() {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String tipo = query.getOrDefault("tipo", "");
		String name = path.substring(path.lastIndexOf('/') + 1);
		JsonArray answer;
		if (name.equals("read.php") && tipo.equals("video")) {
			answer = read("videos.json");
		} else if (name.equals("read.php")) {
			answer = listNews(tipo, query.getOrDefault("cerca", ""));
		} else if (name.equals("readnews.php") && tipo.equals("checkutente")) {
			answer = checkUser(query.get("Mail"), query.get("Password"));
		} else if (name.equals("readingenio.php") && tipo.equals("letturadiretta")) {
			answer = findNews(query.get("NewsArticolo"), query.get("ID"));
		} else {
			sendFile(exchange, new File(new File(data, "files"), name));
			return;
		}
		send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The home page's news, the results of a search, or the news of a category. */
	private JsonArray listNews(String tipo, String cerca) throws IOException {
		JsonArray answer = new JsonArray();
		String text = cerca.toLowerCase();
		for (JsonElement element : read("news.json")) {
			JsonObject item = element.getAsJsonObject();
			boolean keep;
			if (tipo.equals("homepage")) {
				keep = item.get("Homepage").getAsString().equals("1");
			} else if (tipo.equals("cerca")) {
				keep = item.get("Titolo").getAsString().toLowerCase().contains(text)
						|| item.get("Descrizione").getAsString().toLowerCase().contains(text);
			} else {
				keep = item.get("Categoria").getAsString().equals(tipo);
			}
			if (keep) {
				answer.add(newsItem(item));
			}
		}
		return answer;
	}

	private JsonArray findNews(String tipo, String id) throws IOException {
		JsonArray answer = new JsonArray();
		for (JsonElement element : read("news.json")) {
			JsonObject item = element.getAsJsonObject();
			if (item.get("Tipo").getAsString().equals(tipo) && item.get("ID").getAsString().equals(id)) {
				answer.add(newsItem(item));
			}
		}
		return answer;
	}

	/** The 33 fields of a news item, without the server's own Homepage and Categoria. */
	private static JsonObject newsItem(JsonObject item) {
		JsonObject copy = item.deepCopy();
		copy.remove("Homepage");
		copy.remove("Categoria");
		return copy;
	}

	private JsonArray checkUser(String mail, String password) throws IOException {
		String risultato = "0";
		for (JsonElement element : read("users.json")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("Mail").getAsString().equalsIgnoreCase(mail)
					&& user.get("Password").getAsString().equalsIgnoreCase(password)) {
				risultato = "1";
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("Risultato", risultato);
		JsonArray answer = new JsonArray();
		answer.add(result);
		return answer;
	}

	private JsonArray read(String file) throws IOException {
		try (Reader reader = Files.newBufferedReader(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonArray();
		}
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = file.getName().endsWith(".pdf") ? "application/pdf" : "image/png";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	/** Runs the server alone: args [port [data folder]], by default 8080 and stubs/data. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		new MagazineServer(data, port).start();
		System.out.println("Magazine server stand-in on 127.0.0.1:" + port);
	}
}
