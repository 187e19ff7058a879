/*
 * Pairs a RemoteServer with the HTTP Basic Authorization value built from its credentials.
 */
package com.pb.spectrum.platform.server.common.remote;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A remote server with the credentials that requests to it carry.
 */
public class RemoteServerEntry {
    private final RemoteServer remoteServer;

    public RemoteServerEntry(RemoteServer remoteServer) {
        this.remoteServer = remoteServer;
    }

    public RemoteServer getRemoteServer() {
        return remoteServer;
    }

    /**
     * Joins user and password with a colon, Base64-encodes the UTF-8 bytes and prefixes "Basic ",
     * so user u and password p give the encoding of u:p.
     */
    public String getAuthString() {
        String credentials = remoteServer.getUser() + ":" + remoteServer.getPassword();
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

}
