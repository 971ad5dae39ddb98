package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the IPTV portal, which is not reachable here. On loopback it answers
 * POST /iptv/channels (the form needs a phone field) with the channels of portal-channels.tsv,
 * grouped as {"success":true,"channels":{group:{"name":..,"channels":[{id,name,logo}]}}}, and sets
 * fresh laravel_session and XSRF-TOKEN cookies; other paths get 404. A plain socket server, so
 * that the Set-Cookie header keeps its usual spelling. Run: java stubs/PortalStub.java [port]
 */
public final class PortalStub {
    public static ServerSocket start(int port, Path data) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(socket, data);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "portal-stub");
        thread.start();
        return server;
    }

    static void answer(Socket socket, Path data) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] request = in.readLine().split(" ");
        int length = 0;
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        }
        char[] form = new char[length];
        for (int n = 0; n < length; ) n += in.read(form, n, length - n);
        String status = "200 OK", cookies = "", body;
        if (!request[1].equals("/iptv/channels")) {
            status = "404 Not Found";
            body = "{\"success\":false}";
        } else if (!request[0].equals("POST") || !new String(form).matches("(.*&)?phone=[^&]+.*")) {
            status = "422 Unprocessable Entity";
            body = "{\"success\":false,\"message\":\"phone required\"}";
        } else {
            body = channels(data);
            cookies = "Set-Cookie: XSRF-TOKEN=" + UUID.randomUUID() + "; path=/\r\n"
                    + "Set-Cookie: laravel_session=" + UUID.randomUUID() + "; path=/; httponly\r\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n" + cookies + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    static String channels(Path data) throws IOException {
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            String logo = f[3].isEmpty() ? "null" : quote(f[3]);
            StringBuilder group = groups.computeIfAbsent(f[2], k -> new StringBuilder());
            group.append(group.length() == 0 ? "" : ",")
                    .append("{\"id\":").append(Integer.parseInt(f[0])).append(",\"name\":").append(quote(f[1]))
                    .append(",\"logo\":").append(logo).append('}');
        }
        StringBuilder json = new StringBuilder("{\"success\":true,\"channels\":{");
        for (Map.Entry<String, StringBuilder> e : groups.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '{' ? "" : ",").append(quote(e.getKey()))
                    .append(":{\"name\":").append(quote(e.getKey())).append(",\"channels\":[").append(e.getValue()).append("]}");
        }
        return json.append("}}").toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        ServerSocket server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081, Path.of("stubs/portal-channels.tsv"));
        System.out.println("portal stand-in on http://127.0.0.1:" + server.getLocalPort());
    }
}
