/*
 * Has no fields, so its type alone is the whole signal.
 */
package com.velriria.horoyoffice.event;

public class MessageEvent {
}
