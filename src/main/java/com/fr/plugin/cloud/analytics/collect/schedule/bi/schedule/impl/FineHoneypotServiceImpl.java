/*
 * Serves usage-point data for export and reporting. Recorded points are read through a DAO,
 * stamped with the app name, release version and license company id, and wrapped with localized
 * titles and column names; execute messages are queried from the metric store by time range; log
 * points come from a separate log service. Export requires an admin user and hands the request and
 * response to HoneypotDataModelExport, which is given this service. The model-building reads catch
 * and log their exceptions and return whatever was gathered or an empty model, while addRecord
 * lets DAO failures propagate.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl;

import com.finebi.common.exception.conf.FineNoAuthException;
import com.finebi.constant.ContextConstants;
import com.finebi.honeypot.api.service.FineHoneypotService;
import com.finebi.honeypot.api.service.structure.ExecuteMessageItem;
import com.finebi.honeypot.api.service.structure.HoneypotDataModel;
import com.finebi.honeypot.api.service.structure.HoneypotItem;
import com.finebi.honeypot.entity.LogHoneypotItem;
import com.finebi.honeypot.impl.helper.FineHoneypotUtils;
import com.finebi.honeypot.service.LogHoneypotService;
import com.finebi.honeypot.service.LogHoneypotServiceImpl;
import com.finebi.utils.CollectionUtils;
import com.fr.decision.log.ExecuteMessage;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.general.GeneralContext;
import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONException;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.dao.FineHoneypotDAO;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.dao.FineHoneypotIntelligentDAOImpl;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.export.HoneypotDataModelExport;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.helper.HoneypotItemColumnNameHelper;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.structure.HoneypotDataModelImpl;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.structure.LogHoneypotDataModelImpl;
import com.fr.regist.FRCoreContext;
import com.fr.regist.License;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Service
public class FineHoneypotServiceImpl implements FineHoneypotService {

    /**
     * Column name used for both bounds of the execute-message time filter.
     */
    private static final String TIME = "time";

    /**
     * 记录点
     */
    private FineHoneypotDAO<HoneypotItem> honeypotDAO = new FineHoneypotIntelligentDAOImpl();

    /**
     * 日志点
     */
    private LogHoneypotService logHoneypotService = new LogHoneypotServiceImpl();

    /**
     * 导出点数据，仅管理员可用
     */
    public void exportRecord(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The user id comes from the request cookie. The admin check runs before any response
        // header is set, so a non-admin gets an exception and no download.
        String userId = UserService.getInstance().getCurrentUserIdFromCookie(request);
        boolean isAdmin = UserService.getInstance().isAdmin(userId);
        if (!isAdmin) {
            throw new FineNoAuthException("no admin,can not export point data");
        }
        // The response is marked as an attachment named point.zip before HoneypotDataModelExport,
        // which is given this service to read the data, writes the body.
        response.setCharacterEncoding("utf-8");
        response.setContentType("multipart/form-data");
        response.setHeader("Content-Disposition", "attachment;fileName=point.zip");
        new HoneypotDataModelExport(this).run(request, response);
    }

    /**
     * 添加点
     *
     * @param honeypotItem 点属性。
     */
    public void addRecord(HoneypotItem honeypotItem) throws Exception {
        // Writes go straight to the DAO, and unlike the read methods, failures here propagate to
        // the caller.
        honeypotDAO.recordHoneypotItem(honeypotItem);
    }

    /**
     * 获取全部的点数据。
     */
    @Override
    public HoneypotDataModel getHoneypotDataModel() {
        List<HoneypotItem> items = new ArrayList<HoneypotItem>();
        // Holds the license company id, or an empty string when no license exists or its JSON
        // cannot be read.
        String companyName = getCompanyId();
        try {
            List<HoneypotItem> dataItems = getAllHoneypotItem();
            for (HoneypotItem item : dataItems) {
                // Each item is stamped in place with the app name, release version and company id
                // before it is kept.
                updateHoneyPotItem(companyName, item);
                items.add(item);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new HoneypotDataModelImpl(InterProviderFactory.getProvider().getLocText("BI-Honeypot"),
                items, HoneypotItemColumnNameHelper.getHoneypotItemColumnName());
    }

    /**
     * 获取某个时间段的点。
     */
    @Override
    public HoneypotDataModelImpl getHoneypotDataModel(long startTime, long endTime) {
        // Works like the unbounded version, except that the DAO filters by the given start and end
        // times.
        List<HoneypotItem> items = new ArrayList<HoneypotItem>();
        String companyName = getCompanyId();
        try {
            List<HoneypotItem> dataItems = getAllHoneypotItem(startTime, endTime);
            for (HoneypotItem item : dataItems) {
                updateHoneyPotItem(companyName, item);
                items.add(item);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new HoneypotDataModelImpl(InterProviderFactory.getProvider().getLocText("BI-Honeypot"),
                items, HoneypotItemColumnNameHelper.getHoneypotItemColumnName());
    }

    /**
     * 执行记录的点过滤
     */
    @Override
    public HoneypotDataModelImpl getExecuteMessageDataModel(long startTime, long endTime) {
        List<ExecuteMessageItem> items = new ArrayList<>();
        try {
            items.addAll(getExecuteMessageItems(startTime, endTime));
        } catch (Exception e) {
            // Failures are logged at info level and yield a model with no items rather than an
            // exception.
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }
        // The title is the fixed string BIExecute, not a localized text as in the other models.
        return new HoneypotDataModelImpl("BIExecute", items, HoneypotItemColumnNameHelper.getExecuteMessageItemColumnName());
    }

    private List<ExecuteMessageItem> getExecuteMessageItems(long startTime, long endTime) throws Exception {
        List<ExecuteMessageItem> executeMessageItems = new ArrayList<>();
        QueryCondition condition = QueryFactory.create();
        // Half-open range on the time column: with start 1000 and end 2000, a message at 1000 is
        // included and one at 2000 is not, so adjacent ranges do not overlap.
        condition.addRestriction(RestrictionFactory.and(
                RestrictionFactory.gte(TIME, startTime),
                RestrictionFactory.lt(TIME, endTime)
        ));
        List<ExecuteMessage> executeMessageList = MetricRegistry.getMetric().find(ExecuteMessage.class, condition).getList();
        // Conversion runs only when the query returned messages; otherwise the empty list is
        // returned.
        if (CollectionUtils.isNotEmpty(executeMessageList)) {
            executeMessageItems.addAll(FineHoneypotUtils.convert2ExecuteMessageItems(executeMessageList));
        }
        return executeMessageItems;
    }

    /**
     * 更新点数据。
     */
    private void updateHoneyPotItem(String companyName, HoneypotItem item) {
        item.setProjectName(GeneralContext.getCurrentAppNameOfEnv());
        item.setVersion(ContextConstants.RELEASE_VERSION);
        item.setCompanyName(companyName);
    }

    private String getCompanyId() {
        License license = FRCoreContext.getLicense();
        String companyId = "";
        if (license != null) {
            try {
                // A JSONException while reading COMPANYID is logged and leaves the empty string.
                companyId = (String) license.getJSONObject().get("COMPANYID");
            } catch (JSONException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return companyId;
    }

    /**
     * 获取全部的日志点数据。
     */
    @Override
    public LogHoneypotDataModelImpl getLogHoneypotDataModel() {
        // The raw list from the log service is passed through unchanged, with a localized title
        // and the log item column names.
        try {
            List honeypotItems = logHoneypotService.getHoneypotItems();
            return new LogHoneypotDataModelImpl(InterProviderFactory.getProvider().getLocText("BI-Basic_Log_Honeypot"),
                    honeypotItems, LogHoneypotItem.getColumnName());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        // Reached only after an exception, returning the shared empty model instead of null.
        return LogHoneypotDataModelImpl.EMPTY_DATAMODEL;
    }

    @Override
    public LogHoneypotDataModelImpl getLogHoneypotDataModel(long startTime, long endTime) {
        try {
            List honeypotItems = logHoneypotService.getHoneypotItems(startTime, endTime);
            return new LogHoneypotDataModelImpl(InterProviderFactory.getProvider().getLocText("BI-Basic_Log_Honeypot"),
                    honeypotItems, LogHoneypotItem.getColumnName());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return LogHoneypotDataModelImpl.EMPTY_DATAMODEL;
    }

    private List<HoneypotItem> getAllHoneypotItem() throws Exception {
        // Both overloads delegate to the DAO, and their exceptions are caught by the public
        // callers.
        return honeypotDAO.getHoneypotItems();
    }

    private List<HoneypotItem> getAllHoneypotItem(long startTime, long endTime) throws Exception {
        return honeypotDAO.getHoneypotItems(startTime, endTime);
    }
}
