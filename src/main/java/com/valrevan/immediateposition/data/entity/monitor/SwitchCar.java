/*
 * Keeps one eagerly created shared instance whose public fields hold the current tree node, view
 * holder, position, counts and names, which callers write and read directly.
 */
package com.valrevan.immediateposition.data.entity.monitor;

import androidx.recyclerview.widget.RecyclerView;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

public class SwitchCar {
    public boolean isUpdateCurrentName;
    public long currentAccountId;
    public String userId;
    public TreeNode treeNode;
    public RecyclerView.ViewHolder holder;
    public int position;
    public String allCount;
    public String underCount;
    public boolean isContactDevice;
    public String currentName;

    /**
     * Created when the class loads; every instance() call returns this same object.
     */
    private static final SwitchCar INSTANCE = new SwitchCar();

    public static SwitchCar instance() {
        return INSTANCE;
    }
}
