/*
 * Spring service that fetches detail rows for a site and supplier from the injected repository.
 * Because of the class-level @Transactional, each call runs in a transaction. The model's multi
 * flag picks one of two repository queries.
 */
package com.rallario.a1.cpms.pmy.pmy02.service;

import com.rallario.a1.cpms.pmy.pmy02.model.Pmy02_01ResultDetailModel;
import com.rallario.a1.cpms.pmy.pmy02.model.Pmy02_01ResultModel;
import com.rallario.a1.cpms.pmy.pmy02.repository.IPmy02_01Repository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmy02_01Service {

    @Inject
    private IPmy02_01Repository pmy02_01RepositoryImpl;

    public List<Pmy02_01ResultDetailModel> getDetailList(Pmy02_01ResultModel model,String siteId) {

        List<Pmy02_01ResultDetailModel> result;

        // When the multi flag is set, the query also filters by calculation section number, with
        // every hyphen removed first, so "A-01" is passed as "A01".
        if (model.getIsMultiFlag()) {
            result = pmy02_01RepositoryImpl.getDetailListByCalSectionNo(siteId,
                    model.getSupplier(),
                    model.getCalSectionNo().replace("-", ""));
        } else {
            result = pmy02_01RepositoryImpl.getDetailList(siteId,model.getSupplier());
        }

        return result;
    }
}
