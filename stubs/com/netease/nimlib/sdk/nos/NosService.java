// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

/** Uploads: the file is stored locally and its url is a file:// url. */
public interface NosService {
    AbortableFuture<String> upload(File file, String mimeType);
}
