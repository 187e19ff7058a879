/*
 * Holds the local server and a list of remote servers that can be looked up by id, and wraps a
 * chosen server in a RemoteServerEntry for its credentials.
 */
package com.pb.spectrum.platform.server.common.remote;

import java.util.List;

/**
 * Knows the local server and the remote servers that requests can be forwarded to.
 */
public class RemoteServerProvider {
    private RemoteServer localServer;
    private List<RemoteServer> remoteServers;

    public RemoteServer getLocalServer() {
        return localServer;
    }

    public void setLocalServer(RemoteServer localServer) {
        this.localServer = localServer;
    }

    public void setRemoteServers(List<RemoteServer> remoteServers) {
        this.remoteServers = remoteServers;
    }

    /**
     * Scans the list in order and returns the first server whose id equals the given one, or null
     * if none does; setRemoteServers must have been called first.
     */
    public RemoteServer getRemoteServerById(String id) {
        for (RemoteServer remoteServer : remoteServers) {
            if (remoteServer.getId().equals(id)) {
                return remoteServer;
            }
        }
        return null;
    }

    public RemoteServerEntry getRemoteServerEntry(RemoteServer server) {
        return new RemoteServerEntry(server);
    }

}
