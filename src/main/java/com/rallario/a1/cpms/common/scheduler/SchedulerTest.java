/*
 * Test job that prints "test" to standard output and returns a fixed two-entry map, TEST1 100 and
 * TEST5 500, serialized as JSON; the param argument is ignored.
 */
package com.rallario.a1.cpms.common.scheduler;

import com.a1.solid.base.json.JsonUtils;
import com.rallario.a1.plugins.scheduler.factory.ILocalBeanJobExecutor;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 测试
 * 
 */
@Component
public class SchedulerTest implements ILocalBeanJobExecutor {

    @Override
    public String execute(Object param) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("TEST1", 100);
        result.put("TEST5", 500);
        System.out.println("test");
        return JsonUtils.toString(result);
    }

}
