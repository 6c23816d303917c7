/*
 * Transactional service that passes the site id and the model's item number to the repository and
 * returns its rows unchanged.
 */
package com.rallario.a1.cpms.pmy.pmy01.service;

import com.rallario.a1.cpms.pmy.pmy01.model.Pmy01_01ResultDetailModel;
import com.rallario.a1.cpms.pmy.pmy01.model.Pmy01_01ResultModel;
import com.rallario.a1.cpms.pmy.pmy01.repository.IPmy01_01Repository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmy01_01Service {

    @Inject
    private IPmy01_01Repository pmy01_01RepositoryImpl;

    /**
     * リストを取得
     */
    public List<Pmy01_01ResultDetailModel> getDetailList(Pmy01_01ResultModel model, String siteId) {
        // A null model throws NullPointerException here, while a null itemno is passed through
        // unchanged.
        return pmy01_01RepositoryImpl.getDetailList(siteId, model.getItemno());
    }

}
