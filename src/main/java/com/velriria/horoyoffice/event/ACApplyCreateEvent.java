package com.velriria.horoyoffice.event;

/**
 * 空调维修提交成功，刷新列表
 */

public class ACApplyCreateEvent {
}
