/*
 * Wraps an int type with a PoiItem, a DemandBasesBean, or both, and either one may be null.
 */
package cn.com.sysato.libcommon.bean;

import android.support.annotation.Nullable;

import com.amap.api.services.core.PoiItem;

public class ArrivalEvent {

    public int type; // 0:基站 1:大神
    public PoiItem poiItem;
    public ArrivalBean.DemandBasesBean demandBasesBean;

    /**
     * Neither object argument is null-checked, so a reader must check the field it needs.
     */
    public ArrivalEvent(int type, @Nullable PoiItem poiItem,@Nullable ArrivalBean.DemandBasesBean demandBasesBean) {
        this.type = type;
        this.poiItem = poiItem;
        this.demandBasesBean = demandBasesBean;
    }


}
