// Stand-in for the WireGuard tunnel library's Config (com.wireguard.android:tunnel is not served):
// parses a wg-quick configuration just far enough to check it has an [Interface] with a private
// key and at least one [Peer] with an endpoint.
package com.wireguard.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Config {

    public final String text;
    public final String endpoint;

    private Config(String text, String endpoint) {
        this.text = text;
        this.endpoint = endpoint;
    }

    public static Config parse(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder text = new StringBuilder();
        boolean hasInterface = false;
        boolean hasKey = false;
        boolean hasPeer = false;
        String endpoint = null;
        String line;
        while ((line = reader.readLine()) != null) {
            text.append(line).append('\n');
            String trimmed = line.trim();
            if (trimmed.equalsIgnoreCase("[Interface]")) {
                hasInterface = true;
            } else if (trimmed.equalsIgnoreCase("[Peer]")) {
                hasPeer = true;
            } else if (trimmed.toLowerCase().startsWith("privatekey")) {
                hasKey = true;
            } else if (trimmed.toLowerCase().startsWith("endpoint") && trimmed.contains("=")) {
                endpoint = trimmed.substring(trimmed.indexOf('=') + 1).trim();
            }
        }
        // Only the presence of these lines is checked, unlike the library, which validates every
        // value, throws BadConfigException and accepts a configuration with no peers.
        if (!hasInterface || !hasKey || !hasPeer || endpoint == null) {
            throw new IOException("not a WireGuard configuration");
        }
        return new Config(text.toString(), endpoint);
    }
}
