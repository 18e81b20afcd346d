/*
 * Keeps one client's progress-bar state in the HTTP session and writes it back to the browser as
 * JSON. The constructor takes the request and response from the current Struts action context and
 * builds the session key from the clientId parameter. setProcess stores a bean under that key
 * after adding the stored content in front of the new content. The beginProcess and finishProcess
 * wrappers build a 0/0 or 100/100 ProcessBean for setProcess. getProcess reads the stored bean, or
 * a fresh one, and writes its JSON. With no action context, request and response stay null, so
 * storing and writing are skipped and reads give an empty bean.
 */
package com.zk.common.util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

/**
 * 进度条处理
 *
 */
public class ProcessUtil {

    private static Logger logger = Logger.getLogger(ProcessUtil.class);
    /**
     * Session attribute name. The constructor appends the clientId request parameter, so progress
     * bars with different clientId values in one session keep separate entries.
     */
    private String clientId = "processRate_";
    private HttpServletRequest request;
    private HttpServletResponse response;

    public ProcessUtil() {

        // Outside a Struts action, such as in main, both fields stay null, and each private helper
        // checks for null before using them.
        if (ServletActionContext.getContext() != null) {
            request = ServletActionContext.getRequest();
            response = ServletActionContext.getResponse();

            // For example, clientId=imp1 gives the key "processRate_imp1". Without the parameter,
            // all callers in the session share "processRate_".
            if (request.getParameter("clientId") != null) {
                clientId += request.getParameter("clientId");
            }
        }
    }

    /**
     * 将进度条数据保存在Session中
     *
     * @param processBean
     */
    private void setProcessToSession(ProcessBean processBean) {
        if (request != null) {
            request.getSession().setAttribute(clientId, processBean);
        }
    }

    private ProcessBean getProcessFromSession() {

        // A missing entry gives a new bean with 0/0 progress, empty content and the default
        // titles, so callers never receive null from here.
        if (request != null && request.getSession() != null && request.getSession().getAttribute(clientId) != null) {
            return (ProcessBean) request.getSession().getAttribute(clientId);
        }

        return new ProcessBean();
    }

    /**
     * Passes the text through PageUtil.i18n with the current request before writing it to the
     * response. With no response, nothing is written.
     */
    private void printWriter(Object object) throws IOException {
        if (response != null) {
            PrintWriter printWriter = response.getWriter();
            printWriter.write(PageUtil.i18n(request, object.toString()));
        }
    }

    /**
     * 直接向浏览器输出进度条data
     */
    public void getProcess() {
        // Any exception, such as from the JSON conversion or the writer, is only logged, and the
        // response body is left empty.
        try {
            ProcessBean processBean = getProcessFromSession();
            printWriter(JsonUtil.beanToJson(processBean));

        } catch (Exception e) {
            logger.error("exception：", e);
        }

    }

    /**
     * 设置当前进度条内容
     *
     * @param processBean
     */
    public void setProcess(ProcessBean processBean) {
        try {
            ProcessBean oldProcessBean = getProcessFromSession();
            // Content accumulates: with "step1;" already stored and a new bean carrying "step2;",
            // the stored content becomes "step1;step2;". beginProcess does not reset it, so text
            // from earlier runs under the same key stays in front. The passed bean itself is
            // modified.
            processBean.setProgressContent(oldProcessBean.progressContent + processBean.getProgressContent());
            // The whole stored object is replaced, so the progress numbers and titles always come
            // from the newest bean and only the content carries over.
            setProcessToSession(processBean);
        } catch (Exception e) {
            logger.error("exception：", e);
        }
    }

    /**
     * 类.开始
     */
    public class ProcessBean {

        private int currentProgress = 0; // 当前进度
        private int totalProgress = 0; // 总进度
        private String progressContent = ""; // 当前/总进度执行的内容
        /**
         * Default titles. They reach the browser inside the JSON that printWriter passes through
         * PageUtil.i18n.
         */
        private String currentProgressTitle = "${common_op_currProgress}";
        private String totalProgressTitle = "${common_op_totalProgress}";

        public ProcessBean() {
            super();
        }

        /**
         * The constructors store numbers as given, without the 100 cap the setters apply, so
         * main's new ProcessBean(20, 10, ...) keeps 20 and 10.
         */
        public ProcessBean(int currentProgress, int totalProgress) {
            super();
            this.currentProgress = currentProgress;
            this.totalProgress = totalProgress;
        }


        public ProcessBean(int currentProgress, int totalProgress, 
                String progressContent) {
            super();
            this.currentProgress = currentProgress;
            this.totalProgress = totalProgress;
            this.progressContent = progressContent;
        }

        public ProcessBean(int currentProgress, int totalProgress, 
                String progressContent, String currentProgressTitle) {
            super();
            this.currentProgress = currentProgress;
            this.totalProgress = totalProgress;
            this.progressContent = progressContent;
            this.currentProgressTitle = currentProgressTitle;
        }

        public ProcessBean(int currentProgress, int totalProgress, 
                String progressContent, String currentProgressTitle, String totalProgressTitle) {
            super();
            this.currentProgress = currentProgress;
            this.totalProgress = totalProgress;
            this.progressContent = progressContent;
            // a null title keeps the default one
            this.currentProgressTitle = currentProgressTitle != null ? currentProgressTitle : this.currentProgressTitle;
            this.totalProgressTitle = totalProgressTitle != null ? totalProgressTitle : this.totalProgressTitle;
        }

        public int getCurrentProgress() {
            return currentProgress;
        }

        public void setCurrentProgress(int currentProgress) {
            // Values of 100 or more are stored as 100, so 150 becomes 100. Values below 100,
            // negatives included, are kept.
            currentProgress = currentProgress >= 100 ? 100 : currentProgress;
            this.currentProgress = currentProgress;
        }

        public int getTotalProgress() {
            return totalProgress;
        }

        public void setTotalProgress(int totalProgress) {
            totalProgress = totalProgress >= 100 ? 100 : totalProgress;
            // Setting the total always forces the current progress to 100 first, so
            // setTotalProgress(40) leaves current at 100 and total at 40.
            this.setCurrentProgress(100);
            this.totalProgress = totalProgress;
        }

        public String getProgressContent() {
            return progressContent;
        }

        public void setProgressContent(String progressContent) {
            this.progressContent = progressContent;
        }

        public String getCurrentProgressTitle() {
            return currentProgressTitle;
        }

        public void setCurrentProgressTitle(String currentProgressTitle) {
            this.currentProgressTitle = currentProgressTitle;
        }

        public String getTotalProgressTitle() {
            return totalProgressTitle;
        }

        public void setTotalProgressTitle(String totalProgressTitle) {
            this.totalProgressTitle = totalProgressTitle;
        }
    }

    /**
     * 类.结束
     */

    /**
     * 开始处理
     */
    public void beginProcess(ProcessBean processBean) {
        setProcess(processBean);
    }

    /**
     * 开始处理
     */
    public void beginProcess(String progressContent) {
        // Delegates with null titles, which the five-argument constructor replaces with the
        // defaults.
        beginProcess(progressContent, null, null);
    }
    
    /**
     * 开始处理-带当前进度条标题
     */
    public void beginProcess(String progressContent, String currentProgressTitle) {
        beginProcess(progressContent, currentProgressTitle, null);
    }


    /**
     * 开始处理-带当前进度条标题
     */
    public void beginProcess(String progressContent, String currentProgressTitle, String totalProgressTitle) {
        // Starts at 0 of 0, and the content is appended to whatever the session already holds for
        // this key.
        setProcess(new ProcessBean(0, 0, 
                progressContent, currentProgressTitle, totalProgressTitle));
    }

    /**
     * 结束处理
     */
    public void finishProcess(String progressContent) {
        finishProcess(progressContent, null, null);
    }
    
    /**
     * 结束处理
     */
    public void finishProcess(String progressContent, String currentProgressTitle) {
        finishProcess(progressContent, currentProgressTitle, null);
    }

    /**
     * 结束处理-带当前进度条标题
     */
    public void finishProcess(String progressContent, String currentProgressTitle, String totalProgressTitle) {
        // Ends at 100 of 100, with the same null-title defaults and content appending as
        // beginProcess.
        setProcess(new ProcessBean(100, 100, 
                progressContent, currentProgressTitle, totalProgressTitle));
    }

    public static void main(String[] args) {

        // Without a Struts context, the constructor leaves request and response null, so the calls
        // below build beans but store and print nothing.
        ProcessUtil processUtil = new ProcessUtil();

        processUtil.beginProcess("", "", "");

        // ProcessBean is an inner class, so it is created through an outer ProcessUtil instance.
        processUtil.setProcess(processUtil.new ProcessBean(20, 10, "", ""));

        processUtil.finishProcess("", "", "");

        logger.debug(ServletActionContext.getContext());
    }

}
