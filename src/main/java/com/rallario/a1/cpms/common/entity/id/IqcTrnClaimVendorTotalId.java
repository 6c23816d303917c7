/*
 * Embeddable composite key that identifies a row by system owner code plus claim number, both
 * required columns. Equality and hashing use both fields and treat null as a value. The `canEqual`
 * check lets a subclass refuse to equal a plain instance, so equality stays symmetric.
 */
package com.rallario.a1.cpms.common.entity.id;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IqcTrnClaimVendorTotalId implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /** システムオーナーコード */
    @Column(name = "sys_owner_cd", nullable = false, length = 4)
    private String sysOwnerCd;

    /** Claim番号 */
    @Column(name = "claim_no", nullable = false, length = 30)
    private String claimNo;

    public String getSysOwnerCd() {
        return sysOwnerCd;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public void setSysOwnerCd(String sysOwnerCd) {
        this.sysOwnerCd = sysOwnerCd;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IqcTrnClaimVendorTotalId)) {
            return false;
        }
        IqcTrnClaimVendorTotalId other = (IqcTrnClaimVendorTotalId) o;
        // Asking the other object rather than this one means a subclass overriding `canEqual` to
        // demand its own type makes `equals` false in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$sysOwnerCd = getSysOwnerCd();Object other$sysOwnerCd = other.getSysOwnerCd();
        // Two null owner codes count as equal, so unsaved keys with empty fields still compare
        // consistently.
        if (this$sysOwnerCd == null ? other$sysOwnerCd != null : !this$sysOwnerCd.equals(other$sysOwnerCd)) {
            return false;
        }
        Object this$claimNo = getClaimNo();Object other$claimNo = other.getClaimNo();return this$claimNo == null ? other$claimNo == null : this$claimNo.equals(other$claimNo);
    }

    protected boolean canEqual(Object other) {
        return other instanceof IqcTrnClaimVendorTotalId;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result*59 plus its hash, or 43 if null; with both null:
        // (1*59+43)*59+43 = 6061.
        int PRIME = 59;int result = 1;Object $sysOwnerCd = getSysOwnerCd();result = result * 59 + ($sysOwnerCd == null ? 43 : $sysOwnerCd.hashCode());Object $claimNo = getClaimNo();return result * 59 + ($claimNo == null ? 43 : $claimNo.hashCode());
    }

    @Override
    public String toString() {
        return "IqcTrnClaimVendorTotalId(sysOwnerCd=" + getSysOwnerCd() + ", claimNo=" + getClaimNo() + ")";
    }
}
