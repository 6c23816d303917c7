/*
 * Wraps a workflow service and turns its responses into the project's models. Each Analysis method
 * first re-serializes the response data to JSON and parses it back as a Map, so nested objects
 * come back as fastjson JSONObject and JSONArray values that can be cast and read by key.
 * AnalysisIbpsJson also calls the service again for approval opinions when the process has not
 * ended.
 */
package com.rallario.a1.cpms.common.utils;

import com.a1.solid.base.util.StringUtils;
import com.a1.solid.plugins.workflow.ibps.config.IbpsApiProperties;
import com.a1.solid.plugins.workflow.ibps.context.IbpsContext;
import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;
import com.a1.solid.plugins.workflow.ibps.service.WorkFlowService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rallario.a1.cpms.common.model.IbpsModel;
import com.rallario.a1.cpms.common.model.QyWechatIbpsResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QyWechatUtils {

    @Autowired
    private IbpsContext ibpsContext;

    @Autowired
    private IbpsApiProperties ibpsProperties;

    @Inject
    private WorkFlowService flowService;

    public IbpsApiResponse getFormData(IbpsRequestModel ibpsModel) {
        return flowService.getFormData(ibpsModel);
    }

    /**
     * When procEnd is "true" it returns task key "99" with only the process instance id. Otherwise
     * it reads the current user from attributes, fetches opinions for the same process instance,
     * and fills the result from the last opinion entry and its executor ids.
     */
    public QyWechatIbpsResultModel AnalysisIbpsJson(IbpsApiResponse response) {
        Object object = response.getData();
        // The JSON round trip accepts whatever data type the response holds and yields nested
        // JSONObject/JSONArray values for the casts below.
        Map map = JSONObject.parseObject(JSONObject.toJSONString(object), Map.class);

        QyWechatIbpsResultModel resultModel = new QyWechatIbpsResultModel();
        // procEnd is required here; a missing key makes toString throw a NullPointerException.
        String continueFlag = map.get("procEnd").toString();
        if (StringUtils.equals("true", continueFlag)) {
            String taskKey = "99";
            resultModel.setTaskKey(taskKey);
            resultModel.setProcInstId(map.get("procInstId").toString());
            return resultModel;
        }

        JSONObject jsonObj = (JSONObject) map.get("attributes");
        String curUserId = jsonObj.getString("curUserId");

        IbpsRequestModel opinionIbpsModel = new IbpsRequestModel();
        opinionIbpsModel.setProcInstId(map.get("procInstId").toString());
        IbpsApiResponse opinionResponse = flowService.getOpinions(opinionIbpsModel);

        Map opinionMap = JSONObject.parseObject(JSONObject.toJSONString(opinionResponse.getData()), Map.class);
        JSONArray jsonArray = (JSONArray) opinionMap.get("dataResult");
        // Only the last dataResult entry is used; on an empty array, size() - 1 is -1 and get
        // throws.
        JSONObject jsonObject = (JSONObject) jsonArray.get(jsonArray.size() - 1);

        String taskId = jsonObject.getString("taskId");
        String taskName = jsonObject.getString("taskName");
        String taskKey = jsonObject.getString("taskKey");

        JSONArray qualfiedsJsonArray = jsonObject.getJSONArray("qualfieds");

        List<String> userIdList = new ArrayList<String>();
        // Collects the executId of every entry in qualfieds, keeping their order.
        for (int i = 0; i < qualfiedsJsonArray.size(); i++) {
            JSONObject userObject = (JSONObject) qualfiedsJsonArray.get(i);
            userIdList.add(userObject.getString("executId"));
        }

        resultModel.setUserIdList(userIdList);
        resultModel.setSubmitAuthorId(curUserId);
        resultModel.setTaskId(taskId);
        resultModel.setTaskKey(taskKey);
        resultModel.setTaskName(taskName);

        return resultModel;
    }

    /**
     * Builds one IbpsModel per dataResult entry, in array order, copying the task id, node id,
     * business key and form id.
     */
    public List<IbpsModel> AnalysisMyTaskJson(IbpsApiResponse response) {

        Object object = response.getData();
        Map map = JSONObject.parseObject(JSONObject.toJSONString(object), Map.class);
        JSONArray jsonArray = (JSONArray) map.get("dataResult");

        List<IbpsModel> list = new ArrayList();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

            String taskId = jsonObject.getString("taskId");
            String nodeId = jsonObject.getString("nodeId");
            String businessKey = jsonObject.getString("businessKey");
            String formId = jsonObject.getString("formId");

            IbpsModel ibpsModel = new IbpsModel();
            ibpsModel.setBusinessKey(businessKey);
            ibpsModel.setTaskId(taskId);
            ibpsModel.setNodeId(nodeId);
            ibpsModel.setFormId(formId);
            list.add(ibpsModel);
        }

        return list;
    }

    public String AnalysisIbpsHistoryJson(IbpsApiResponse response) {
        Object object = response.getData();
        Map map = JSONObject.parseObject(JSONObject.toJSONString(object), Map.class);
        JSONArray qualfiedsJsonArray = (JSONArray) map.get("dataResult");

        // Returns the auditor of the first dataResult entry only, so the array must hold at least
        // one entry.
        JSONObject userObject = (JSONObject) qualfiedsJsonArray.get(0);
        return userObject.getString("auditor");
    }

}
