/*
 * Wraps a spinner adapter and puts a hint row at position 0, shifting every wrapped item up by
 * one. Each position-based method maps position 0 to the hint and position p to wrapped position p
 * - 1. Data-set observers, stable ids and emptiness are delegated to the wrapped adapter
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public final class NothingSelectedSpinnerAdapter implements ListAdapter, SpinnerAdapter {

	private SpinnerAdapter adapter;
	private Context context;
	private int dropDownResource;
	private int layoutResource;
	private LayoutInflater inflater;

	private NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int layoutResource, int nothingSelectedLayout, Context context) {
		this.adapter = adapter;
		this.context = context;
		this.layoutResource = layoutResource;
		// The drop-down layout is set to -1 whatever the arguments are, so the hint's drop-down
		// row is always an empty View rather than an inflated layout.
		this.dropDownResource = -1;
		this.inflater = LayoutInflater.from(context);
	}

	public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
		// The given layout becomes the hint layout of the closed spinner, and the -1 passed as the
		// third argument is not stored.
		this(adapter, nothingSelectedLayout, -1, context);
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public int getCount() {
		int count = adapter.getCount();
		// Both branches give the wrapped count plus one: 0 items give 1 hint row, and 3 items give
		// 4 rows.
		return (count == 0) ? 1 : count + 1;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		if (position == 0) {
			return (dropDownResource == -1) ? new View(context) : inflater.inflate(dropDownResource, parent, false);
		} else {
			return adapter.getDropDownView(position - 1, null, parent);
		}
	}

	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	public long getItemId(int position) {
		// The hint row gets id -1 (0 - 1).
		return position > 0 ? adapter.getItemId(position - 1) : position - 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (position == 0) {
			return inflater.inflate(layoutResource, parent, false);
		} else {
			return adapter.getView(position - 1, null, parent);
		}
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	public boolean isEnabled(int position) {
		// Position 0 is disabled, so the hint cannot be picked from the drop-down.
		return position != 0;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

}
