package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * Has no fields, so an instance carries no data beyond being Serializable.
 */
public class TemporaryCarDetailsModel implements Serializable {
}
