// Stand-in for the maker's framework (not served by any registry): settings of the in-process
// workflow stand-in, prefix "ibps".
package com.a1.solid.plugins.workflow.ibps.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "ibps")
public class IbpsApiProperties {

    /** Form id to its node keys in order (ibps.flows.componentPriceNew=JG05); completing the last ends the process. */
    private Map<String, List<String>> flows = new HashMap<>();

    /** Node key to the user ids (sys_user.user_id) who may approve it (ibps.approvers.JG05=u1,u2). */
    private Map<String, List<String>> approvers = new HashMap<>();

    /** Node key to its task name (ibps.node-names.JG05=...); the key itself when absent. */
    private Map<String, String> nodeNames = new HashMap<>();
}
