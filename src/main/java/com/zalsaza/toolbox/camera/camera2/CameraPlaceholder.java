/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalsaza.toolbox.camera.camera2;

public class CameraPlaceholder {

}
