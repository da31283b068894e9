package com.valrevan.immediateposition.ui.widget.tree;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <tree node model>
 * 遍历树节点时，判断深度可根据当前节点的层级判断
 */

public class TreeNode<T extends NodeContent> implements Cloneable, Serializable {
    /**
     * 节点内容
     */
    private T content;
    /**
     * 父节点
     */
    private TreeNode parent;

    /**
     * Null until the first addChild; isLeaf treats null and empty alike.
     */
    private List<TreeNode> children;

    private boolean selected = false;

    private boolean expanded;

    /**
     * -1 means the level has not been computed yet; getLevel fills it in and keeps it.
     */
    private int level = -1;

    private boolean checked = false;

    public TreeNode(@NonNull T content) {
        this.content = content;
    }

    /**
     * Appends the child and sets its parent link, which isRoot and getLevel rely on. Returns this
     * so calls can be chained.
     */
    public TreeNode addChild(TreeNode childNode) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(childNode);
        childNode.parent = this;
        return this;
    }

    @Override
    protected TreeNode<T> clone() throws CloneNotSupportedException {
        // Shallow copy: only content and the expanded flag carry over. The clone is a root with no
        // children and default selection, level and check state.
        TreeNode clone = new TreeNode(this.content);
        clone.expanded = this.expanded;
        return clone;
    }

    public void collapse() {
        expanded = false;
    }

    public void expand() {
        expanded = true;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public T getContent() {
        return content;
    }

    /**
     * A root is always 0. Any other node computes its parent's level plus one on the first call
     * and caches it, so a child of a child of a root is 2. The cached value is not recomputed if
     * the parent changes later.
     */
    public int getLevel() {
        if (isRoot()) {
            level = 0;
        } else if (level == -1) {
            level = parent.getLevel() + 1;
        }
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the flag and returns the new state. The adapters call it to record an expand or
     * collapse.
     */
    public boolean toggleExpanded() {
        this.expanded = !this.expanded;
        return expanded;
    }

    @Override
    public String toString() {
        return "TreeNode{" +
                "content=" + content +
                ", parent=" + (parent == null ? "null" : parent.getContent().toString()) +
                ", childList=" + (children != null ? children.toString() : "null") +
                ", isExpand=" + expanded +
                '}';
    }
}
