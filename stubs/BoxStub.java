package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Plain stand-in for the streaming box, a device: on loopback it serves a live HLS playlist
 * /hls/<id>/index.m3u8 for each id it has, whose one-second segments are silent AAC (ADTS), and
 * answers 404 for any other id. Run: java stubs/BoxStub.java [port] [id ...]
 */
public final class BoxStub {
    public static HttpServer start(int port, Set<String> ids) throws IOException {
        long started = System.currentTimeMillis();
        byte[] segment = new byte[44 * 13];
        for (int i = 0; i < segment.length; i += 13) {
            // ADTS header (AAC-LC, 44.1 kHz, mono, 13-byte frame) and a silent payload.
            byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC, 0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
            System.arraycopy(frame, 0, segment, i, 13);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/hls/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            byte[] body = null;
            if (path.length == 4 && ids.contains(path[2])) {
                if (path[3].equals("index.m3u8")) {
                    long sequence = (System.currentTimeMillis() - started) / 1000;
                    StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
                    for (long s = sequence; s < sequence + 3; s++) playlist.append("#EXTINF:1.0,\n").append(s).append(".aac\n");
                    body = playlist.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path[3].matches("\\d+\\.aac")) {
                    body = segment;
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Set<String> ids = Arrays.stream(args).skip(1).collect(Collectors.toSet());
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082, ids);
        System.out.println("box stand-in on http://127.0.0.1:" + server.getAddress().getPort() + " for ids " + ids);
    }
}
