package uk.co.cytato.crush.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the list it is given, which it keeps, with an id per item that stays the same when the
 * list is reordered.
 */
public class StableArrayAdapter extends ArrayAdapter<String> {
    private final HashMap<String, Integer> idMap = new HashMap<>();

    public StableArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        for (int i = 0; i < objects.size(); i++) {
            idMap.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        return idMap.get(getItem(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
