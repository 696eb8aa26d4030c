/*
 * Declares no fields, so an instance holds no data apart from being Serializable.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class CarRechargePaymentModel implements Serializable {
}
