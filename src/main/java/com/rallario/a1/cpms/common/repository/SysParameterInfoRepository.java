/*
 * Repository for SysParameterInfo with String keys, merging Spring Data JPA operations with the
 * custom methods declared in ISysParameterInfoRepository.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.SysParameterInfo;

import org.springframework.stereotype.Repository;

@Repository
public interface SysParameterInfoRepository extends JpaExtensionRepository<SysParameterInfo, String>,ISysParameterInfoRepository {

    /**
     * Derived single-result lookup, giving null when no row matches and an exception when several
     * do.
     */
    SysParameterInfo findByParameterTypeId(String parameterTypeId);

    
}
