// Stand-in for the maker's framework (not served by any registry): the workflow user of the
// current thread (who starts processes, completes tasks and whose tasks myTasks lists).
package com.a1.solid.plugins.workflow.ibps.context;

import org.springframework.stereotype.Component;

@Component
public class IbpsContext {

    private final ThreadLocal<String> currentUserId = new ThreadLocal<>();

    public String getCurrentUserId() {
        return currentUserId.get();
    }

    /** Sets the user id (sys_user.user_id) for this thread; null clears it. */
    public void setCurrentUserId(String userId) {
        if (userId == null) {
            currentUserId.remove();
        } else {
            currentUserId.set(userId);
        }
    }
}
