package com.rallario.a1.cpms.pcm.pcm01.model;

import lombok.Data;

/**
 * ファイル情報
 */
@Data
public class FileInfo {
  /**
   * ファイル名
   */
  private String name;
  /**
   * ファイルURL
   */
  private String url;
}
