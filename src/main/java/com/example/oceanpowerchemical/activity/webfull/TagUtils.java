package com.example.oceanpowerchemical.activity.webfull;

/**
 * Script WebFullyActivity runs after each page: a tap on any video tag of the page calls the
 * activity's "onClick" interface, whose fullscreen() switches the screen orientation.
 */
public class TagUtils {

    public static String getJs(String url) {
        return "javascript:(function(){var v=document.getElementsByTagName('video');"
                + "for(var i=0;i<v.length;i++){v[i].addEventListener('click',function(){window.onClick.fullscreen();});}})();";
    }
}
