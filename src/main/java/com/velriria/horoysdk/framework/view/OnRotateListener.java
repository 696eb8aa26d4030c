/*
 * A package-private callback reporting a rotation in degrees plus two coordinates.
 */
package com.velriria.horoysdk.framework.view;

interface OnRotateListener {
	void onRotate(float degrees, float px, float py);
}
