/*
 * Holds image, video and selected paths in static lists shared by every caller in the process.
 */
package com.duowan.momentmodule.momentpost.helper;

import java.util.ArrayList;

public class SelectedImages {

    /**
     * The private constructor blocks outside instances.
     */
    private SelectedImages() {
    }

    public static ArrayList<String> imagePaths = new ArrayList<>();

    public static ArrayList<String> videoPaths = new ArrayList<>();

    public static ArrayList<String> selectedPaths = new ArrayList<>();

    private static final SelectedImages instance = new SelectedImages();

}
