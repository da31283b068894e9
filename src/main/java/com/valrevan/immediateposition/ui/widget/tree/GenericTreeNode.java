/*
 * Tree node built on BaseExpandNode, holding typed content with parent and child links. addChild
 * builds the tree and sets the back link. getChildNode hands the children to the base class's node
 * API as a copied list. expand and collapse update both this class's own flag and the base class's
 * expanded state, so isNodeExpanded and the base class agree.
 */
package com.valrevan.immediateposition.ui.widget.tree;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenericTreeNode<T extends NodeContent> extends BaseExpandNode implements Cloneable, Serializable {
    private boolean locked = false;
    private boolean selected = false;
    private boolean expanded;

    private T content;
    private GenericTreeNode parent;
    private List<GenericTreeNode> children;

    public GenericTreeNode(@NonNull T content) {
        this.content = content;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        if (children == null) {
            return null;
        }
        // Returns a new list, so changes to it do not alter children. Null means the node has no
        // children.
        return new ArrayList<>(children);
    }

    public GenericTreeNode addChild(GenericTreeNode childNode) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(childNode);
        childNode.parent = this;
        return this;
    }

    @Override
    protected GenericTreeNode<T> clone() throws CloneNotSupportedException {
        // Shallow copy: only content and the expanded flag carry over, so the clone has no parent,
        // no children and default selection.
        GenericTreeNode clone = new GenericTreeNode(this.content);
        clone.expanded = this.expanded;
        return clone;
    }

    public void collapse() {
        expanded = false;
        setExpanded(false);
    }

    public void expand() {
        expanded = true;
        setExpanded(true);
    }

    public List<GenericTreeNode> getChildren() {
        return children;
    }

    public T getContent() {
        return content;
    }

    public boolean isNodeExpanded() {
        return expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "BTreeNode{" +
                "content=" + content +
                ", parent=" + (parent == null ? "null" : parent.getContent().toString()) +
                ", childList=" + (children != null ? children.toString() : "null") +
                ", isExpand=" + expanded +
                '}';
    }
}
