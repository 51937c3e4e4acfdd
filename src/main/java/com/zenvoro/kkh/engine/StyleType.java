/*
 * Maps the string style names of list entities to integer view-type codes from 1 to 11, for places
 * that need a numeric view type per item. Each style name constant is paired with its code, and
 * getViewType does the lookup through a string switch.
 */
package com.zenvoro.kkh.engine;

public class StyleType {

    public static final String KKTHEMEENTITY_STYLE = "KKThemeEntity";
    public static final int KKThemeEntity = 1;

    public static final String KKTARENTO2ENTITY_STYLE = "KKTarento2Entity";
    public static final int KKTarento2Entity = 2;

    public static final String KKTARENTOENTITY_STYLE = "KKTarentoEntity";
    public static final int KKTarentoEntity = 3;

    public static final String KKHTMLENTITY_STYLE = "KKHTMLEntity";
    public static final int KKHTMLEntity = 4;

    public static final String KKPRODUCTENTITY_STYLE = "KKProductEntity";
    public static final int KKProductEntity = 5;

    public static final String KKACTIVITYENTITY_STYLE = "KKActivityEntity";
    public static final int KKActivityEntity = 6;

    public static final String KKRECOMMENDENTITY_STYLE = "KKRecommendEntity";
    public static final int KKRecommendEntity = 7;

    /**
     * The string "KKRecommendActiveEntity" maps to code 8 under this constant name.
     */
    public static final String KKBANNERMUTILENTITY_STYLE = "KKRecommendActiveEntity";
    public static final int KKRecommendActiveEntity = 8;

    public static final String KKBANNERTARENTOENTITY_STYLE = "KKBannerTarentoEntity";
    public static final int KKBannerTarentoEntity = 9;

    public static final String KKNEWUSERVISIBLEENTITY_STYLE = "KKNewUserVisibleEntity";
    public static final int KKNewUserVisibleEntity = 10;

    public static final String KKNTSDISCOVERENTITY_STYLE = "KKNTSDiscoverEntity";
    public static final int KKNTSDiscoverEntity = 11;



    /**
     * Returns a fresh instance on every call; the class holds no instance state, so any instance
     * works the same.
     */
    public static StyleType getInstance(){
        return new StyleType();
    }

    /**
     * Matches the exact, case-sensitive style name, so "KKHTMLEntity" returns 4; an unrecognised
     * name falls through every case and returns 0, and a null name throws NullPointerException
     * from the string switch.
     */
    public int getViewType(String styleType){
        // 0 is the result for names no case matches, and no style uses it as a code.
        int i = 0;
        switch(styleType){
            case StyleType.KKTHEMEENTITY_STYLE:
                i = StyleType.KKThemeEntity;
                break;
            case StyleType.KKTARENTO2ENTITY_STYLE:
                i = StyleType.KKTarento2Entity;
                break;
            case StyleType.KKTARENTOENTITY_STYLE:
                i = StyleType.KKTarentoEntity;
                break;
            case StyleType.KKHTMLENTITY_STYLE:
                i = StyleType.KKHTMLEntity;
                break;
            case StyleType.KKPRODUCTENTITY_STYLE:
                i = StyleType.KKProductEntity;
                break;
            case StyleType.KKACTIVITYENTITY_STYLE:
                i = StyleType.KKActivityEntity;
                break;
            case StyleType.KKRECOMMENDENTITY_STYLE:
                i = StyleType.KKRecommendEntity;
                break;
            case StyleType.KKBANNERMUTILENTITY_STYLE:
                i = StyleType.KKRecommendActiveEntity;
                break;
            case StyleType.KKBANNERTARENTOENTITY_STYLE:
                i = StyleType.KKBannerTarentoEntity;
                break;
            case StyleType.KKNEWUSERVISIBLEENTITY_STYLE:
                i = StyleType.KKNewUserVisibleEntity;
                break;
            case StyleType.KKNTSDISCOVERENTITY_STYLE:
                i = StyleType.KKNTSDiscoverEntity;
                break;
        }
        return i;
    }

}
