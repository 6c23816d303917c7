package com.rallario.a1.cpms.common.repository;

import com.rallario.a1.cpms.common.model.SysParameterInfoModel;

import java.util.List;

/**
 * 系统参数信息.
 *
 */
public interface ISysParameterInfoRepository {

    /**
     * 参数信息List取得.
     *
     * @param parameterCdList
     *            parameterCdList
     * @return SysParameterInfo
     */
    List<SysParameterInfoModel> getSysParameterInfoListByIds(List<String> parameterCdList);
}
