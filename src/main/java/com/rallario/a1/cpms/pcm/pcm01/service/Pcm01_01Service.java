/*
 * Handles attachment lists stored as '|'-joined path strings: it reads them into name/url entries,
 * uploads files and records their paths, merges a new path into a record, and removes one. Each
 * edit reads the current string through the repository, changes it in memory by splitting on '|',
 * and writes the whole string back with updateFilePath. A table argument may carry a suffix after
 * a comma, which the repository turns into a column name. For uploads and contract deletions it
 * may instead carry a contract number, which is stripped off here. updateFiles mirrors additions
 * to file_path_invalid into the plain column, and deleteFile removes a file from both columns of
 * pm_supplier_approve_collect.
 */
package com.rallario.a1.cpms.pcm.pcm01.service;

import com.a1.solid.base.util.StringUtils;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.pcm.pcm01.model.FileInfo;
import com.rallario.a1.cpms.pcm.pcm01.model.Pcm01_01ResultDetailModel;
import com.rallario.a1.cpms.pcm.pcm01.model.Pcm01_01ResultModel;
import com.rallario.a1.cpms.pcm.pcm01.repository.IPcm01_01Repository;
import com.rallario.a1.cpms.pcm.pcm01.utils.FileUploadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * ファイル共通機能サービスクラス.
 *
 */
@Service
public class Pcm01_01Service {
    @Inject
    private IPcm01_01Repository pcm01_01RepositoryImpl;

    @Inject
    private ICommonSpRepository commonSpRepository;

    /**
     * 単一ファイル取得
     *
     * @param model 検索条件
     * @return ファイル情報リスト
     */
    public List<FileInfo> getFiles(Pcm01_01ResultDetailModel model) {
        // A null or empty stored string gives null, not an empty list.
        String filePath = pcm01_01RepositoryImpl.getFilePath(model.getTableName(), model.getDbidName(),
                model.getDbidValue());
        if (filePath == null || filePath.equals("")) {
            return null;
        }
        String[] file = filePath.split("\\|");
        List<FileInfo> fileInfoList = new ArrayList<>();
        for (int i = 0; i < file.length; i++) {
            FileInfo fileInfo = new FileInfo();
            // The display name is the last '/' segment cut after its first '=', so
            // 'docs/id=plan.pdf' gives 'plan.pdf'. A segment without '=' is used whole, and the
            // full path is kept as the url.
            String[] split = file[i].split("/");
            String name = split[split.length - 1];
            if (name.contains("=")) {
                name = name.substring(name.indexOf("=") + 1);
            }
            fileInfo.setName(name);
            fileInfo.setUrl(file[i]);
            fileInfoList.add(fileInfo);
        }
        return fileInfoList;
    }

    /**
     * 複数ファイル取得
     *
     * @param resultModel 検索条件配列
     * @return ファイル情報リスト
     */
    public List<FileInfo> getCommonFiles(Pcm01_01ResultModel resultModel) {
        // Every entry is taken to share the first entry's table and id column; an empty result
        // list makes get(0) throw IndexOutOfBoundsException.
        List<Pcm01_01ResultDetailModel> modelList = resultModel.getResult();
        List<String> dbidValue = new ArrayList<>();

        for (int i = 0; i < modelList.size(); i++) {
            dbidValue.add(modelList.get(i).getDbidValue());
        }
        // Duplicates are removed because the repository requires each path's count to equal this
        // list's size.
        dbidValue = dbidValue.stream()
                .distinct()
                .collect(Collectors.toList());

        List<FileInfo> fileInfoList = pcm01_01RepositoryImpl.getCommonFiles(modelList.get(0).getTableName(),
                modelList.get(0).getDbidName(), dbidValue);

        List<FileInfo> fileInfoLists = new ArrayList<>();
        for (FileInfo fileInfo : fileInfoList) {
            String filePath = fileInfo.getUrl();
            // Each returned url is split again on '|' and named as in getFiles, giving one entry
            // per path.
            String[] file = filePath.split("\\|");
            for (int i = 0; i < file.length; i++) {
                FileInfo fileInfos = new FileInfo();
                String[] split = file[i].split("/");
                String name = split[split.length - 1];
                if (name.contains("=")) {
                    name = name.substring(name.indexOf("=") + 1);
                }
                fileInfos.setName(name);
                fileInfos.setUrl(file[i]);
                fileInfoLists.add(fileInfos);
            }
        }
        return fileInfoLists;

    }

    /**
     * ファイルアップロード
     *
     * @param files ファイル配列
     * @return ファイル情報リスト
     * @throws IOException ロード | アップロード エラー
     */
    public List<FileInfo> uploadFile(MultipartFile[] files, String siteId, String tableName, String userId) throws IOException {
        String filePath = "";
        String contractNo = "";
        // Only the first comma splits, so 'pm_price_contract_process,C001' gives that table and
        // contract number C001. Without a comma the contract number is empty.
        String[] parts = tableName.split(",", 2);
        tableName = parts[0];
        contractNo = parts.length > 1 ? parts[1] : "";

        // Each supported table maps to the mst_code column appended to code_data1 to form the
        // upload folder.
        if (tableName.equals("pm_other_change_amount")) {
            filePath = "code_data2";
        } else if (tableName.equals("pm_special_itemno_price")) {
            filePath = "code_data3";
        } else if (tableName.equals("pm_price_contract_process")) {
            filePath = "code_data4";
        } else if (tableName.equals("pm_itemmast")) {
            filePath = "code_data5";
        } else if (StringUtils.split(tableName, ",")[0].equals("pm_supplier_approve_collect")) {
            filePath = "code_data6";
        }
        String path = pcm01_01RepositoryImpl.getUploadPath(siteId, filePath);

        List<FileInfo> fileInfo = FileUploadUtils.uploadFile(files, path);

        // For contract uploads, only the first returned file's url is appended to the linked
        // price-change history, so the result must not be empty.
        if (tableName.equals("pm_price_contract_process")) {
            pcm01_01RepositoryImpl.updateFileInfo(fileInfo.get(0).getUrl(), contractNo, userId);
        }
        return fileInfo;
    }


    /**
     * ファイル更新
     *
     * @param model  主键相关
     * @param userId 用户ID
     * @param siteId 店舗ID
     */
    public void updateFiles(Pcm01_01ResultDetailModel model, String userId, String siteId) {

        String newFilePath;
        String filePath = pcm01_01RepositoryImpl.getFilePath(model.getTableName(), model.getDbidName(),
                model.getDbidValue());

        // 同名ファイルは置き換え、それ以外は末尾に追加する
        if (filePath != null && !filePath.equals("")) {
            String[] file = filePath.split("\\|");
            boolean exists = false;

            for (int i = 0; i < file.length; i++) {
                String path = file[i];

                // Names compare by getFileName, the text after the last '='. With
                // 'a/id=x.pdf|a/id=y.pdf' and a new 'b/id=y.pdf', the second entry is replaced,
                // giving 'a/id=x.pdf|b/id=y.pdf'. Paths without '=' all compare as the empty name,
                // so such a new path replaces the first such entry.
                if (getFileName(path).equals(getFileName(model.getFilePath()))) {
                    file[i] = model.getFilePath();
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                newFilePath = filePath + "|" + model.getFilePath();

            } else {
                newFilePath = String.join("|", file);
            }
        } else {
            newFilePath = model.getFilePath();
        }

        // The stored procedure runs before the path update; a non-zero status throws its message,
        // and the column is left unchanged.
        SpBaseModel spBaseModel = commonSpRepository.callPMSC0011(siteId, userId);
        if (spBaseModel.getRnStatus().intValue() != 0) {
            throw new RuntimeException(spBaseModel.getRsErrMsg());
        }

        pcm01_01RepositoryImpl.updateFilePath(model.getTableName(), model.getDbidName(), model.getDbidValue(),
                newFilePath, userId, model.getUpdatePgmid());

        // When the invalid column was updated, the same replace-or-append merge is applied to the
        // record's plain file_path column, so both lists gain the path.
        if (model.getTableName().equals("pm_supplier_approve_collect,invalid")) {
            String collectFilePath = pcm01_01RepositoryImpl.getFilePath("pm_supplier_approve_collect",
                    model.getDbidName(), model.getDbidValue());

            String invalidFilePath = "";

            if (!collectFilePath.equals("")) {
                String[] file = collectFilePath.split("\\|");
                boolean exists = false;

                for (int i = 0; i < file.length; i++) {
                    String path = file[i];

                    if (getFileName(path).equals(getFileName(model.getFilePath()))) {
                        file[i] = model.getFilePath();
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    invalidFilePath = collectFilePath + "|" + model.getFilePath();

                } else {
                    invalidFilePath = String.join("|", file);
                }
            } else {
                invalidFilePath = model.getFilePath();
            }

            pcm01_01RepositoryImpl.updateFilePath("pm_supplier_approve_collect", model.getDbidName(),
                    model.getDbidValue(), invalidFilePath, userId, model.getUpdatePgmid());
        }

        if (model.getTableName().equals("pm_special_itemno_price")) {

        }
    }

    /**
     * Text after the last '=', or "" when there is no '=' or it is the final character;
     * 'x/id=a.pdf' gives 'a.pdf'.
     */
    private String getFileName(String path) {
        int index = path.lastIndexOf("=");
        if (index >= 0 && index < path.length() - 1) {
            return path.substring(index + 1);
        }
        return "";
    }

    /**
     * ファイル削除
     *
     * @param model  主键相关
     * @param userId 用户ID
     */
    public void deleteFile(Pcm01_01ResultDetailModel model, String userId) {
        String collectFilePath;
        String contractNo = "";
        // For contract tables, the passed model's table name is reset to the bare table so later
        // calls target file_path, and the number is kept for the history update. Other tables keep
        // their suffix.
        String[] parts = model.getTableName().split(",", 2);
        if (parts[0].equals("pm_price_contract_process")) {
            model.setTableName(parts[0]);
            contractNo = parts.length > 1 ? parts[1] : "";
        }

        // Deletion matches on the last '/' segment, unlike updateFiles, which matches on the text
        // after '='.
        String[] split = model.getFilePath().split("/");
        String fileName = split[split.length - 1];

        String filePath = pcm01_01RepositoryImpl.getFilePath(model.getTableName(), model.getDbidName(),
                model.getDbidValue());

        String newFilePath = filterPaths(filePath, fileName);

        pcm01_01RepositoryImpl.updateFilePath(model.getTableName(), model.getDbidName(), model.getDbidValue(),
                newFilePath, userId, model.getUpdatePgmid());

        // Removing from one column removes from the other too. A suffixed name was applied to
        // file_path_invalid above, so the plain column is filtered here; a bare name leads to
        // filtering file_path_invalid.
        if (parts[0].equals("pm_supplier_approve_collect")) {
            if (StringUtils.split(model.getTableName(), ',').length > 1) {
                collectFilePath = pcm01_01RepositoryImpl.getFilePath("pm_supplier_approve_collect",
                        model.getDbidName(),
                        model.getDbidValue());
                String invalidFilePath = filterPaths(collectFilePath, fileName);
                pcm01_01RepositoryImpl.updateFilePath("pm_supplier_approve_collect", model.getDbidName(),
                        model.getDbidValue(), invalidFilePath, userId, model.getUpdatePgmid());
            } else {
                collectFilePath = pcm01_01RepositoryImpl.getFilePath("pm_supplier_approve_collect,invalid",
                        model.getDbidName(), model.getDbidValue());
                String invalidFilePath = filterPaths(collectFilePath, fileName);
                pcm01_01RepositoryImpl.updateFilePath("pm_supplier_approve_collect,invalid",
                        model.getDbidName(), model.getDbidValue(), invalidFilePath, userId, model.getUpdatePgmid());
            }
        }

        // This runs after the rewrite so the edited record no longer counts. The stored file is
        // deleted only when no row still lists the full path in the column chosen by the table
        // name.
        if (!pcm01_01RepositoryImpl.checkFilePath(model.getTableName(), model.getFilePath())) {
            FileUploadUtils.deleteFile(model.getFilePath());
        }

        if (model.getTableName().equals("pm_special_itemno_price")) {
            // 特売商品情報

        }

        // The same name is also filtered out of the contract's price-change history list; an
        // emptied list resets its file_flag to 'N'.
        if (model.getTableName().equals("pm_price_contract_process")) {
            filePath = pcm01_01RepositoryImpl.getFileInfo(contractNo);
            newFilePath = filterPaths(filePath, fileName);
            pcm01_01RepositoryImpl.deleteFileInfo(newFilePath, contractNo, userId);
        }
    }

    // 指定ファイル名のパスを除いて「|」区切りで再連結する
    private String filterPaths(String oldFilePath, String filterFileName) {
        // A null stored list yields an empty string.
        if (oldFilePath == null) {
            return "";
        }
        String[] file = oldFilePath.split("\\|");
        List<String> fileList = new ArrayList<>();

        for (int i = 0; i < file.length; i++) {
            String[] split2 = file[i].split("/");
            String name = split2[split2.length - 1];
            // Entries are kept unless their last '/' segment equals the name exactly.
            // 'd/a.pdf|d/b.pdf' filtered by 'b.pdf' gives 'd/a.pdf', and removing the only entry
            // gives ''.
            if (!name.equals(filterFileName)) {
                fileList.add(file[i]);
            }
        }

        // List 转 String[]
        String[] newFile = new String[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            newFile[i] = fileList.get(i);
        }

        String newFilePath = String.join("|", newFile);
        return newFilePath;
    }
}
