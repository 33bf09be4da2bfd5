// Stand-in for B4A's runtime (not the original): B4A's Map, keys in the order of insertion.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map {
	private LinkedHashMap<Object, Object> map;

	public void Initialize() {
		map = new LinkedHashMap<Object, Object>();
	}

	public Object Put(Object key, Object value) {
		return map.put(key, value);
	}

	public Object Get(Object key) {
		return map.get(key);
	}

	public void Clear() {
		map.clear();
	}

	public int getSize() {
		return map.size();
	}

	public Object GetKeyAt(int index) {
		return new ArrayList<Object>(map.keySet()).get(index);
	}

	public Object GetValueAt(int index) {
		return new ArrayList<Object>(map.values()).get(index);
	}
}
