// Stand-in for AndServer 1.1: a small HTTP server built on httpcore's ServerBootstrap/HttpServer.
// Handlers answer their exact paths, the website answers every other path.
package com.yanzhenjie.andserver;

import com.yanzhenjie.andserver.website.AssetsWebsite;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.apache.httpcore.config.SocketConfig;
import org.apache.httpcore.impl.bootstrap.HttpServer;
import org.apache.httpcore.impl.bootstrap.ServerBootstrap;

public class Server {

    public interface ServerListener {
        void onStarted();

        void onStopped();

        void onError(Exception e);
    }

    public static class Builder {
        private final ServerBootstrap bootstrap = ServerBootstrap.bootstrap();
        private InetAddress inetAddress;
        private ServerListener listener;

        public Builder inetAddress(InetAddress inetAddress) {
            this.inetAddress = inetAddress;
            bootstrap.setLocalAddress(inetAddress);
            return this;
        }

        public Builder port(int port) {
            bootstrap.setListenerPort(port);
            return this;
        }

        public Builder timeout(int timeout, TimeUnit unit) {
            bootstrap.setSocketConfig(SocketConfig.custom().setSoTimeout((int) unit.toMillis(timeout)).build());
            return this;
        }

        public Builder website(AssetsWebsite website) {
            bootstrap.registerHandler("*", website);
            return this;
        }

        public Builder listener(ServerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder registerHandler(String path, RequestHandler handler) {
            bootstrap.registerHandler(path, handler);
            return this;
        }

        public Server build() {
            return new Server(bootstrap.create(), inetAddress, listener);
        }
    }

    private final HttpServer httpServer;
    private final InetAddress inetAddress;
    private final ServerListener listener;

    private Server(HttpServer httpServer, InetAddress inetAddress, ServerListener listener) {
        this.httpServer = httpServer;
        this.inetAddress = inetAddress;
        this.listener = listener;
    }

    /**
     * Binds the port here and leaves accepting and answering to httpcore's own threads, so the
     * listener hears onStarted or onError on the calling thread.
     */
    public void startup() {
        try {
            httpServer.start();
        } catch (IOException e) {
            if (listener != null)
                listener.onError(e);
            return;
        }
        if (listener != null)
            listener.onStarted();
    }

    public void shutdown() {
        httpServer.stop();
        if (listener != null)
            listener.onStopped();
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
