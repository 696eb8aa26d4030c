/*
 * Declares a public class that has no fields or methods.
 */
package com.velriria.horoysdk.framework.util;

public class AuthorityHelper {
}
