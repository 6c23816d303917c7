package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.model.common.MapModel;
import com.rallario.a1.cpms.common.model.common.UploadPathMapModel;
import com.rallario.a1.plugins.userauth.entity.UserAuthMstCodeInfo;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 代码信息.
 *
 */
@Repository
public interface IMstCodeInfoRepository extends JpaExtensionRepository<UserAuthMstCodeInfo, String> {

    /**
     * 根据主键查询.
     *
     * @param dbId
     *            DbId
     * @return UserAuthMstCodeInfo
     */
    UserAuthMstCodeInfo findByCodeDbid(String dbId);

    /**
     * 根据主键查询.
     *
     * @param codeDbId
     *            codeDbId
     * @param codeId
     *            codeId
     * @return UserAuthMstCodeInfo
     */
    UserAuthMstCodeInfo findByCodeDbidAndCodeId(String codeDbId, String codeId);

    /**
     * 获得所有明细.
     *
     * @param dbId
     *            dbId
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( codeDbid, codeData1, codeData2) from UserAuthMstCodeInfo where codeDbid = :dbId ")
    MapModel modelFindByDbId(@Param("dbId") String dbId);

    /**
     * 获得所有明细按顺序排列.
     *
     * @param siteId
     *            siteId
     * @param codeId
     *            codeId
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.siteId = :siteId and mst.codeId = :codeId order by mst.key1 ")
    List<MapModel> modelFindByCodeIdOrderByKey1(@Param("siteId") String siteId, @Param("codeId") String codeId);

    /**
     * 获得所有明细按顺序排列.
     *
     * @param siteId
     *            siteId
     * @param codeId
     *            codeId
     * @param userStatusKbn
     *            userStatusKbn
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.siteId = :siteId and mst.codeId = :codeId and mst.key2 = :key2 order by mst.key1 ")
    List<MapModel> getMstDataByCodeIdAndKey2(@Param("siteId") String siteId, @Param("codeId") String codeId,
        @Param("key2") String userStatusKbn);

    /**
     * 获得所有明细按顺序排列.
     *
     * @param siteId
     *            siteId
     * @param codeId
     *            codeId
     * @param dataType
     *            dataType
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.siteId = :siteId and mst.codeId = :codeId and mst.key1 = :key1 order by mst.key1 ")
    List<MapModel> getMstDataByCodeIdAndKey1(@Param("siteId") String siteId, @Param("codeId") String codeId,
        @Param("key1") String dataType);

    /**
     * 获得所有明细按顺序排列.
     *
     * @param siteId
     *            siteId
     * @param codeId
     *            codeId
     * @param key2
     *            key2
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.siteId = :siteId and mst.codeId = :codeId and mst.key2 != :key2 order by mst.key1 ")
    List<MapModel> getMstDataByCodeIdAndNotKey2(@Param("siteId") String siteId, @Param("codeId") String codeId,
        @Param("key2") String key2);

    /**
     * 获得所有明细按顺序排列.
     *
     * @param codeId
     *            codeId
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.codeId = :codeId order by mst.key1 ")
    List<MapModel> modelFindByCodeIdOrderByKey1(@Param("codeId") String codeId);

    /**
     * 获得所有明细按顺序排列.
     *
     * @param codeId
     *            codeId
     * @param userStatusKbn
     *            userStatusKbn
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.codeId = :codeId and mst.key2 = :key2 order by mst.key1 ")
    List<MapModel> getMstDataByCodeIdAndKey2(@Param("codeId") String codeId,
        @Param("key2") String userStatusKbn);

    /**
     * 获得所有明细按顺序排列.
     *
     * @param codeId
     *            codeId
     * @param key2
     *            key2
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.MapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.codeId = :codeId and mst.key2 != :key2 order by mst.key1 ")
    List<MapModel> getMstDataByCodeIdAndNotKey2(@Param("codeId") String codeId, @Param("key2") String key2);

    /**
     * 获得文件上传路径信息.
     *
     * @param siteId
     *            siteId
     * @return 所有明细
     */
    @Query(value = "select new com.rallario.a1.cpms.common.model.common.UploadPathMapModel( mst.codeDbid, mst.codeData1, mst.codeData2) from UserAuthMstCodeInfo mst where mst.siteId = :siteId and mst.codeId in ('SRM059','SRM060','SRM061') ")
    List<UploadPathMapModel> getFileIUploadpath(@Param("siteId") String siteId);
}
