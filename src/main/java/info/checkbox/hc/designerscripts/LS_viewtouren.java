/*
 * Scales a layout's views: the LayoutBuilder scale rate is set to 0.3 first, so that scaleAll
 * applies that rate to every view in the map.
 */
package info.checkbox.hc.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_viewtouren{

public static void LS_general (LinkedHashMap<String,anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor>views, int width, int height, float scale){
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);

}
}
