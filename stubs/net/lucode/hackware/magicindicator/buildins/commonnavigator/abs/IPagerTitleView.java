// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView (MagicIndicator 1.x).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title; it is told when it is selected and how far a scroll has entered or left it. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
