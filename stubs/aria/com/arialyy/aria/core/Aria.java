// Stand-in for Aria's entry point (com.arialyy.aria 3.x API): Aria.download(host) gives the
// receiver through which the host registers its listener proxy and loads tasks.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
