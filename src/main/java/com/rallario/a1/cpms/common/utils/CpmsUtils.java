package com.rallario.a1.cpms.common.utils;

import com.rallario.a1.cpms.common.model.SpBaseModel;

import java.math.BigInteger;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CPMS共通处理
 */
public class CpmsUtils {
    private static final Logger log = LoggerFactory.getLogger(CpmsUtils.class);

    protected CpmsUtils() {
    }

    /**
     * 存储过程结果的后处理. Never throws and never returns null: callers check rnStatus themselves.
     * A missing row becomes a failure (rnStatus -1); a failure is logged with its codes.
     *
     * @param result 存储过程结果
     * @return SpBaseModel
     */
    public static SpBaseModel handleSpException(SpBaseModel result) {
        if (result == null) {
            result = new SpBaseModel();
            result.setRnStatus(-1);
            result.setRsErrMsg("stored function returned no row");
        }
        if (result.getRnStatus() == null || result.getRnStatus().intValue() != 0) {
            log.warn("stored function failed: status={}, sqlCode={}, errCode={}, errMsg={}",
                    result.getRnStatus(), result.getRsSqlCode(), result.getRsErrCode(), result.getRsErrMsg());
        }
        return result;
    }

    /**
     * 序号加1, 位数不变 ("0041" → "0042", "000" → "001").
     *
     * @param counter 序号
     * @return 加1后的序号
     */
    public static String addValue(String counter) {
        String next = new BigInteger(counter).add(BigInteger.ONE).toString();
        return StringUtils.leftPad(next, counter.length(), '0');
    }
}
