/*
 * RecyclerView adapter that shows a forest of TreeNode objects as one flat list. visibleNodes
 * holds the display order: each root, then the children of expanded nodes, depth first. A click
 * marks one row selected and stores it on the shared SwitchCar instance. Unless the listener
 * consumes the click, it then collapses or expands the node by removing or inserting its visible
 * descendants and sending the matching range notification. View types are layout resource ids from
 * each node's content; they are used both to inflate rows and to pick the NodeBinder.
 */
package com.valrevan.immediateposition.ui.widget.tree;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.ui.holder.group.GroupNode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every index in this list is an adapter position, so any change to it must be followed by the
     * matching notify call.
     */
    public List<TreeNode> visibleNodes = new ArrayList<>();
    private final SparseArray<NodeBinder> viewBinders = new SparseArray<>();
    private final List<? extends NodeBinder> binderList;
    public OnNodeClickListener nodeClickListener;

    public interface OnNodeClickListener {
        boolean onNodeClick(TreeNode treeNode, RecyclerView.ViewHolder holder);
    }

    public TreeAdapter(List<TreeNode> data, List<? extends NodeBinder> binderList) {

        if (data != null) {
            // generate expanded treeNode list from all expanded treenode in all tree
            buildVisibleNodes(data);
        }
        this.binderList = binderList;
        initBinderMap();
    }

    private void initBinderMap() {
        viewBinders.clear();
        // Keyed by layout id. If two binders share a layout id, the later one in the list wins.
        for (int i = 0; i < this.binderList.size(); i++) {
            NodeBinder binder = this.binderList.get(i);
            viewBinders.put(binder.getLayoutId(), binder);
        }
    }

    private void buildVisibleNodes(List<TreeNode> roots) {
        if (CollectionUtils.isEmpty(roots)) {
            return;
        }
        // Iterative depth-first walk. Roots are pushed in reverse so the first root pops first.
        // With roots R1 (expanded, children A and B) and R2, the result is R1, A, B, R2.
        Stack<TreeNode> tmpContainer = new Stack<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            tmpContainer.push(roots.get(i));
        }
        while (!tmpContainer.isEmpty()) {
            TreeNode pop = tmpContainer.pop();
            visibleNodes.add(pop);
            // Children of collapsed nodes are skipped, but their own expanded flags are left
            // untouched for later expansion.
            if (!pop.isLeaf() && pop.isExpanded()) {
                if (pop.getChildren() != null) {
                    for (int i = pop.getChildren().size() - 1; i >= 0; i--) {
                        tmpContainer.push((TreeNode) pop.getChildren().get(i));
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(int position, TreeNode treeNode, RecyclerView.ViewHolder vh, View v) {
        // A position past the current end of the list is dropped.
        if (position < visibleNodes.size()) {
            SwitchCar.instance().treeNode = treeNode;
            SwitchCar.instance().holder = vh;
            SwitchCar.instance().position = position;
            //刷新适配器
            for (int i = 0; i < visibleNodes.size(); i++) {
                boolean old = visibleNodes.get(i).isSelected();
                visibleNodes.get(i).setSelected(i == position);
                if (old != (i == position)) {
                    notifyItemChanged(i);
                }
            }
            // A listener that returns true consumes the click and skips the expand/collapse below.
            if (null == nodeClickListener || !nodeClickListener.onNodeClick(treeNode, vh)) {
                if (treeNode.isLeaf()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int nextIndex;
                if (treeNode.isExpanded()) {
                    nextIndex = visibleNodes.indexOf(treeNode) + 1;
                    // Removes the node's children and any expanded descendants. count is the
                    // number of rows that disappear, starting just after the node.
                    int count = collapseNode(treeNode, true);//将子节点及二级以下节点都删掉
                    notifyItemRangeRemoved(nextIndex, count);//删除后局部刷新recycler数据
                } else {
                    nextIndex = visibleNodes.indexOf(treeNode) + 1;
                    int count = expandNode(treeNode, nextIndex);//展开treeNode及子节点
                    notifyItemRangeInserted(nextIndex, count);//插入后局部刷新recycler数据
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnNodeClickListener(OnNodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    /**
     * Inserts the children at nextIndex, then for each expanded child recursively inserts its
     * visible subtree right after it. Returns the total inserted, and getChildren must not be
     * null. Example: children A and B land at 5 and 6, and pos starts at 6. If A is expanded with
     * two children, they go to 6 and 7, B shifts to 8, and pos becomes 6 + 2 + 1 = 9, just past B.
     */
    public int expandNode(TreeNode treeNode, int nextIndex) {
        List<TreeNode> nodes = treeNode.getChildren();
        for (int i = 0; i < nodes.size(); i++) {
            visibleNodes.add(nextIndex + i, nodes.get(i));
        }
        int count = nodes.size();
        int pos = nextIndex + 1;
        for (TreeNode node : nodes) {
            if (node.isExpanded()) {
                int incrementCount = expandNode(node, pos);
                count += incrementCount;
                pos += incrementCount + 1;
            } else {
                pos++;
            }
        }
        //把expanded打开
        if (!treeNode.isExpanded()) {
            treeNode.toggleExpanded();
        }
        return count;
    }

    public void setData(List<TreeNode> data) {
        visibleNodes.clear();
        initBinderMap();
        // generate expanded treeNode list from all expanded treenode in all tree
        buildVisibleNodes(data);
        notifyDataSetChanged();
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
     * Removes the children and, recursively, those of any expanded child, returning the rows
     * removed; a leaf returns 0. Only the top call passes update true, so descendants keep their
     * expanded flags and reappear on the next expandNode.
     */
    public int collapseNode(TreeNode treeNode, boolean update) {
        if (treeNode.isLeaf()) {
            return 0;
        }
        int count;
        List<TreeNode> children = treeNode.getChildren();
        count = children.size();
        visibleNodes.removeAll(children);//count表示隐藏子节点
        for (TreeNode n : children) {
            if (n.isExpanded()) {
                count += collapseNode(n, false);
            }
        }//count表示隐藏子节点及其子节点
        if (update) {
            treeNode.toggleExpanded();
        }
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it is inflated directly. An unknown
        // id falls back to the first binder, which requires a non-empty binder list.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        NodeBinder viewBinder = viewBinders.get(viewType);
        if (viewBinder != null) {
            return viewBinder.createViewHolder(v);
        } else {
            return binderList.get(0).createViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView")
    final int position) {
        if (position < 0 || position >= visibleNodes.size()) {
            return;
        }
        final TreeNode treeNode = visibleNodes.get(holder.getLayoutPosition());
        //添加缩进
        if (!(treeNode.getContent() instanceof GroupNode)) {
            holder.itemView.setPadding(SizeUtils.dp2px(16.0F), 0, SizeUtils.dp2px(16.0F), 0);
        }

        // The click lambda reads the holder's current adapter position. onItemClick checks it
        // against the current size.
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                onItemClick(current, treeNode, holder, v);
            }
        });

        if (visibleNodes.size() > position) {
            // The binder is looked up by the node's layout id. If none is mapped, every binder in
            // the list with that id binds the row.
            NodeBinder viewBinder = viewBinders.get(visibleNodes.get(position).getContent().getLayoutId());
            if (viewBinder != null) {
                viewBinder.bindView(holder, position, visibleNodes.get(position));
            } else {
                for (NodeBinder nodeBinder : binderList) {
                    if (nodeBinder.getLayoutId() == visibleNodes.get(position).getContent().getLayoutId()) {
                        nodeBinder.bindView(holder, position, visibleNodes.get(position));
                    }
                }
            }
        }
    }
}
