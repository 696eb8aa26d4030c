/*
 * Stand-in in stubs/ for StickyDecoration (com.gavin.com.library.listener.GroupListener), which no
 * registry here serves: names the group of the row at an adapter position (null: no group).
 */
package com.gavin.com.library.listener;

public interface GroupListener {
    String getGroupName(int position);
}
