/*
 * Holds an empty permission class that declares no permission names.
 */
package com.velriria.horoyoffice;

public final class Manifest {
    public static final class permission {
    }
}
