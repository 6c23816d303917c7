// Stand-in for the maker's workflow server client (the server is not rebuilt): an in-process engine
// that keeps process instances in memory, one per business key. Each instance walks the node keys
// that the settings give for its form id (IbpsApiProperties), with one open task at a time.
package com.a1.solid.plugins.workflow.ibps.service;

import com.a1.solid.plugins.workflow.ibps.config.IbpsApiProperties;
import com.a1.solid.plugins.workflow.ibps.context.IbpsContext;
import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowService {

    @Autowired
    private IbpsApiProperties properties;

    @Autowired
    private IbpsContext context;

    private final Map<String, Instance> instances = new LinkedHashMap<>();

    private long lastId;

    private static class Instance {
        String procInstId;
        String formId;
        String businessKey;
        String starter;
        List<String> nodes;
        int node;
        /** Id of the open task; null once the process has ended. */
        String taskId;
        final List<Map<String, Object>> opinions = new ArrayList<>();
    }

    /** Starts the flow of formId for businessKey; the current user is its starter. */
    public synchronized IbpsApiResponse start(IbpsRequestModel request) {
        List<String> nodes = properties.getFlows().get(request.getFormId());
        if (nodes == null || nodes.isEmpty()) {
            throw new IllegalStateException("No workflow configured for form " + request.getFormId());
        }
        Instance instance = new Instance();
        instance.procInstId = nextId();
        instance.formId = request.getFormId();
        instance.businessKey = request.getBusinessKey();
        instance.starter = context.getCurrentUserId();
        instance.nodes = new ArrayList<>(nodes);
        instance.taskId = nextId();
        instances.put(instance.businessKey, instance);
        return new IbpsApiResponse(state(instance));
    }

    /** Completes the open task: the process moves to the next node, or ends after the last one. */
    public synchronized IbpsApiResponse complete(IbpsRequestModel request) {
        Instance instance = byTask(request.getTaskId());
        instance.opinions.add(opinion(instance, request));
        instance.node++;
        instance.taskId = instance.node < instance.nodes.size() ? nextId() : null;
        return new IbpsApiResponse(state(instance));
    }

    /** Ends the process of the task. */
    public synchronized IbpsApiResponse stopProcess(IbpsRequestModel request) {
        Instance instance = byTask(request.getTaskId());
        instance.opinions.add(opinion(instance, request));
        instance.taskId = null;
        return new IbpsApiResponse(state(instance));
    }

    /** Open tasks whose node lists the current user among its approvers: data.dataResult[]. */
    public synchronized IbpsApiResponse myTasks(IbpsRequestModel request) {
        String userId = context.getCurrentUserId();
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Instance instance : instances.values()) {
            if (instance.taskId != null && approvers(instance).contains(userId)) {
                Map<String, Object> task = task(instance);
                task.put("businessKey", instance.businessKey);
                task.put("formId", instance.formId);
                task.put("procInstId", instance.procInstId);
                tasks.add(task);
            }
        }
        return new IbpsApiResponse(Collections.singletonMap("dataResult", tasks));
    }

    /** State of the instance of businessKey: procEnd, procInstId, attributes.curUserId (starter). */
    public synchronized IbpsApiResponse getFormData(IbpsRequestModel request) {
        Instance instance = instances.get(request.getBusinessKey());
        if (instance == null) {
            throw new IllegalStateException("No process instance for business key " + request.getBusinessKey());
        }
        return new IbpsApiResponse(state(instance));
    }

    /** Finished tasks in order, then the open task if any: data.dataResult[]. */
    public synchronized IbpsApiResponse getOpinions(IbpsRequestModel request) {
        for (Instance instance : instances.values()) {
            if (instance.procInstId.equals(request.getProcInstId())) {
                List<Map<String, Object>> result = new ArrayList<>(instance.opinions);
                if (instance.taskId != null) {
                    result.add(task(instance));
                }
                return new IbpsApiResponse(Collections.singletonMap("dataResult", result));
            }
        }
        throw new IllegalStateException("No process instance " + request.getProcInstId());
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private Instance byTask(String taskId) {
        for (Instance instance : instances.values()) {
            if (instance.taskId != null && instance.taskId.equals(taskId)) {
                return instance;
            }
        }
        throw new IllegalStateException("No open task " + taskId);
    }

    private List<String> approvers(Instance instance) {
        return properties.getApprovers().getOrDefault(instance.nodes.get(instance.node), Collections.emptyList());
    }

    private Map<String, Object> task(Instance instance) {
        String key = instance.nodes.get(instance.node);
        List<Map<String, Object>> qualfieds = new ArrayList<>();
        for (String userId : approvers(instance)) {
            qualfieds.add(Collections.singletonMap("executId", userId));
        }
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskId", instance.taskId);
        task.put("taskName", properties.getNodeNames().getOrDefault(key, key));
        task.put("taskKey", key);
        task.put("nodeId", key);
        task.put("qualfieds", qualfieds);
        return task;
    }

    private Map<String, Object> opinion(Instance instance, IbpsRequestModel request) {
        Map<String, Object> opinion = task(instance);
        opinion.put("auditor", context.getCurrentUserId());
        opinion.put("actionName", request.getActionName());
        opinion.put("opinion", request.getOpinion());
        opinion.put("reason", request.getReason());
        return opinion;
    }

    private Map<String, Object> state(Instance instance) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("procInstId", instance.procInstId);
        state.put("procEnd", instance.taskId == null);
        state.put("businessKey", instance.businessKey);
        state.put("formId", instance.formId);
        state.put("attributes", Collections.singletonMap("curUserId", instance.starter));
        return state;
    }
}
