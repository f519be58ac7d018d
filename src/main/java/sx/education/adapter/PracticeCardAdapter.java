/*
 * Answer-card grid for a practice session. The flat list interleaves one title row per section of
 * datikaList with that section's question cells, and getItemViewType and onBindViewHolder both
 * walk the sections with a running counter to map a position to its row. Each bind also measures
 * rows to estimate the total content height, then resizes indicatorView as a scroll thumb against
 * containerView's height. totalNumber and currentPosition are numeric strings parsed on use, so
 * both must be set before binding. Cell taps go through one shared listener to
 * OnCardClickListener.
 */
package sx.education.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.bean.PracticeCardResultBean;

public class PracticeCardAdapter extends RecyclerView.Adapter {

    private final int titleViewType = 2;
    private final int tikaViewType = 3;

    /**
     * Public and mutable; callers fill it and then notify the adapter.
     */
    public List<PracticeCardResultBean.DatikaBean> datikaList = new ArrayList<>();
    private Activity activity;
    private String totalNumber;
    private ImageView indicatorView;
    private ImageView containerView;
    /**
     * The 1-based question index across all sections. onBindViewHolder compares it with the
     * position minus the number of titles after the first.
     */
    public String currentPosition;
    public int contentHeight;//总内容view的高度
    private int tikaAreaHeight;//题卡区域的高度
    private int titleItemHeight;//标题区域的高度
    public int thumbHeight;//滚动条指示块的高度


    public PracticeCardAdapter(Activity activity, String totalNumber, ImageView indicatorView, ImageView containerView) {
        this.activity = activity;
        this.totalNumber = totalNumber;
        this.indicatorView = indicatorView;
        this.containerView = containerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == titleViewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.practice_card_title_view, parent, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.practice_card_item, parent, false);
            holder = new CardViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int loadItemCount = 0;
        // The counter advances once per title and once per cell. Position 0 is the first title, 1
        // to n are the first section's cells, and so on. The loop runs to the end even after a
        // match.
        for (int i = 0; i < datikaList.size(); i++) {
            if (position == loadItemCount) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleView.setText(datikaList.get(i).getType());
                // measure(0, 0) uses an UNSPECIFIED spec, which gives the row's natural height
                // before layout.
                titleViewHolder.titleContainer.measure(0, 0);
                // Only the most recently bound title's height is kept, and it stands in for every
                // title.
                titleItemHeight = titleViewHolder.titleContainer.getMeasuredHeight();
            }
            loadItemCount++;
            List<PracticeCardResultBean.DatikaBean.TikaBean> tika = datikaList.get(i).getTika();
            for (int j = 0; j < tika.size(); j++) {
                if (position == loadItemCount) {
                    CardViewHolder cardViewHolder = (CardViewHolder) holder;
                    cardViewHolder.numberView.setText(tika.get(j).getNum() + "");
                    cardViewHolder.container.measure(0, 0);
                    int itemMeasuredHeight = cardViewHolder.container.getMeasuredHeight();
                    int totalNumber = Integer.parseInt(this.totalNumber);
                    // Cells sit six to a row, rounded up: 20 questions give 3 full rows plus 2
                    // cells, so 4 rows.
                    int cardRow = (totalNumber % 6) == 0 ? totalNumber / 6 : totalNumber / 6 + 1;
                    // Assumes every cell has the height of the one just measured.
                    tikaAreaHeight = cardRow * itemMeasuredHeight;
                    String a = tika.get(j).getA();
                    if (i == 0) {
                        if (Integer.parseInt(currentPosition) == position) {
                            cardViewHolder.numberView.setTextColor(activity.getResources().getColor(R.color.white));
                            cardViewHolder.numberView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corner_tv_practice_now));
                        } else {
                            // An answer value of "0" gets the undone style; any other value gets
                            // the done style.
                            cardViewHolder.numberView.setTextColor("0".equals(a) ? activity.getResources().getColor(R.color.colorversion) : activity.getResources().getColor(R.color.white));
                            cardViewHolder.numberView.setBackgroundDrawable("0".equals(a) ? activity.getResources().getDrawable(R.drawable.corner_tv_practice_undo) : activity.getResources().getDrawable(R.drawable.corner_tv_practice_done));
                        }
                    } else {
                        // position - i strips the titles after the first. With sections of 5 and 3
                        // questions, the second section's first cell sits at position 7 and
                        // matches currentPosition 6. In the first section i is 0, so this is the
                        // same test as the branch above.
                        if (Integer.parseInt(currentPosition) == (position - i)) {
                            cardViewHolder.numberView.setTextColor(activity.getResources().getColor(R.color.white));
                            cardViewHolder.numberView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corner_tv_practice_now));
                        } else {
                            cardViewHolder.numberView.setTextColor("0".equals(a) ? activity.getResources().getColor(R.color.colorversion) : activity.getResources().getColor(R.color.white));
                            cardViewHolder.numberView.setBackgroundDrawable("0".equals(a) ? activity.getResources().getDrawable(R.drawable.corner_tv_practice_undo) : activity.getResources().getDrawable(R.drawable.corner_tv_practice_done));
                        }
                    }
                    cardViewHolder.numberView.setOnClickListener(tikaClickListener);
                    // The holder is stored on the number view so the shared click listener can
                    // reach it.
                    cardViewHolder.numberView.setTag(R.id.card_state, cardViewHolder);
                }
                loadItemCount++;
            }
        }
        // Estimated total = cell area plus one title height per section; 4 rows of 50 px and 2
        // titles of 30 px give 260.
        contentHeight = tikaAreaHeight + datikaList.size() * titleItemHeight;
        // The thumb scales the container by the visible fraction, container squared over content:
        // a 200 container and 800 of content give 50. Zero content uses the full container height.
        thumbHeight = contentHeight == 0 ? this.containerView.getMeasuredHeight() : this.containerView.getMeasuredHeight() * this.containerView.getMeasuredHeight() / contentHeight;//滚动指示块的高度
        ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
        // When the content fits inside the container, the thumb fills the container.
        if (thumbHeight > this.containerView.getMeasuredHeight() || contentHeight < this.containerView.getMeasuredHeight()) { //滚动指示块的高度大于容器自身时应该等于容器的高度
            params.height = this.containerView.getMeasuredHeight();
        } else {
            params.height = thumbHeight;
        }
        indicatorView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Assumes totalNumber equals the number of cells across all sections; each title row adds
        // one.
        int size = Integer.parseInt(totalNumber) + datikaList.size();
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int tikaCount = 0;
        for (int i = 0; i < datikaList.size(); i++) {
            if (position == tikaCount) {
                return titleViewType;
            }
            tikaCount++;
            List<PracticeCardResultBean.DatikaBean.TikaBean> tika = datikaList.get(i).getTika();
            for (int j = 0; j < tika.size(); j++) {
                if (position == tikaCount) {
                    return tikaViewType;
                }
                tikaCount++;
            }
        }
        // Positions past all sections fall back to the default type 0, which onCreateViewHolder
        // inflates as a cell.
        return super.getItemViewType(position);
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        private LinearLayout titleContainer;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.card_item_titile);
            titleContainer = (LinearLayout) itemView.findViewById(R.id.card_item_titile_ll);
        }
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView numberView;
        private LinearLayout container;

        public CardViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.card_state);
            container = (LinearLayout) itemView.findViewById(R.id.card_item_ll);
        }
    }

    View.OnClickListener tikaClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CardViewHolder cardHolder = (CardViewHolder) v.getTag(R.id.card_state);
            String numberString = cardHolder.numberView.getText().toString();
            // Cells with empty text do not notify the listener.
            if (listener != null && numberString != null && !"".equals(numberString)) {
                listener.onCardClick(cardHolder, numberString);
            }
        }
    };

    private OnCardClickListener listener;

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onCardClick(CardViewHolder cardHolder, String number);
    }
}
