/*
 * Empty interface that IUserAuthUserInfoRepository extends; it declares no methods.
 */
package com.rallario.a1.cpms.common.repository;

import org.springframework.stereotype.Repository;

@Repository
public interface IUserAuthUserInfoRepositoryDiy {

}
