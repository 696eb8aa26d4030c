/*
 * A mutable selectable item with a title, a group id and a checked flag flipped through
 * setChecked; groupId can be set but has no getter.
 */
package com.velriria.horoyoffice.model;

public class CategoryBean {
    public String title;
    public int groupId;
    /**
     * Defaults to false until setChecked is called.
     */
    public boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
