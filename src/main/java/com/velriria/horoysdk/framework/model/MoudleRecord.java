/*
 * Holds one usage record: a user, a project code, a target module and a creation time. Two records
 * are equal when all four fields match.
 */
package com.velriria.horoysdk.framework.model;

import java.util.Arrays;

public class MoudleRecord {
    public String userId = "";
    public String projectCode = "";
    public String targetModule = "";
    public long createTime;

    @Override
    public boolean equals(Object o) {
        // The two-argument equals below compares the three strings null-safely. Two nulls match,
        // and a null never matches a non-null string.
        return o == this || ( o instanceof MoudleRecord &&
                this.createTime == ((MoudleRecord) o).createTime &&
                equals(this.projectCode, ((MoudleRecord) o).projectCode) &&
                equals(this.targetModule, ((MoudleRecord) o).targetModule) &&
                equals(this.userId, ((MoudleRecord) o).userId)
        );
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal records share a hash;
        // MobClick's LinkedHashSet dedup depends on this.
        return hash(userId, projectCode, targetModule, createTime);
    }

    public static boolean equals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
