// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator 1.x).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pager's scroll events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
