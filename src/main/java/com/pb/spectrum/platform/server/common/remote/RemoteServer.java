/*
 * Mutable bean describing one server that requests can be sent to: its id, host and port, security
 * flag, connection timeout and user credentials. RemoteServerProvider looks instances up by id,
 * and RemoteServerEntry builds a Basic Authorization header from the user and password.
 */
package com.pb.spectrum.platform.server.common.remote;

public class RemoteServer {
    /**
     * RemoteServerProvider compares this with equals when it looks a server up.
     */
    private String id;
    private String host;
    private int port;
    private boolean secure;
    private int connectionTimeout;
    private String user;
    private String password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isSecure() {
        return secure;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
