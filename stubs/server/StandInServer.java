/*
 * Stand-in for the dictionary and backup server, which can't be had here. A small JDK HTTP server:
 *   GET  /translate?word=W&from=ru&to=en  answers W's translations from words.txt beside this file,
 *        as "W\n\n###dict" followed by one translation a line; an empty body for a word it doesn't know.
 *   POST /backup?email=E                  keeps the body as E's backup.
 *   GET  /restore?email=E                 answers E's backup, or 404 when there is none.
 * Run: java stubs/server/StandInServer.java [port] (default 8080); tests start it on port 0.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    public static final Path WORD_LIST = Paths.get("stubs", "server", "words.txt");

    private final HttpServer http;
    private final Map<String, String> translations = new HashMap<>();
    private final Map<String, byte[]> backups = new ConcurrentHashMap<>();

    public StandInServer(int port) throws IOException {
        for (String line : Files.readAllLines(WORD_LIST, StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            if (!line.startsWith("#") && parts.length == 2) {
                translations.put(parts[0].trim().toLowerCase(), String.join("\n", parts[1].split(";\\s*")));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/translate", this::translate);
        http.createContext("/backup", this::backup);
        http.createContext("/restore", this::restore);
        http.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String word = query.getOrDefault("word", "").trim().toLowerCase();
        String found = "ru".equals(query.get("from")) && "en".equals(query.get("to")) ? translations.get(word) : null;
        answer(exchange, 200, found == null ? "" : word + "\n\n###dict" + found);
    }

    private void backup(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        backups.put(query(exchange).getOrDefault("email", ""), body.toByteArray());
        answer(exchange, 200, "");
    }

    private void restore(HttpExchange exchange) throws IOException {
        byte[] backup = backups.get(query(exchange).getOrDefault("email", ""));
        answer(exchange, backup == null ? 404 : 200, backup == null ? "" : new String(backup, StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.getUrl());
    }
}
