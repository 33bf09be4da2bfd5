// Stand-in for B4A's runtime (not the original): B4A's ListView, rows of one or two lines and an
// optional bitmap, each with a value that ItemClick and ItemLongClick hand on.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private final SingleLineLayout singleLine = new SingleLineLayout();

	public static class SingleLineLayout {
		int itemHeight;

		public void setItemHeight(int height) {
			itemHeight = height;
		}
	}

	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position)[3];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Object[] item = items.get(position);
			LinearLayout row = new LinearLayout(parent.getContext());
			if (item[2] != null) {
				ImageView image = new ImageView(parent.getContext());
				image.setImageBitmap((Bitmap) item[2]);
				row.addView(image);
			}
			LinearLayout lines = new LinearLayout(parent.getContext());
			lines.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < 2; i++) {
				if (item[i] == null)
					continue;
				TextView t = new TextView(parent.getContext());
				t.setText((CharSequence) item[i]);
				t.setTextSize(i == 0 ? 18 : 14);
				lines.addView(t);
			}
			row.addView(lines);
			// Here ItemHeight is only a minimum height, applied to every row without a second
			// line. B4A's ListView instead gives each row the fixed ItemHeight of its layout.
			if (item[1] == null)
				row.setMinimumHeight(singleLine.itemHeight);
			return row;
		}
	};

	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		ListView lv = getObject();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(ListViewWrapper.this, eventName + "_itemclick", position, items.get(position)[3]);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(ListViewWrapper.this, eventName + "_itemlongclick", position, items.get(position)[3]);
				return true;
			}
		});
	}

	private void add(CharSequence line1, CharSequence line2, Bitmap bitmap, Object value) {
		items.add(new Object[] {line1, line2, bitmap, value});
		adapter.notifyDataSetChanged();
	}

	public void AddSingleLine2(CharSequence text, Object value) {
		add(text, null, null, value);
	}

	public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
		add(text1, text2, bitmap, value);
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	public int getSize() {
		return items.size();
	}

	public SingleLineLayout getSingleLineLayout() {
		return singleLine;
	}
}
