/*
 * Has no fields, so an instance carries no data of its own beyond being Serializable.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class CarHistoryRecordModel implements Serializable {
}
