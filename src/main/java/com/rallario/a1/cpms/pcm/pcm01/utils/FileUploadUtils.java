/*
 * Stores uploaded multipart files on disk and deletes stored files by path. uploadFile makes sure
 * the target directory exists and rejects an empty upload. It then names each file by the MD5 hex
 * digest of its content plus its original base name, streams it to disk and returns FileInfo
 * entries. getBaseName and getFileId are used only by uploadFile.
 */
package com.rallario.a1.cpms.pcm.pcm01.utils;

import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.pcm.pcm01.model.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class FileUploadUtils {
    /**
     * 上传文件
     *
     * @param files         上传文件
     * @param filePath      上传路径
     * @return 文件名称和上传路径
     * @throws IOException
     */
    public static List<FileInfo> uploadFile(MultipartFile[] files, String filePath) throws IOException {
        // 存储文件地址封装
        File uploadFile = new File(filePath);
        List<FileInfo> fileInfoList = new ArrayList<>();

        if (uploadFile!=null && !uploadFile.exists()) {
            uploadFile.mkdirs();
        }
        // Null and zero-length arrays are rejected alike, after the directory has already been
        // created.
        if (files == null || files.length < 1) {
            throw new BusinessException("M.W.000019");
        }

        for (MultipartFile file : files) {
            String fileId = getFileId(file);
            String fileName = file.getOriginalFilename();
            String baseName = getBaseName(fileName);
            // Example: "C:\docs\report.pdf" gives baseName "report.pdf", fileType "pdf" and the
            // file filePath + "<md5>=report.pdf"; only the last dot splits the name.
            String fileType = baseName.substring(baseName.lastIndexOf(".") + 1);
            String fileSaveName = fileId + "=" + baseName.substring(0, baseName.lastIndexOf("."));
            // filePath is joined without a separator, so it must end with one for the file to land
            // inside the directory.
            String fullFileName = filePath + fileSaveName + "." + fileType;
            // 保存到服务器磁盘中
            try (OutputStream streamOut = new FileOutputStream(fullFileName);
                 InputStream streamIn = file.getInputStream()) {
                int bytesRead = 0;
                byte[] buffer = new byte[1024];
                // An IOException here propagates after both streams close, leaving the earlier
                // files of the batch already written.
                while ((bytesRead = streamIn.read(buffer, 0, 1024)) != -1) {
                    streamOut.write(buffer, 0, bytesRead);
                }
                streamOut.flush();
            }
            // 设置文件基本信息
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(fileName);
            fileInfo.setUrl(fullFileName);
            fileInfoList.add(fileInfo);
        }
        return fileInfoList;
    }

    /**
     * 获取不含目录部分的文件名
     * @param fileName 文件名
     * @return 文件名
     */
    private static String getBaseName(String fileName) {
        // Strips directories of either slash style; with neither slash the index is -1 and the
        // whole name is kept.
        int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return fileName.substring(index + 1);
    }

    /**
     * 获取文件md5值
     * @param file 上传文件
     * @return md5值
     */
    private static String getFileId(MultipartFile file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] fileBytes = file.getBytes();
            byte[] fileIdBytes = md.digest(fileBytes);
            BigInteger fileIdBigInt = new BigInteger(1, fileIdBytes);
            String fileId = fileIdBigInt.toString(16);
            // BigInteger drops leading zeros, so this padding keeps the hex digest at exactly 32
            // characters.
            while (fileId.length() < 32) {
                fileId = "0" + fileId;
            }
            return fileId;
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据路径文件删除
     *
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath){
        File deleteFile = new File(filePath);
        // delete returns false for a missing or undeletable path, and both cases raise a
        // BusinessException.
        boolean isDelete = deleteFile.delete();
        if(!isDelete){
            throw new BusinessException("M.E.000046");
        }
    }


}
