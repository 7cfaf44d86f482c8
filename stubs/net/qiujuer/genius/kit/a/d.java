/** Stand-in for the Genius-Android kit's trace-route command (net.qiujuer.genius.kit, obfuscated a.d; not served by any registry). */
package net.qiujuer.genius.kit.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traces the route to a host with the system ping: one ping per hop with a growing TTL; the
 * router that answers "time to live exceeded" is that hop, and the trace ends when the host
 * itself answers (or after 30 hops). a() runs it (blocking), b() cancels it, d() gives the
 * hop lines ("1  192.168.1.1  3ms", "2  *" for a silent hop).
 */
public class d {
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+[0-9a-fA-F])");

    private final String host;
    private final List<String> hops = new ArrayList<String>();
    private volatile boolean cancelled;
    private Process process;

    public d(String host) {
        this.host = host;
    }

    /** Runs the trace. */
    public void a() {
        for (int ttl = 1; ttl <= MAX_HOPS && !cancelled; ttl++) {
            long start = System.currentTimeMillis();
            String output;
            try {
                output = ping(ttl);
            } catch (IOException e) {
                hops.add("ping error: " + e.getMessage());
                return;
            }
            long time = System.currentTimeMillis() - start;
            if (!output.regionMatches(true, 0, "PING", 0, 4)) {
                hops.add(output.trim());
                return;
            }
            Matcher m = FROM.matcher(output);
            if (!m.find()) {
                hops.add(ttl + "  *");
                continue;
            }
            hops.add(ttl + "  " + m.group(1) + "  " + time + "ms");
            if (output.contains("bytes from")) {
                return;
            }
        }
    }

    private String ping(int ttl) throws IOException {
        Process p = new ProcessBuilder("ping", "-n", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host)
                .redirectErrorStream(true).start();
        synchronized (this) {
            process = p;
        }
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } finally {
            reader.close();
            p.destroy();
        }
        return out.toString();
    }

    /** Cancels a running trace. */
    public void b() {
        cancelled = true;
        synchronized (this) {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /** The hop lines found so far. */
    public List<String> d() {
        return hops;
    }
}
