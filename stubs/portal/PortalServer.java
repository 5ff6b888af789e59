/*
 * Stand-in for the society's portal server, which can't be had here. It answers only the calls that
 * the app makes through WebAPIUtil, each doing its work on the data of one JSON file (members with
 * their passwords, news items and stored files), held in memory while it runs. It is not the
 * portal's own code.
 *
 * Start it alone: java -cp <classes and gson> portal.PortalServer 8089 stubs/portal-data.json
 */
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PortalServer {

    private static final String GET_FILE = "/mobile/getfile/";
    /** The member field that each FileKey of Mobile/SaveFile sets. */
    private static final Map<String, String> DOCUMENT_FIELDS = Map.of("Photo", "photo",
            "Passport", "passportAttachment", "FamilyBook", "familyBook", "EmiratesID", "emiratesIdAttachment");

    private final JsonObject data;
    /** Each session token and its member. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;

    public PortalServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new PortalServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Portal stand-in on http://localhost:" + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        if (route.startsWith(GET_FILE)) {
            route = GET_FILE;
        }
        try {
            switch (exchange.getRequestMethod() + " " + route) {
                case "POST /mobile/login":
                    login(exchange, body(exchange));
                    break;
                case "GET /mobile/getnews":
                    send(exchange, 200, data.get("news"));
                    break;
                case "GET /mobile/gettoken":
                    send(exchange, 200, token(UUID.randomUUID().toString()));
                    break;
                case "GET " + GET_FILE:
                case "POST /mobile/savefile":
                case "POST /mobile/updatemember":
                    JsonObject member = sessions.get(exchange.getRequestHeaders().getFirst("Authorization")
                            .replaceFirst("^Bearer ", ""));
                    if (member == null) {
                        send(exchange, 401, message("Unknown token"));
                    } else if (route.equals(GET_FILE)) {
                        getFile(exchange);
                    } else if (route.equals("/mobile/savefile")) {
                        saveFile(exchange, member, body(exchange));
                    } else {
                        updateMember(exchange, member, body(exchange));
                    }
                    break;
                default:
                    send(exchange, 404, message("No such call"));
            }
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            send(exchange, 400, message("Bad request: " + e.getMessage()));
        }
    }

    private void login(HttpExchange exchange, JsonObject request) throws IOException {
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("userName").getAsString().equals(request.get("UserName").getAsString())
                    && account.get("password").getAsString().equals(request.get("Password").getAsString())) {
                JsonObject login = token(UUID.randomUUID().toString());
                sessions.put(login.get("token").getAsString(), account.getAsJsonObject("member"));
                login.add("member", account.get("member"));
                send(exchange, 200, login);
                return;
            }
        }
        send(exchange, 401, message("Wrong user name or password"));
    }

    private void getFile(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(GET_FILE.length()),
                StandardCharsets.UTF_8);
        JsonElement base64 = data.getAsJsonObject("files").get(name);
        if (base64 == null) {
            send(exchange, 404, message("No such file"));
            return;
        }
        JsonObject file = new JsonObject();
        file.addProperty("fileName", name);
        file.add("base64", base64);
        send(exchange, 200, file);
    }

    private void saveFile(HttpExchange exchange, JsonObject member, JsonObject request) throws IOException {
        String field = DOCUMENT_FIELDS.get(request.get("FileKey").getAsString());
        if (field == null) {
            send(exchange, 400, message("Unknown FileKey"));
            return;
        }
        String name = request.get("FileName").getAsString();
        data.getAsJsonObject("files").add(name, request.get("Base64"));
        member.addProperty(field, name);
        JsonObject reply = message("File saved");
        reply.addProperty("fileName", name);
        send(exchange, 200, reply);
    }

    private void updateMember(HttpExchange exchange, JsonObject member, JsonObject request) throws IOException {
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (!entry.getKey().equals("id")) {
                member.add(entry.getKey(), entry.getValue());
            }
        }
        send(exchange, 200, member);
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject token(String token) {
        JsonObject object = new JsonObject();
        object.addProperty("token", token);
        return object;
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
