/*
 * Spring repository bean with no members; all of its behavior is inherited from the native-query
 * base.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PmItemmastImpl extends JpaNativeQuerySupportRepository {
}
