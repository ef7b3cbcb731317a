/*
 * Holds the JSON reply to the history message request, filled by Gson by matching field names: a
 * status code and message plus a list of history entries. Each MessageHistroy entry carries one
 * message's sender, receiver, type, content, file details and extra options exactly as received.
 * Most values are kept as strings, with no parsing or validation here.
 */
package com.yuntongxun.plugin.im.net.model;

import java.util.List;

public class GetClientHistroyMsgResponse {

    /**
     * The status code is kept as a String, so callers must compare it as text rather than as a
     * number.
     */
    private String statusCode;
    private String statusMsg;
    /**
     * Stays null when the reply has no result field, because Gson leaves absent fields at their
     * default.
     */
    private List<MessageHistroy> result;

    /**
     * Returns the stored list itself, so changes made through it affect this response.
     */
    public List<MessageHistroy> getResult() {
        return result;
    }

    public void setResult(List<MessageHistroy> result) {
        this.result = result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * One history record; each field name must match its JSON key for Gson to fill it.
     */
    public static class MessageHistroy {

        private String version;
        private String msgDateCreated;
        /**
         * The only primitive field, so a missing or null JSON value leaves it at 0 rather than
         * null.
         */
        private int msgType;
        private String msgDomain;
        private String msgSender;
        private String extOpts;
        private String msgContent;
        private String msgId;
        /**
         * File size and compressed length arrive as strings and are never converted to numbers
         * here.
         */
        private String msgFileSize;
        private String msgFileUrl;
        private String msgCompressLen;
        private String msgFileName;
        private String msgReceiver;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMsgCompressLen() {
            return msgCompressLen;
        }

        public void setMsgCompressLen(String msgCompressLen) {
            this.msgCompressLen = msgCompressLen;
        }

        public String getMsgReceiver() {
            return msgReceiver;
        }

        public void setMsgReceiver(String msgReceiver) {
            this.msgReceiver = msgReceiver;
        }

        public String getMsgFileName() {
            return msgFileName;
        }

        public void setMsgFileName(String msgFileName) {
            this.msgFileName = msgFileName;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getMsgDateCreated() {
            return msgDateCreated;
        }

        public void setMsgDateCreated(String msgDateCreated) {
            this.msgDateCreated = msgDateCreated;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgFileUrl() {
            return msgFileUrl;
        }

        public void setMsgFileUrl(String msgFileUrl) {
            this.msgFileUrl = msgFileUrl;
        }

        public String getMsgFileSize() {
            return msgFileSize;
        }

        public void setMsgFileSize(String msgFileSize) {
            this.msgFileSize = msgFileSize;
        }

        public String getMsgSender() {
            return msgSender;
        }

        public void setMsgSender(String msgSender) {
            this.msgSender = msgSender;
        }

        public String getMsgDomain() {
            return msgDomain;
        }

        public void setMsgDomain(String msgDomain) {
            this.msgDomain = msgDomain;
        }

        public String getExtOpts() {
            return extOpts;
        }

        public void setExtOpts(String extOpts) {
            this.extOpts = extOpts;
        }
    }
}
