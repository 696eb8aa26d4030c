/*
 * Holds a page of message center entries in list; each entry names a command type and its label,
 * an int target id, content, a link, an int read flag and a long creation time.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterModel implements Serializable {
    public List<MessageCenter> list;

    public static class MessageCenter implements Serializable {
        public String id;
        // reviewHouse / announcement / meetingbook / func
        public String cmd;
        public String cmdName;
        // 公告、会议预订的 id
        public int cmdIdentifer;
        public String content;
        public String url;
        /**
         * Read state as an int, so getIsRead is compared with numbers rather than used as a
         * boolean.
         */
        public int isRead;
        /**
         * A long, unlike the text timestamps in the other models here.
         */
        public long createDate;

        public String getCmd() {
            return cmd;
        }

        public String getCmdName() {
            return cmdName;
        }

        public int getCmdIdentifer() {
            return cmdIdentifer;
        }

        public String getContent() {
            return content;
        }

        public int getIsRead() {
            return isRead;
        }
    }
}
