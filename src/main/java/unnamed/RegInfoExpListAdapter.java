/*
 * Expandable-list adapter over two parallel arrays: mGroupNames gives one header per group, and
 * mChildNames[g] gives that group's child texts. Both arrays therefore need the same outer length.
 * Row views are inflated from layout resources on first use and reused through convertView, with
 * only the text set on each call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

public final class RegInfoExpListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private String[] mGroupNames;
    private String[][] mChildNames;

    public RegInfoExpListAdapter(Context context, String[] groups, String[][] child) {
        mContext = context;
        mGroupNames = groups;
        mChildNames = child;
    }

    /**
     * Returns the boxed position, not the child text, so callers get an Integer.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // A null convertView means no recycled row is available. The null root inflates the row
        // without parent layout params.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(2131427377, null);
        }
        TextView txtChildText2 = (TextView) convertView.findViewById(2131296997);
        // Throws ArrayIndexOutOfBoundsException if the positions exceed the arrays passed in.
        txtChildText2.setText(mChildNames[groupPosition][childPosition]);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the inner array length, which ListViewUpdateHandler always sets to
        // 3.
        return mChildNames[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return mGroupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(2131427454, null);
        }

        TextView txtGroupNames = (TextView) convertView.findViewById(2131296993);

        txtGroupNames.setText(mGroupNames[groupPosition]);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Ids are plain positions, and each update installs a new adapter, so they are reported as not
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

}
