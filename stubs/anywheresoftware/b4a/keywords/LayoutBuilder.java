// Stand-in for B4A's runtime (not the original): loads a layout (res/layout/<name in lower case>),
// binds each view with an id to the activity's field of that name and runs the layout's designer
// script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Text sizes follow the device scale only by the rate: 1 + rate * (scale - 1) times the design. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		// Only text sizes change here, unlike B4A's AutoScaleAll, which also scales each view's
		// position and size.
		float scale = BALayout.getDeviceScale();
		float f = (float) ((1 + scaleRate * (scale - 1)) / scale);
		for (ViewWrapperAndAnchor v : views.values()) {
			Object view = v.vw.getObject();
			if (view instanceof TextView) {
				TextView t = (TextView) view;
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * f);
			}
		}
	}

	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		Context c = ba.context;
		String file = name.toLowerCase(BA.cul);
		// This stub loads layouts from Android layout resources, while B4A itself loads its .bal
		// layout files from the assets.
		int id = c.getResources().getIdentifier(file, "layout", c.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		View root = LayoutInflater.from(c).inflate(id, parent, false);
		parent.addView(root);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		bind(root, ba, views);
		Class.forName(c.getPackageName() + ".designerscripts.LS_" + file)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, parent.getWidth(), parent.getHeight(), BALayout.getDeviceScale());
	}

	@SuppressWarnings("unchecked")
	private static void bind(View v, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
			Field f = ba.activity.getClass().getField("_" + name);
			ViewWrapper<View> vw = (ViewWrapper<View>) f.get(ba.activity);
			if (vw == null) {
				vw = (ViewWrapper<View>) f.getType().getDeclaredConstructor().newInstance();
				f.set(ba.activity, vw);
			}
			vw.setObject(v);
			vw.innerInitialize(ba, name);
			views.put(name, new ViewWrapperAndAnchor(vw));
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				bind(g.getChildAt(i), ba, views);
		}
	}
}
