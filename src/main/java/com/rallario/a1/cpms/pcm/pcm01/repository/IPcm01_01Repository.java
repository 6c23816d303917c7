/*
 * Declares data access for file attachments. It reads and rewrites the '|'-joined path lists kept
 * in a chosen table column, and resolves upload folders from code data. It also keeps a contract's
 * price-change history list in step.
 */
package com.rallario.a1.cpms.pcm.pcm01.repository;

import com.rallario.a1.cpms.pcm.pcm01.model.FileInfo;

import java.util.List;

/**
 * 画面idPCM01-01のデータアクセスクラス
 */
public interface IPcm01_01Repository {
    /**
     * FILE_PATHのコードデータ１（PATH）と指定列を連結したアップロード先を取得します。
     *
     * @param siteId  サイトID
     * @param filePath コードデータ１に連結する列名（例えば「code_data2」）
     * @return uploadPath アップロード先パス
     */
    String getUploadPath(String siteId, String filePath);

    String getFilePath(String tableName, String dbidName, String dbidValue);

    List<FileInfo> getCommonFiles(String tableName, String dbidName, List<String> dbidValue);

    void updateFilePath(String tableName, String dbidName, String dbidValue, String filePath, String userId,
            String updatePgmid);

    /**
     * True when the path appears in the list of any row of the table.
     */
    boolean checkFilePath(String tableName, String filePath);

    void updateFileInfo(String filePath, String contractNo, String userId);

    String getFileInfo(String contractNo);

    void deleteFileInfo(String filePath, String contractNo, String userId);
}
