package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * Has no fields, so an instance carries nothing beyond being Serializable.
 */
public class MonthlyRechargeDetailsModel implements Serializable {
}
