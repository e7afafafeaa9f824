/*
 * Pairs a PoiItem with a boolean isSelector flag, which defaults to false.
 */
package cn.com.sysato.libcommon.bean;

import com.amap.api.services.core.PoiItem;

public class PoiItemBean {
    private PoiItem poiItem;
    private boolean isSelector;

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    /**
     * The accessors are named isSelector and setSelector, the bean pattern for a boolean property
     * called selector.
     */
    public void setSelector(boolean selector) {
        isSelector = selector;
    }
}
