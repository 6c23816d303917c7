// Stand-in for the maker's framework (not served by any registry): a file to download.
package com.a1.solid.base.io.download;

public interface DownloadResponse {

    String getFileName();

    String getContentType();

    byte[] getContent();
}
