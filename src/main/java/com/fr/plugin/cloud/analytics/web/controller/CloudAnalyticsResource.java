/*
 * REST endpoints under /{version}/cloud/analytics for cloud analytics configuration, data checks,
 * upload, download, plugin installation and a contact email. Most methods forward to the
 * CloudAnalyticsService singleton. The range endpoints first turn startYear/startMonth and
 * endYear/endMonth request parameters into a pair of CloudAnalyticsTimeBean values. Two endpoints,
 * download and agreement, write binary content straight to the servlet output stream and then
 * still return a success Response. The version path variable is bound on every method but not used
 * in any of them.
 */
package com.fr.plugin.cloud.analytics.web.controller;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.annotation.VisitRefer;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.webservice.CloudAnalyticsService;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsConfigBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTreasureBean;
import com.fr.plugin.transform.FunctionRecorder;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.PathVariable;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RequestParam;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * web api
 */
@Controller
@VisitRefer(refer = "decision-management-maintenance")
@RequestMapping("/{version}/cloud/analytics")
@FunctionRecorder
public class CloudAnalyticsResource {

    /**
     * The current user is looked up from the request, so the configuration info returned can
     * differ from one logged-in user to another.
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    public Response getConfig(HttpServletRequest req, HttpServletResponse res, @PathVariable("version") String version) throws Exception {
        String userId = UserService.getInstance().getUserByRequest(req).getId();
        return Response.ok(CloudAnalyticsService.getInstance().getInfo(userId));
    }

    /**
     * The request body is bound to CloudAnalyticsConfigBean and passed on as is; a success
     * response is returned as long as setConfig throws nothing.
     */
    @RequestMapping(method = RequestMethod.PUT)
    @ResponseBody
    public Response putConfig(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version, @RequestBody CloudAnalyticsConfigBean configBean) throws Exception {
        CloudAnalyticsService.getInstance().setConfig(configBean);
        return Response.success();
    }

    /**
     * A GET request starts CloudAnalysisManager.manual; the response carries no data from that
     * run, only success.
     */
    @RequestMapping(value = "/manual", method = RequestMethod.GET)
    @ResponseBody
    public Response getManual(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version) throws Exception {
        CloudAnalysisManager.manual();
        return Response.success();
    }

    /**
     * The year and month values are passed to the time beans without any checks here, so any
     * checks on the range belong to the service.
     */
    @RequestMapping(value = "/verify", method = RequestMethod.GET)
    @ResponseBody
    public Response getVerify(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version, @RequestParam("startYear") int startYear,
                              @RequestParam("startMonth") int startMonth, @RequestParam("endYear") int endYear,
                              @RequestParam("endMonth") int endMonth) throws Exception {
        CloudAnalyticsTimeBean startTimeBean = new CloudAnalyticsTimeBean(startYear, startMonth);
        CloudAnalyticsTimeBean endTimeBean = new CloudAnalyticsTimeBean(endYear, endMonth);
        return Response.ok(CloudAnalyticsService.getInstance().verify(startTimeBean, endTimeBean));
    }

    @RequestMapping(value = "/download", method = RequestMethod.GET)
    @ResponseBody
    public Response getDownload(HttpServletRequest req, HttpServletResponse res,
                                @PathVariable("version") String version, @RequestParam("startYear") int startYear,
                                @RequestParam("startMonth") int startMonth, @RequestParam("endYear") int endYear,
                                @RequestParam("endMonth") int endMonth) throws Exception {
        CloudAnalyticsTimeBean startTimeBean = new CloudAnalyticsTimeBean(startYear, startMonth);
        CloudAnalyticsTimeBean endTimeBean = new CloudAnalyticsTimeBean(endYear, endMonth);
        // The service resolves the requested month range to a zip file path and download name.
        CloudAnalyticsTreasureBean treasureBean = CloudAnalyticsService.getInstance().getTreasureBean(startTimeBean, endTimeBean);

        // When the zip path is null or empty, nothing is written to the response and the method
        // goes straight to the success result below.
        if (StringUtils.isNotEmpty(treasureBean.getZipPath())) {

            // The copy buffer is 1024 * 1024 * 1 = 1,048,576 bytes; each loop pass writes only the
            // read count returned by the stream, so the last, shorter chunk is not padded.
            byte[] buffer = new byte[1024 * 1024 * 1];
            int read;
            InputStream inputStream = null;
            ServletOutputStream out = null;
            try {
                res.setCharacterEncoding("UTF-8");
                res.setContentType("application/zip");
                res.setHeader("extension", "zip");
                // The download filename comes from the treasure bean and is placed in the header
                // unquoted.
                res.setHeader("Content-disposition", "attachment; " + "filename=" + treasureBean.getZipName());
                inputStream = ResourceIOUtils.read(treasureBean.getZipPath());
                out = res.getOutputStream();
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage());
            } finally {
                // Each stream is closed in its own try block, so a failure closing the input
                // stream still lets the output stream be closed.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage());
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage());
                }
            }
        }

        // The same success result is returned whether the zip was streamed, skipped or failed
        // partway.
        return Response.success();
    }


    @RequestMapping(value = "/upload/check", method = RequestMethod.GET)
    @ResponseBody
    public Response getUploadCheck(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version, @RequestParam("startYear") int startYear,
                              @RequestParam("startMonth") int startMonth, @RequestParam("endYear") int endYear,
                              @RequestParam("endMonth") int endMonth) throws Exception {
        CloudAnalyticsTimeBean startTimeBean = new CloudAnalyticsTimeBean(startYear, startMonth);
        CloudAnalyticsTimeBean endTimeBean = new CloudAnalyticsTimeBean(endYear, endMonth);
        // uploadCheck receives the same month range that upload uses; it returns its result
        // wrapped in Response.ok.
        return Response.ok(CloudAnalyticsService.getInstance().uploadCheck(startTimeBean, endTimeBean));
    }

    @RequestMapping(value = "/upload", method = RequestMethod.GET)
    @ResponseBody
    public Response getUpload(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version, @RequestParam("startYear") int startYear,
                              @RequestParam("startMonth") int startMonth, @RequestParam("endYear") int endYear,
                              @RequestParam("endMonth") int endMonth, @RequestParam("cover") boolean cover
    ) throws Exception {
        CloudAnalyticsTimeBean startTimeBean = new CloudAnalyticsTimeBean(startYear, startMonth);
        CloudAnalyticsTimeBean endTimeBean = new CloudAnalyticsTimeBean(endYear, endMonth);
        // The cover flag is passed straight to the service, and the service's Response is returned
        // unchanged, so success or failure is decided there.
        return CloudAnalyticsService.getInstance().upload(startTimeBean, endTimeBean, cover);
    }


    @RequestMapping(value = "/agreement", method = RequestMethod.GET)
    @ResponseBody
    public Response getAgreement(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version) throws Exception {
        // This copy loop, buffer size and close sequence are the same as in the download endpoint.
        byte[] buffer = new byte[1024 * 1024 * 1];
        int read;
        InputStream inputStream = null;
        ServletOutputStream out = null;
        try {
            res.setCharacterEncoding("UTF-8");
            res.setContentType("application/pdf");
            // The PDF is read from the classpath through this class's class loader, so the file
            // must be packaged at this resource path.
            inputStream = this.getClass().getClassLoader().getResourceAsStream("com/fr/plugin/cloud/analytics/pdf/Confidential_Agreement.pdf");
            out = res.getOutputStream();
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            // As in the download endpoint, copy errors are only logged and the caller still gets
            // success.
            FineLoggerFactory.getLogger().error(e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage());
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage());
            }
        }

        return Response.success();
    }


    @RequestMapping(value = "/plugin/disabled", method = RequestMethod.GET)
    @ResponseBody
    public Response getPluginDisabled(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version) throws Exception {
        // The raw request and response are handed to the service, which builds the Response
        // itself.
        return CloudAnalyticsService.getInstance().pluginDisabled(req, res);
    }

    @RequestMapping(value = "/store/installation", method = RequestMethod.PUT)
    @ResponseBody
    public Response putPluginUpdateFromStore(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version) throws Exception {
        // This PUT takes no parameters besides the request; everything the service needs comes
        // from req and res.
        return CloudAnalyticsService.getInstance().pluginUpdateFromStore(req, res);
    }

    @RequestMapping(value = "/disk/installation", method = RequestMethod.PUT)
    @ResponseBody
    public Response putPluginUpdateFromDisk(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version, @RequestParam(value = "id") String id) throws Exception {
        // The id request parameter is required and goes to the service with the raw request and
        // response.
        return CloudAnalyticsService.getInstance().pluginUpdateFromDisk(req, res, id);
    }

    @RequestMapping(value = "/config/email", method = RequestMethod.GET)
    @ResponseBody
    public Response getConfigEmail(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version) throws Exception {
        // The stored email is returned wrapped in Response.ok.
        return Response.ok(CloudAnalyticsService.getInstance().getEmail());
    }

    @RequestMapping(value = "/config/email", method = RequestMethod.PUT)
    @ResponseBody
    public Response putConfigEmail(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version, @RequestParam(value = "email") String email) throws Exception {
        // The email comes from a request parameter, not a body, and the service's Response is
        // returned as is.
        return CloudAnalyticsService.getInstance().setEmail(email);
    }

    @RequestMapping(value = "/config/email/dialog/disabled", method = RequestMethod.POST)
    @ResponseBody
    public Response putConfigEmailDialogDisabled(HttpServletRequest req, HttpServletResponse res,
                              @PathVariable("version") String version) throws Exception {
        // Although named like a PUT, this endpoint is mapped to POST; it turns off the email
        // dialog only for the user found from the request.
        String userId = UserService.getInstance().getUserByRequest(req).getId();
        return CloudAnalyticsService.getInstance().disabledEmailDialog(userId);
    }

}
