package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.SysUserHabit;

import org.springframework.stereotype.Repository;

/**
 * Arguments follow the method name: habit type, user, then site. Returns null when that user has
 * no habit of that type there.
 */
@Repository
public interface ISysUserHabitRepository extends JpaExtensionRepository<SysUserHabit, String> {
    /**
     * 根据习惯类型、用户和site查询.
     *
     * @param userHabitType
     *            userHabitType
     * @param userId
     *            userId
     * @param siteId
     *            siteId
     * @return SysUserHabit
     */
    SysUserHabit findByUserHabitTypeAndUserIdAndSiteId(String userHabitType, String userId, String siteId);

}
