// Stand-in of the two update services (GitLab tags, CurseForge files) on loopback.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class UpdateService {
    /**
     * Only name and release type are kept; the real GitLab and CurseForge entries carry many more
     * fields.
     */
    private record Tag(String name) {}
    private record FileEntry(String name, String releaseType) {}

    private final HttpServer server;

    // files as "name:releaseType"; port 0 takes any free port.
    public UpdateService(int port, List<String> tags, List<String> files) throws IOException {
        Gson gson = new Gson();
        String tagJson = gson.toJson(tags.stream().map(Tag::new).toList());
        String fileJson = gson.toJson(files.stream().map(f -> {
            int i = f.lastIndexOf(':');
            return i < 0 ? new FileEntry(f, "release") : new FileEntry(f.substring(0, i), f.substring(i + 1));
        }).toList());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Query strings are ignored, so the file list is never filtered by projectIds as
            // CurseForge does.
            String body = !ex.getRequestMethod().equals("GET") ? null
                    : path.equals("/api/v4/projects/10/repository/tags") ? tagJson
                    : path.equals("/servermods/files") ? fileJson : null;
            byte[] out = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
            ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        });
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    // PORT TAGS FILES, the lists comma-separated (may be empty); serves until killed.
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("Usage: UpdateService PORT TAGS FILES");
            System.exit(2);
        }
        System.out.println(new UpdateService(Integer.parseInt(args[0]), list(args[1]), list(args[2])).port());
    }

    private static List<String> list(String s) { return Arrays.stream(s.split(",")).filter(x -> !x.isEmpty()).toList(); }
}
