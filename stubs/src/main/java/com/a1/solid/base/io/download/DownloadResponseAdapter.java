// Stand-in for the maker's framework (not served by any registry): a file to download, held in memory.
package com.a1.solid.base.io.download;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DownloadResponseAdapter implements DownloadResponse {

    private final String fileName;

    private final String contentType;

    private final byte[] content;
}
