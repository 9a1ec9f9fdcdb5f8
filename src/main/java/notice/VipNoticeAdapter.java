/*
 * Supplies marquee rows from a list of texts. Each position shows its text in an orange,
 * vertically centred TextView, and the position also serves as the item id.
 */
package notice;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The VIP page's marquee lines from the server's settings, one text each.
 */
public class VipNoticeAdapter extends BaseAdapter {

    private final List<String> texts;

    public VipNoticeAdapter(List<String> texts) {
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is already a TextView. Gravity, colour and text
        // are set again on every call, so a reused row keeps none of its old line.
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setTextColor(Color.parseColor("#FF8A00"));
        line.setText(texts.get(position));
        return line;
    }
}
