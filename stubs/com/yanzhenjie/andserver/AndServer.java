// Stand-in for AndServer 1.1: the entry point that hands out a server builder.
package com.yanzhenjie.andserver;

public class AndServer {

    public static Server.Builder serverBuilder() {
        return new Server.Builder();
    }
}
