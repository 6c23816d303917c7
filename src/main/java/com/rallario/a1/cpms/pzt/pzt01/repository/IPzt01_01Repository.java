package com.rallario.a1.cpms.pzt.pzt01.repository;

/**
 * The shown implementation returns the procedure's status row serialized as JSON.
 */
public interface IPzt01_01Repository {

    /**
     * <p>
     * 概要：List data
     * </p>
     */
    String callSp();
}
