package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of indicators: each cell's view comes from its indicator.
 * Subclasses turn their data into indicators (addListData) and tell how they are laid out.
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum GBRecyclerLayoutManagerType {
        LINEAR_LAYOUT,
        GRID_LAYOUT
    }

    public interface OnClickRecyclerAdapterViewListener {
        void onItemClick(View view, GBRecyclerViewIndicator indicator, int position);
    }

    protected Context mContext;
    protected String mSectionId;
    private final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();
    /** View type → an indicator of that class, which makes the views of that type. */
    private final List<Class<?>> mViewTypes = new ArrayList<>();
    private final List<GBRecyclerViewIndicator> mViewTypeMakers = new ArrayList<>();
    private OnClickRecyclerAdapterViewListener mClickListener;

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        mContext = context;
        mSectionId = sectionId;
    }

    /** Turns the data into indicators and adds them (reset: in place of the current ones). */
    public abstract void addListData(List<T> data, boolean reset);

    public abstract GBRecyclerLayoutManagerType getLayoutManagerType();

    public abstract int getGBColumnsCount();

    /** Adds the cells after the current ones, or in their place when reset. */
    protected void addGBListIndicators(List<GBRecyclerViewIndicator> indicators, boolean reset) {
        for (GBRecyclerViewIndicator indicator : indicators) {
            indicator.setSectionId(mSectionId);
        }
        if (reset) {
            mIndicators.clear();
            mIndicators.addAll(indicators);
            notifyDataSetChanged();
        } else {
            int start = mIndicators.size();
            mIndicators.addAll(indicators);
            notifyItemRangeInserted(start, indicators.size());
        }
    }

    public GBRecyclerViewIndicator getIndicator(int position) {
        return mIndicators.get(position);
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        int type = mViewTypes.indexOf(indicator.getClass());
        if (type < 0) {
            type = mViewTypes.size();
            mViewTypes.add(indicator.getClass());
            mViewTypeMakers.add(indicator);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(mViewTypeMakers.get(viewType).createView(parent.getContext(), parent)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(view, mIndicators.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mIndicators.get(position).bindView(holder.itemView, position);
    }
}
