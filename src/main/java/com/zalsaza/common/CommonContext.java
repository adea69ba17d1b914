package com.zalsaza.common;

/** Settings of the media stack shared by its parts: where the detection models lie. */
public class CommonContext {
    private static final CommonContext INSTANCE = new CommonContext();

    private String[] venusModelPaths;
    private String[] segmentModelPaths;
    private String[] hairSegmentModelPaths;

    public static CommonContext getInstance() {
        return INSTANCE;
    }

    public String[] getVenusModelPaths() {
        return venusModelPaths;
    }

    public void setVenusModelPaths(String[] paths) {
        venusModelPaths = paths;
    }

    public String[] getSegmentModelPaths() {
        return segmentModelPaths;
    }

    public void setSegmentModelPaths(String[] paths) {
        segmentModelPaths = paths;
    }

    public String[] getHairSegmentModelPaths() {
        return hairSegmentModelPaths;
    }

    public void setHairSegmentModelPaths(String[] paths) {
        hairSegmentModelPaths = paths;
    }
}
