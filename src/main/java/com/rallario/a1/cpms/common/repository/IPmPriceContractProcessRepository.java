package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;

import org.springframework.stereotype.Repository;

/**
 * 价格合同进度信息仓库.
 *
 */
@Repository
public interface IPmPriceContractProcessRepository extends JpaExtensionRepository<PmPriceContractProcess, String> {
    /**
     * 按合同编号取.
     *
     * @param contractNo 合同编号
     * @return PmPriceContractProcess
     */
    PmPriceContractProcess findByContractNo(String contractNo);
}
