// Stand-in for the order backend, which can't be had here: a small JDK-only HTTP server that answers
// the order screen's count request from a plain data file. It does not check the login token.
//
// Run: java stubs/orderserver/orderserver/OrderServer.java <port> <data file>
// Data file: one order a line, "<state> <yyyy-MM-dd HH:mm:ss>"; the states grab, delivery, complete
// and exception are counted, others are not; blank lines and lines starting with # are skipped.
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[][] STATES = {
            {"grab", "grabCount"}, {"delivery", "deliveryCount"},
            {"complete", "completeCount"}, {"exception", "exceptionCount"}};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("order server on port " + server.getAddress().getPort() + ", data " + args[1]);
    }

    /** Starts the server on the port (0 takes a free one), reading its orders from the data file. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/order/packet/selectorderscount.htm", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, countOrders(body, data));
        });
        server.start();
        return server;
    }

    static String countOrders(String body, Path data) {
        String begin = field(body, "beginTime");
        String end = field(body, "endTime");
        if (begin == null || end == null) {
            return error(1, "beginTime and endTime are required");
        }
        LocalDateTime from;
        LocalDateTime to;
        try {
            from = LocalDateTime.parse(begin, TIME);
            to = LocalDateTime.parse(end, TIME);
        } catch (DateTimeParseException e) {
            return error(1, "times must be yyyy-MM-dd HH:mm:ss: " + e.getParsedString());
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return error(2, "cannot read the orders: " + data);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] state : STATES) {
            counts.put(state[0], 0);
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            LocalDateTime time;
            try {
                time = LocalDateTime.parse(parts.length == 2 ? parts[1] : "", TIME);
            } catch (DateTimeParseException e) {
                return error(2, "bad order time on line " + (i + 1) + " of " + data);
            }
            if (counts.containsKey(parts[0]) && !time.isBefore(from) && !time.isAfter(to)) {
                counts.merge(parts[0], 1, Integer::sum);
            }
        }
        StringBuilder reply = new StringBuilder("{\"code\":0,\"msg\":\"\",\"data\":{");
        for (String[] state : STATES) {
            reply.append(state == STATES[0] ? "" : ",")
                    .append('"').append(state[1]).append("\":").append(counts.get(state[0]));
        }
        return reply.append("}}").toString();
    }

    /** A string field of a flat JSON object, or null if it is missing. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
