/*
 * Holds one batch of project display entries under list, read back through getList.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

public class ProjectDisplayList implements Serializable {
    public List<ProjectDisplayModel> list;

    public List<ProjectDisplayModel> getList() {
        return list;
    }
}
