/*
 * Lets a long press pick up a row, then moves the picked item through attributesList as the finger
 * crosses other rows, refreshing the adapter after each move. draggedPosition is the shared state:
 * the long-click listener sets it, onTouchEvent reads and advances it, and UP or CANCEL clears it.
 * setAttributesList must be given the very list the adapter shows, and before a drag starts.
 */
package uk.co.cytato.crush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A ListView whose rows can be reordered: a long press picks a row up, and dragging it over
 * another row moves it to that place in the attributes list, which the adapter shows.
 */
public class DynamicListView extends ListView {
    private ArrayList<String> attributesList;
    private int draggedPosition = INVALID_POSITION;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                draggedPosition = position;
                // Returning true consumes the long press, so no click is reported for it.
                return true;
            }
        });
    }

    public void setAttributesList(ArrayList<String> attributesList) {
        this.attributesList = attributesList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedPosition != INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != draggedPosition) {
                    // Removing and then inserting keeps the list size. For example, dragging from
                    // 0 to 4 in [A,B,C,D,E] gives [B,C,D,E,A], and the item's new index becomes
                    // the dragged position.
                    attributesList.add(position, attributesList.remove(draggedPosition));
                    draggedPosition = position;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
                // While dragging, MOVE is not passed on, so the ListView does not scroll under the
                // finger.
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                draggedPosition = INVALID_POSITION;
            }
        }
        return super.onTouchEvent(event);
    }
}
