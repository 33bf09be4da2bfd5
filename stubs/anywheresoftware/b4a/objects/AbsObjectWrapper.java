// Stand-in for B4A's runtime (not the original): a B4A object that wraps an Android one.
package anywheresoftware.b4a.objects;

public class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AbsObjectWrapper && java.util.Objects.equals(object, ((AbsObjectWrapper<?>) o).object);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(object);
	}
}
