/*
 * Adapts a list of answer-option strings for a ListView-style widget, with one row per entry of
 * items, recycling rows through an OptionViewHolder kept in each view's tag. getView fills the
 * row's text from items and falls back to a lazily built list of true/false labels when an entry
 * is null.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;

/**
 * 试题选项的adapter
 *
 */
public class OptionAdapter extends BaseAdapter {

    Context context;
    List<String> items;
    int layoutRes;
    /**
     * Fallback labels; stays null until a row with null text is bound.
     */
    List<String> choices;

    public OptionAdapter(Context context, List<String> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        // A row is inflated only when there is none to recycle; the holder caches both child
        // lookups so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, layoutRes, null);
            holder = new OptionViewHolder();
            holder.markView = (ImageView) convertView.findViewById(R.id.practice_section_mark_iv);
            holder.textView = (TextView) convertView.findViewById(R.id.practice_section_select_tv);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        String contents = items.get(position);
        // A null entry leaves the text unset here and is handled by the fallback below.
        if (contents != null) {
            // 排除选项中的换行符
            if (contents.contains("\n")) {
                // For example "A.\nB" is shown as "A.B".
                String content = contents.replace("\n", "");
                holder.textView.setText(content);
            } else {
                holder.textView.setText(contents);
            }
        }
        // The two labels are appended on each such bind and the row reads the one at its own
        // position, so positions 0 and 1 always read 正确 and 错误, since later appends only extend
        // the tail.
        if (items.isEmpty() || contents == null) {
            if (choices == null) {
                choices = new ArrayList<>();
            }
            choices.add("正确");
            choices.add("错误");
            holder.textView.setText(choices.get(position));
        }
        return convertView;
    }

    public static class OptionViewHolder {
        ImageView markView;
        TextView textView;
    }
}
