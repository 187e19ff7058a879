/*
 * Acts as the CXF servlet but can relay a request to another server. When the request names,
 * through the spectrum.remoteserver.id parameter, a known server other than the local one, it is
 * re-sent over HTTP(S) with the same path, query, method, body and most headers, and the remote
 * status, content type and body are copied back; otherwise CXF handles it here. The provider and
 * local id are fetched lazily from the Spring web context, and one pooled HTTP client is built
 * lazily and shared by all requests until destroy closes its pool.
 */
package com.pb.spectrum.platform.server.common.manager.service.soap;

import com.pb.spectrum.platform.server.common.remote.RemoteServer;
import com.pb.spectrum.platform.server.common.remote.RemoteServerEntry;
import com.pb.spectrum.platform.server.common.remote.RemoteServerProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.transport.servlet.CXFServlet;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class RemoteServerForwardingServlet extends CXFServlet {

    private static final String REMOTE_SERVER_PARAM = "spectrum.remoteserver.id";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String DEFAULT_CONTENT_TYPE = "text/plain";

    /**
     * Volatile and assigned after localServerId during lazy setup, so a thread that sees it
     * non-null also sees the local id.
     */
    private volatile RemoteServerProvider remoteServerProvider;
    private String localServerId;

    private PoolingHttpClientConnectionManager httpClientConnectionManager;
    private HttpClient httpClient;

    @Override
    public void service(ServletRequest req, ServletResponse resp) throws ServletException, IOException {
        // Null means CXF runs the request locally; a found entry means CXF on this server never
        // sees it.
        RemoteServerEntry remoteServer = getReferencedRemoteServer(req);
        if (remoteServer == null) {
            super.service(req, resp);
        } else {
            forwardRequest(remoteServer, (HttpServletRequest) req, (HttpServletResponse) resp);
        }
    }

    private RemoteServerEntry getReferencedRemoteServer(ServletRequest req) {
        // lazy init of remote server provider and local server id
        if (remoteServerProvider == null) {
            WebApplicationContext context = WebApplicationContextUtils
                    .getWebApplicationContext(getServletContext());
            // Checked only when assertions are enabled; otherwise a missing context fails with a
            // NullPointerException on the next line.
            assert (context != null);
            RemoteServerProvider provider = context.getBean("remoteServerProvider", RemoteServerProvider.class);
            localServerId = provider.getLocalServer().getId();
            remoteServerProvider = provider;
        }

        String remoteServerId = req.getParameter(REMOTE_SERVER_PARAM);

        // Only forward if the remote server id is not the same as
        // current server
        RemoteServerEntry remoteServerEntry = null;
        // No parameter, the local id, or an id the provider does not know all leave the entry
        // null, keeping the request local.
        if (remoteServerId != null && !remoteServerId.equals(localServerId)) {
            RemoteServer remoteServer = remoteServerProvider.getRemoteServerById(remoteServerId);
            if (remoteServer != null) {
                remoteServerEntry = remoteServerProvider.getRemoteServerEntry(remoteServer);
            }
        }

        return remoteServerEntry;
    }

    private void forwardRequest(
            RemoteServerEntry remoteServerEntry, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        RemoteServer remoteServer = remoteServerEntry.getRemoteServer();
        String protocol = remoteServer.isSecure() ? "https" : "http";
        String host = remoteServer.getHost();
        int port = remoteServer.getPort();
        HttpClient httpClient = getHttpClient();
        String path = req.getRequestURI() + (req.getQueryString() == null ? "" : "?" + req.getQueryString());
        String requestUrl = new URL(protocol, host, port, path).toString();

        HttpRequestBase request = getMethod(req, requestUrl);
        // Methods other than POST, GET, DELETE, HEAD, OPTIONS and PUT, such as PATCH, are rejected
        // instead of forwarded.
        if (request == null) {
            throw new IOException("Unsupported HTTP Method [" + req.getMethod() + "] for remote servers");
        } else if (request instanceof HttpEntityEnclosingRequestBase) {
            HttpEntityEnclosingRequestBase entityRequest = (HttpEntityEnclosingRequestBase) request;
            // Only POST and PUT carry a body here; it is streamed from the incoming request with
            // unknown length.
            entityRequest.setEntity(new InputStreamEntity(req.getInputStream()));
        }
        for (String name : Collections.list(req.getHeaderNames())) {
            // matches() must cover the whole name, so exactly these four headers are dropped, in
            // any letter case; they describe the incoming connection and body framing, which the
            // client sets anew for the outgoing request.
            if (!name.matches("(?i)host|connection|content-length|transfer-encoding")) {
                for (String value : Collections.list(req.getHeaders(name))) {
                    request.addHeader(name, value);
                }
            }
        }

        // The remote timeout is held in seconds, so 30 becomes a 30000 ms socket timeout.
        RequestConfig requestConfig = RequestConfig.custom()
                .setAuthenticationEnabled(true)
                .setSocketTimeout(remoteServer.getConnectionTimeout() * 1000) /* convert from seconds to millis */
                .build();
        // setHeader replaces any Authorization header copied from the caller with the remote
        // server's credentials.
        request.setHeader("Authorization", remoteServerEntry.getAuthString());
        request.setConfig(requestConfig);

        try {
            HttpResponse response = httpClient.execute(request);
            int status = response.getStatusLine().getStatusCode();

            // pass through result
            InputStream input = response.getEntity() == null
                    ? InputStream.nullInputStream() : response.getEntity().getContent();
            Header[] contentTypeHeaders = response.getHeaders(CONTENT_TYPE_HEADER);
            // Only the first Content-Type is passed on, with text/plain as fallback; no other
            // remote response header is copied.
            String contentType = (contentTypeHeaders != null && contentTypeHeaders.length > 0)
                    ? contentTypeHeaders[0].getValue()
                    : DEFAULT_CONTENT_TYPE;

            resp.setStatus(status);
            resp.setContentType(contentType);
            IOUtils.copy(input, resp.getOutputStream());
        } finally {
            // Runs even when execution or copying throws, returning the connection to the pool.
            request.releaseConnection();
        }
    }

    private HttpRequestBase getMethod(HttpServletRequest req, String url) {
        HttpRequestBase method = null;

        // Comparison is exact, so the method name must be upper case to match.
        if ("POST".equals(req.getMethod())) {
            method = new HttpPost(url);
        } else if ("GET".equals(req.getMethod())) {
            method = new HttpGet(url);
        } else if ("DELETE".equals(req.getMethod())) {
            method = new HttpDelete(url);
        } else if ("HEAD".equals(req.getMethod())) {
            method = new HttpHead(url);
        } else if ("OPTIONS".equals(req.getMethod())) {
            method = new HttpOptions(url);
        } else if ("PUT".equals(req.getMethod())) {
            method = new HttpPut(url);
        }

        return method;
    }

    /**
     * Synchronized so concurrent first calls build just one client and pool.
     */
    private synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClientConnectionManager = new PoolingHttpClientConnectionManager();

            httpClient = HttpClients.custom()
                                    .setConnectionManager(httpClientConnectionManager)
                                    .build();
        }

        return httpClient;
    }

    @Override
    public void destroy() {
        // Stays null if no request was ever forwarded, since the pool is created lazily.
        if (httpClientConnectionManager != null) {
            httpClientConnectionManager.close();
        }
        super.destroy();
    }

}
