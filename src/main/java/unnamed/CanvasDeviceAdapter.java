/*
 * Adapts a list of canvas devices to list rows. Each row shows the device's unit name and a mode
 * label, and the label's text and colour depend on whether the mode is zero. A custom row layout
 * is inflated only when the list supplies no view to recycle, so reused rows are just refilled.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.CanvasDevice;

public final class CanvasDeviceAdapter extends ArrayAdapter<CanvasDevice> {

    public CanvasDeviceAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<CanvasDevice> deviceItems) {
        super(context, android.R.layout.simple_list_item_1, deviceItems);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views, so inflation is needed only when none is
        // supplied.
        if (convertView == null) {
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
            convertView = vi.inflate(R.layout.layout_canvas_name_item, null);
        }

        TextView canvasName = (TextView) convertView.findViewById(R.id.item_title);
        TextView canvasMode = (TextView) convertView.findViewById(R.id.item_subtitle);

        final CanvasDevice canvas = getItem(position);

        canvasName.setText(canvas.unitName);

        // Mode 0 shows the AFK label in grey. Any other value shows the upload label in blue, so
        // mode 1 yields the upload text.
        canvasMode.setText(canvas.canvasMode == 0 ?
                getContext().getString(R.string.msg_canvas_mode_afk) :
                getContext().getString(R.string.msg_canvas_mode_upload));

        canvasMode.setTextColor(canvas.canvasMode == 0 ?
                ContextCompat.getColor(getContext(), R.color.md_grey_600) :
                ContextCompat.getColor(getContext(), R.color.md_blue_600));

        return convertView;
    }
}
