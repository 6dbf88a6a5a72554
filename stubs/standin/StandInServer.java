// Stand-in for the app's server (not to be had here): answers RestApi's paths from data.json, keeps
// submissions in memory, and serves lesson files, slowly, for the download replacement.
// Start: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer (port 8090, as the app's setting).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    private static final int PAGE_SIZE = 10;
    private static final int LESSON_SIZE = 256 * 1024;
    private static final int LESSON_CHUNK = 16 * 1024;

    private static class Submission {
        final int id;
        final String kind;
        final String key;
        final JsonArray questionIds;
        /** questionId to its answer, score and whether it was right. */
        final Map<String, Map<String, String>> answers = new LinkedHashMap<>();
        boolean closed;

        Submission(int id, String kind, String key, JsonArray questionIds) {
            this.id = id;
            this.kind = kind;
            this.key = key;
            this.questionIds = questionIds;
        }
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<Integer, Submission> submissions = new ConcurrentHashMap<>();
    private final AtomicInteger nextSubmissionId = new AtomicInteger(1);

    private StandInServer(JsonObject data) {
        this.data = data;
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        StandInServer standIn;
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            standIn = new StandInServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, "stubs/standin/data.json");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/lessons/")) {
                serveLesson(exchange);
                return;
            }
            Map<String, String> params = params(exchange);
            Object body;
            switch (path) {
                case "/student/subjects":
                    body = list(data.getAsJsonArray("subjects"));
                    break;
                case "/practise/enter":
                    body = enter("practise", find("chapters", params, "subjectId", "chapterId", "nodeId"), params);
                    break;
                case "/mock/enter":
                    body = enter("mock", find("papers", Map.of("id", params.getOrDefault("paperId", "")), "id"), params);
                    break;
                case "/paper/list":
                    body = paperList(params);
                    break;
                case "/practise/answer":
                    body = answer("practise", params);
                    break;
                case "/mock/answer":
                    body = answer("mock", params);
                    break;
                case "/mock/submit":
                    body = submitMock(params);
                    break;
                default:
                    throw new Failure(404, "no such path");
            }
            send(exchange, 200, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Failure failure) {
            send(exchange, failure.code, failure.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The entry of the array whose named fields equal the parameters of the same names. */
    private JsonObject find(String array, Map<String, String> params, String... fields) throws Failure {
        for (JsonElement element : data.getAsJsonArray(array)) {
            JsonObject entry = element.getAsJsonObject();
            boolean matches = true;
            for (String field : fields) {
                matches &= entry.get(field).getAsString().equals(params.get(field));
            }
            if (matches) {
                return entry;
            }
        }
        throw new Failure(404, "no such entry in " + array);
    }

    /** Goes on with the open submission of the same chapter or paper, unless isNew is 1. */
    private JsonObject enter(String kind, JsonObject source, Map<String, String> params) {
        String key = kind + source;
        Submission submission = null;
        if (!"1".equals(params.get("isNew"))) {
            for (Submission open : submissions.values()) {
                if (open.key.equals(key) && !open.closed) {
                    submission = open;
                }
            }
        }
        if (submission == null) {
            submission = new Submission(nextSubmissionId.getAndIncrement(), kind, key, source.getAsJsonArray("questions"));
            submissions.put(submission.id, submission);
        }
        JsonObject body = new JsonObject();
        body.addProperty("submissionId", submission.id);
        body.add("questionIds", submission.questionIds);
        return body;
    }

    private JsonObject paperList(Map<String, String> params) {
        JsonArray matching = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("papers")) {
            JsonObject paper = element.getAsJsonObject();
            if (paper.get("type").getAsString().equals(params.get("type"))
                    && paper.get("subjectId").getAsString().equals(params.get("subjectId"))) {
                JsonObject item = new JsonObject();
                item.add("id", paper.get("id"));
                item.add("name", paper.get("name"));
                matching.add(item);
            }
        }
        int from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, matching.size()); i++) {
            page.add(matching.get(i));
        }
        return list(page);
    }

    private static JsonObject list(JsonArray list) {
        JsonObject body = new JsonObject();
        body.add("list", list);
        return body;
    }

    private Submission submission(String kind, Map<String, String> params) throws Failure {
        Submission submission = submissions.get(Integer.valueOf(params.getOrDefault("submissionId", "0")));
        if (submission == null || !submission.kind.equals(kind)) {
            throw new Failure(404, "no such " + kind + " submission");
        }
        if (submission.closed) {
            throw new Failure(409, "the submission is closed");
        }
        return submission;
    }

    private String answer(String kind, Map<String, String> params) throws Failure {
        Submission submission = submission(kind, params);
        Map<String, String> answer = new HashMap<>(params);
        answer.keySet().retainAll(List.of("answer", "totalScore", "isCorrect"));
        submission.answers.put(params.get("questionId"), answer);
        return "ok";
    }

    /** Closes the mock exam; its total is the sum of the scores of the right answers. */
    private String submitMock(Map<String, String> params) throws Failure {
        Submission submission = submission("mock", params);
        submission.closed = true;
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> answer : submission.answers.values()) {
            if ("1".equals(answer.get("isCorrect"))) {
                total = total.add(new BigDecimal(answer.get("totalScore")));
            }
        }
        return total.toPlainString();
    }

    private static void serveLesson(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, LESSON_SIZE);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[LESSON_CHUNK];
            for (int sent = 0; sent < LESSON_SIZE; sent += LESSON_CHUNK) {
                for (int i = 0; i < LESSON_CHUNK; i++) {
                    chunk[i] = (byte) (sent + i);
                }
                out.write(chunk);
                out.flush();
                TimeUnit.MILLISECONDS.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
