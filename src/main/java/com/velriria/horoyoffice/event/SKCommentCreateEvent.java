package com.velriria.horoyoffice.event;

/**
 * 评论发布成功，刷新圈子信息
 */

public class SKCommentCreateEvent {
}
