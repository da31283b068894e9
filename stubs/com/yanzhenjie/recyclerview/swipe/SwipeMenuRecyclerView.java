// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView (SwipeRecyclerView 1.x), on androidx RecyclerView.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows get swipe menus from a {@link SwipeMenuCreator}. The adapter that is
 * set is wrapped: each row's view is placed in a {@link SwipeMenuLayout} beside its menus.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapterWrapper(adapter));
    }

    /** Opens the right menu of the row at the given adapter position, if that row is shown. */
    public void smoothOpenRightMenu(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).smoothOpenRightMenu();
        }
    }

    private final class SwipeAdapterWrapper extends Adapter<SwipeAdapterWrapper.Holder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        SwipeAdapterWrapper(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        final class Holder extends ViewHolder {
            final ViewHolder innerHolder;

            Holder(SwipeMenuLayout layout, ViewHolder innerHolder) {
                super(layout);
                this.innerHolder = innerHolder;
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder innerHolder = inner.createViewHolder(parent, viewType);
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext());
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout.setContentView(innerHolder.itemView);
            Holder holder = new Holder(layout, innerHolder);
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.onCreateMenu(left, right, viewType);
            }
            layout.setMenus(left, right, menuLayout -> {
                int position = holder.getAdapterPosition();
                if (menuItemClickListener != null && position != NO_POSITION) {
                    menuItemClickListener.onItemClick(new SwipeMenuBridge(menuLayout, position));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ((SwipeMenuLayout) holder.itemView).closeMenuNow();
            inner.bindViewHolder(holder.innerHolder, position);
        }

        @Override
        public void onViewRecycled(@NonNull Holder holder) {
            inner.onViewRecycled(holder.innerHolder);
        }
    }
}
