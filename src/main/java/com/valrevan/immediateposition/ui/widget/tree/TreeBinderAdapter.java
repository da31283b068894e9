/*
 * Second tree adapter over TreeNode; it indents the state icon by node level and separates
 * group-title clicks from row clicks. visibleNodes holds expanded nodes in depth-first order.
 * toggleNode expands or collapses one node by inserting or removing its visible descendants after
 * it and notifying that range. A row click clears selection across the tree, marks the clicked
 * row, stores it on SwitchCar and calls the listener. Holders come from the NodeBinder whose
 * layout id matches the view type.
 */
package com.valrevan.immediateposition.ui.widget.tree;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.log.AppLog;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.ui.widget.listTree.viewBinder.GroupViewBinder;
import com.valrevan.immediateposition.ui.widget.listTree.viewBinder.SubGroupViewBinder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TreeBinderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<TreeNode> visibleNodes = new ArrayList<>();
    private final List<? extends NodeBinder> binderList;
    public OnNodeEventListener eventListener;
    /**
     * Start margin of the state icon per tree level, in pixels as setMarginStart takes them; level
     * 2 gives 60.
     */
    private int indentWidth = 30;

    /**
     * The adapter does not read the return value of either callback.
     */
    public interface OnNodeEventListener {
        boolean onNodeClick(TreeNode treeNode, RecyclerView.ViewHolder holder);

        boolean onParentClick(TreeNode treeNode, RecyclerView.ViewHolder holder);
    }

    public TreeBinderAdapter(List<TreeNode> data, List<? extends NodeBinder> binderList) {

        if (data != null) {
            buildVisibleNodes(data);
        }
        this.binderList = binderList;
    }

    private void buildVisibleNodes(List<TreeNode> roots) {
        // Recursive pre-order walk: each root, then its children if it is expanded. This matches
        // the display order.
        for (TreeNode root : roots) {
            visibleNodes.add(root);
            if (!root.isLeaf()) {
                if (root.isExpanded()) {
                    buildVisibleNodes(root.getChildren());
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onParentClick(TreeNode treeNode, RecyclerView.ViewHolder vh, View v) {
        AppLog.log("树形结构父节点点击", "8888");
        if (eventListener != null) {
            eventListener.onParentClick(treeNode, vh);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onItemClick(int position, TreeNode treeNode, RecyclerView.ViewHolder vh, View v) {
        // Positions past the end are ignored apart from the click tracking call at the end.
        if (position <= visibleNodes.size() - 1) {
            AppLog.log("树形结构点击", "666666");
            //先记录当前选择的位置
            SwitchCar.instance().treeNode = treeNode;
            SwitchCar.instance().holder = vh;
            SwitchCar.instance().position = position;
            //设置选中状态(单选)
            for (int i = 0; i < visibleNodes.size(); i++) {
                clearSelected(visibleNodes.get(i));
            }
            //标记当前选中项
            if (visibleNodes.size() > 0) {
                visibleNodes.get(position).setSelected(true);
            }
            if (eventListener != null) {
                eventListener.onNodeClick(treeNode, vh);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void clearSelected(TreeNode node) {
        node.setSelected(false);
        List<TreeNode> children = node.getChildren();
        if (!CollectionUtils.isEmpty(children)) {
            for (TreeNode child : children) {
                clearSelected(child);
            }
        }
    }

    /**
     * Inserts each child at the next free slot and, if that child is expanded, its visible subtree
     * right after it. Returns the number inserted. Example: children A and B with nextIndex 4,
     * where A is expanded with one leaf child: A goes to 4, its child to 5, B to 6, and the result
     * is 3. A null or empty child list returns 0 without toggling.
     */
    public int expandChildren(TreeNode treeNode, int nextIndex) {
        List<TreeNode> nodes = treeNode.getChildren();
        if (CollectionUtils.isEmpty(nodes)) {
            return 0;
        }
        int count = 0;
        for (TreeNode node : nodes) {
            visibleNodes.add(count + nextIndex, node);
            count++;
            if (node.isExpanded()) {
                int incrementCount = expandChildren(node, nextIndex + count);
                count += incrementCount;
            }
        }
        //把expanded打开
        if (!treeNode.isExpanded()) {
            treeNode.toggleExpanded();
        }
        return count;
    }

    public void toggleNode(TreeNode treeNode) {
        int nextIndex;
        int count;

        // index超出范围
        nextIndex = visibleNodes.indexOf(treeNode);
        if (nextIndex < 0) {
            return;
        }

        // 区分是否是leaf node
        List<TreeNode> childList = treeNode.getChildren();
        if (childList == null || childList.size() == 0) {
            return;
        }

        // open or close node
        notifyItemChanged(nextIndex);
        nextIndex += 1;
        if (!treeNode.isExpanded()) {
            count = expandChildren(treeNode, nextIndex);
            notifyItemRangeInserted(nextIndex, count);
        } else {
            count = collapseChildren(treeNode, true);
            notifyItemRangeRemoved(nextIndex, count);
        }
    }

    @Override
    public int getItemCount() {
        return visibleNodes == null ? 0 : visibleNodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleNodes.get(position).getContent().getLayoutId();
    }

    /**
     * Returns the number of rows removed. Only the top call passes update true, so descendants
     * keep their expanded flags and expandChildren later restores them.
     */
    public int collapseChildren(TreeNode treeNode, boolean update) {
        if (treeNode.isLeaf()) {
            return 0;
        }

        List<TreeNode> children = treeNode.getChildren();
        int count = children.size();
        visibleNodes.removeAll(children);//count表示隐藏子节点
        for (TreeNode n : children) {
            if (n.isExpanded()) {
                count += collapseChildren(n, false);
            }
        }//count表示隐藏子节点及其子节点

        if (update) {
            treeNode.toggleExpanded();
        }
        return count;
    }

    public void setOnNodeEventListener(OnNodeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // With one binder, every view type uses it. Otherwise the binder with the matching layout
        // id is used, falling back to the first.
        if (binderList.size() == 1) {
            return binderList.get(0).createViewHolder(v);
        } else {
            for (NodeBinder nodeBinder : binderList) {
                if (nodeBinder.getLayoutId() == viewType) {
                    return nodeBinder.createViewHolder(v);
                }
            }
        }
        return binderList.get(0).createViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final TreeNode treeNode = visibleNodes.get(holder.getLayoutPosition());
        // Group rows send title taps to onParentClick. Every other holder is cast to
        // SubGroupViewHolder. In both cases the state icon is indented by level times indentWidth.
        if (holder instanceof GroupViewBinder.GroupViewHolder) {
            holder.itemView.findViewById(R.id.tv_title).setOnClickListener(view -> onParentClick(treeNode, holder, view));
            ImageView ivState = ((GroupViewBinder.GroupViewHolder) holder).itemView.findViewById(R.id.iv_state);
            //设置图标的左缩进位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivState.getLayoutParams();
            layoutParams.setMarginStart(visibleNodes.get(position).getLevel() * indentWidth);
            ivState.setLayoutParams(layoutParams);
        } else { // 不是父节点，设置图标的缩进
            ImageView ivState = ((SubGroupViewBinder.SubGroupViewHolder) holder).itemView.findViewById(R.id.iv_state);
            //设置图标的左缩进位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivState.getLayoutParams();
            layoutParams.setMarginStart(visibleNodes.get(position).getLevel() * indentWidth);
            ivState.setLayoutParams(layoutParams);
        }

        // The click reads the holder's current position, so rows shifted by later inserts or
        // removals report the right index.
        holder.itemView.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                onItemClick(currentPosition, treeNode, holder, v);
            }
        });
        // Every binder whose layout id matches the node's content binds the row.
        for (NodeBinder nodeBinder : binderList) {
            if (nodeBinder.getLayoutId() == visibleNodes.get(position).getContent().getLayoutId()) {
                nodeBinder.bindView(holder, position, visibleNodes.get(position));
            }
        }
    }
}
