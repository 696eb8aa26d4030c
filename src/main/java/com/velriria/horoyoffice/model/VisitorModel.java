/*
 * Holds the user's visitors as a list of PassInfo entries under results.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的访客
 */
public class VisitorModel implements Serializable {
    public List<PassInfo> results;
}
