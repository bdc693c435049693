/*
 * fixedItems is never changed: setCategory and reset build items anew from it, and setCategory
 * adds the accessories of DialogHelper.galleryData whose type matches. selectedIndex is a position
 * in items; select and selectItemById move it, and getView shows it as a grey background. Every
 * change calls notifyDataSetChanged so the list redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.Accessory;

/**
 * The category column of a tool panel: its built-in categories first, then the downloaded
 * accessories of the panel's accessory type, each an icon over its title. One entry is selected.
 */
public final class AccessoryAdapter2 extends BaseAdapter {
    private final Context context;
    private final AbsListView view;
    private final ArrayList<Accessory> fixedItems;
    /**
     * Public and replaced wholesale, so a reference a caller kept goes stale after setCategory or
     * reset.
     */
    public ArrayList<Accessory> items;
    public AccessoryDownloadChecker loader;
    /**
     * -1 until setCategory runs; reset leaves it unchanged.
     */
    public int category = -1;
    /**
     * -1 means nothing is selected.
     */
    public int selectedIndex = -1;

    public AccessoryAdapter2(Context context, AbsListView view, ArrayList<Accessory> fixedItems) {
        this.context = context;
        this.view = view;
        this.fixedItems = fixedItems;
        this.items = new ArrayList<Accessory>(fixedItems);
    }

    /** Shows the built-in entries and the downloaded accessories of this type. */
    public void setCategory(int type) {
        category = type;
        // Starts from the built-in entries each time, so calling twice with the same type does not
        // add the downloads twice.
        items = new ArrayList<Accessory>(fixedItems);
        if (DialogHelper.galleryData != null && DialogHelper.galleryData.accessoryList != null) {
            for (Accessory accessory : DialogHelper.galleryData.accessoryList) {
                // For example, 3 built-in entries and 2 downloads of this type give 5 entries,
                // with the downloads at positions 3 and 4 in the gallery data's order.
                if (accessory.type == type) {
                    items.add(accessory);
                }
            }
        }
        // A selection beyond the new list is dropped. One that still fits keeps its position, even
        // if a different entry now sits there.
        if (selectedIndex >= items.size()) {
            selectedIndex = -1;
        }
        notifyDataSetChanged();
    }

    public void select(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /** The list's choice mode (ListView.CHOICE_MODE_SINGLE keeps the selected entry marked). */
    public void setMode(int mode) {
        view.setChoiceMode(mode);
    }

    public void selectItemById(int id) {
        for (int i = 0; i < items.size(); i++) {
            // The first entry with this id is selected; when none has it, the selection stays as
            // it was.
            if (items.get(i).id == id) {
                select(i);
                return;
            }
        }
    }

    public void reset() {
        selectedIndex = -1;
        items = new ArrayList<Accessory>(fixedItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Accessory getItem(int position) {
        // Out of range returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be one built below, with the icon as child 0 and the title
        // as child 1.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            // Half the thumbnail size, so 120 gives a 60 px square; 0 or less falls back to wrap
            // content.
            int size = Math.round(AppUtils2.thumbnailSize * 0.5f);
            item.addView(icon, new LinearLayout.LayoutParams(size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            item.addView(title);
        }
        Accessory accessory = items.get(position);
        ImageView icon = (ImageView) item.getChildAt(0);
        String path = accessory.iconMedia != null ? accessory.iconMedia.localPath : null;
        if (path == null) {
            icon.setImageDrawable(null);
        } else if (path.matches("\\d+")) {
            icon.setImageResource(Integer.parseInt(path));
        } else {
            icon.setImageURI(Uri.fromFile(new File(path)));
        }
        ((TextView) item.getChildAt(1)).setText(accessory.title);
        // Every bound view sets its background, so a recycled view never keeps the grey of an
        // earlier row.
        item.setBackgroundColor(position == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
        return item;
    }
}
