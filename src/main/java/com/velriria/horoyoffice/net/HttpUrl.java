/*
 * Empty class with no members.
 */
package com.velriria.horoyoffice.net;

public class HttpUrl {
}
