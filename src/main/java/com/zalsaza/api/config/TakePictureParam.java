package com.zalsaza.api.config;

/**
 * One picture request, handed to the camera when a picture is taken.
 */
public class TakePictureParam {
}
